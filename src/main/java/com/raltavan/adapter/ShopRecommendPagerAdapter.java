/*
 * Binds shop recommendation pages for a ViewPager, where each page is a prebuilt view paired by
 * position with a shop model and filled in when the pager attaches it. Filling sets the image,
 * recommendation text, badges, name, address, up to three category labels, the rating and a
 * distance taken from the location read once at construction. Tapping a page opens the shop detail
 * screen and sends a view log on a separate thread. That log carries the area and category flags
 * if they were set beforehand.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.raltavan.R;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.api.request.ShopRecommendDetailLogRequest;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.views.CoustomRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ShopRecommendPagerAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * Pages and models are parallel lists in which page i shows model i, so the model list must
     * hold at least as many entries as the page list.
     */
    private List<View> views;
    private List<ShopRecommendModel> shopRecommendModels;
    private KJBitmap kjBitmap;
    private Bitmap loadingBitmap;
    /**
     * Optional tags that sendLog adds to the detail log; empty or null values are left off the
     * request.
     */
    public String categoryFlag;
    public String areaFlag;
    private RaltaVanLocationModel raltaVanLocationModel;

    public ShopRecommendPagerAdapter(Activity activity, List<View> views,
                                     List<ShopRecommendModel> shopRecommendModels) {
        this.activity = activity;
        this.views = views;
        this.shopRecommendModels = shopRecommendModels;
        kjBitmap = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.load_image);
        // Location is read once here, so every page shows its distance from this snapshot.
        raltaVanLocationModel =  RaltaVanLocationUtil.get(activity);
    }

    @Override
    public int getCount() {
        // The page count follows the view list, not the model list.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity match is
        // correct.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ShopRecommendModel shopRecommendModel = shopRecommendModels.get(position);

        View view = views.get(position);
        // The same view is added back each time this position is reattached, so it is rebound on
        // every attach.
        container.addView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.shopRecommendImageView);

        String image = shopRecommendModel.getShopImage();
        // A null or empty URL shows the no-image background; otherwise the loading bitmap is
        // passed to the loader along with the URL.
        if (image != null && image.length() != 0) {
            kjBitmap.display(imageView, image, loadingBitmap, true);
        } else {
            imageView.setBackgroundResource(R.drawable.no_image);
        }


        TextView topInfoTextView = (TextView) view.findViewById(R.id.topInfoTextView);
        String recommend = shopRecommendModel.getRecommend();

        if (!TextUtils.isEmpty(recommend)) {
            topInfoTextView.setText("" + recommend);
        } else {
            // INVISIBLE keeps the banner's space, so the layout does not shift when there is no
            // text.
            topInfoTextView.setVisibility(View.INVISIBLE);
        }

        TextView dutyFreeTextView = (TextView) view.findViewById(R.id.dutyFreeTextView);
        // A missing free-tax value shows the duty-free label, as does "1"; any other value hides
        // it.
        if (shopRecommendModel.getFreeTax() == null || shopRecommendModel.getFreeTax().equals("1")) {
            dutyFreeTextView.setVisibility(View.VISIBLE);
        } else {
            dutyFreeTextView.setVisibility(View.GONE);
        }

        TextView cloakReserve = (TextView) view.findViewById(R.id.cloak_reserve);
        // The cloak reservation label needs a space id that is neither empty nor equal to
        // Constants.NULL.
        if (!TextUtils.isEmpty(shopRecommendModel.getEcboSpaceId()) && !Constants.NULL.equals(shopRecommendModel.getEcboSpaceId())) {
            cloakReserve.setVisibility(View.VISIBLE);
        }else {
            cloakReserve.setVisibility(View.GONE);
        }

        TextView appointmentTextView = (TextView) view.findViewById(R.id.appointmentTextView);
        // The appointment label follows the same rule: an empty URL or one equal to Constants.NULL
        // hides it.
        if (TextUtils.isEmpty(shopRecommendModel.getAppointUrl()) || Constants.NULL.equals(shopRecommendModel.getAppointUrl())) {
            appointmentTextView.setVisibility(View.GONE);
        } else {
            appointmentTextView.setVisibility(View.VISIBLE);
        }

        TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        contentTextView.setText(shopRecommendModel.getShopName());

        TextView addressTextView = (TextView) view.findViewById(R.id.addressTextView);

        addressTextView.setText(MyNaviUtils.getShopRecommendAddress(shopRecommendModel));

        TextView shopCategory1 = (TextView) view.findViewById(R.id.shopCategory1);
        TextView shopCategory2 = (TextView) view.findViewById(R.id.shopCategory2);
        TextView shopCategory3 = (TextView) view.findViewById(R.id.shopCategory3);
        List<TextView> textViews = new ArrayList<>();
        // All three labels start hidden, so a page with fewer categories shows only as many labels
        // as there are names.
        shopCategory1.setVisibility(View.GONE);
        shopCategory2.setVisibility(View.GONE);
        shopCategory3.setVisibility(View.GONE);
        textViews.add(shopCategory1);
        textViews.add(shopCategory2);
        textViews.add(shopCategory3);
        // Any exception while building the categories stops the filling and leaves the remaining
        // labels hidden.
        try {
            String category = MyNaviUtils.getShopRecommendCategory(activity, shopRecommendModel);
            // Splits on slashes and fills the labels in order; for example "A/B/C/D" shows A, B
            // and C and drops D, while "A" shows only the first label.
            String[] names = category.split("[/]");
            for (int i = 0; i < names.length && i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                textView.setText(names[i]);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }


        CoustomRatingBar evaluationRatingBar = (CoustomRatingBar) view.findViewById(R.id.evaluationRatingBar);

        TextView evaluationCountTextView = (TextView) view.findViewById(R.id.evaluationCountTextView);

        View llRating = (View) view.findViewById(R.id.ratingLayout);

        // The rating row shows when either the average score or the comment count is positive;
        // otherwise it is invisible but keeps its space.
        if (shopRecommendModel.getScoreAvg() > 0 || shopRecommendModel.getCommentSum() > 0) {
            evaluationRatingBar.clear();
            evaluationRatingBar.setStartNum(shopRecommendModel.getScoreAvg());

            if (null != activity) {
                evaluationCountTextView.setText(shopRecommendModel.getCommentSum() + activity.getResources()
                        .getString(R.string.shop_info_evaluation_count));
            }

            llRating.setVisibility(View.VISIBLE);
        } else {
            llRating.setVisibility(View.INVISIBLE);
        }

        TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);

        // Distance shows only when a location model exists, the location succeeded and its area
        // value is 2; every other case hides the label.
        if (raltaVanLocationModel != null
                && raltaVanLocationModel.isLocationSuccess()
                && raltaVanLocationModel.getArea() == 2) {
            try {
                String distance = MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(),
                        raltaVanLocationModel.getLongitude(), shopRecommendModel.getGpsLatitude(),
                        shopRecommendModel.getGpsLongitude());
                // A null distance, or any exception while computing it, also hides the label.
                if (distance != null) {
                    distanceTextView.setText(activity.getResources().getString(R.string.map_shop_distance) + distance);
                } else {
                    distanceTextView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                distanceTextView.setVisibility(View.GONE);
            }

        } else {
            distanceTextView.setVisibility(View.GONE);
        }


        view.setOnClickListener(v -> {

            // Only a model with a non-empty shop id opens the detail screen and sends a log.
            if (shopRecommendModel != null && !TextUtils.isEmpty(shopRecommendModel.getShopId())) {
                Intent intent = new Intent(activity, ShopInfoActivity.class);
                intent.putExtra("shopId", shopRecommendModel.getShopId());
                activity.startActivity(intent);

                // The log request starts on its own thread after the activity is launched, so the
                // UI thread does not wait on it.
                new Thread(() -> sendLog(shopRecommendModel)).start();
            }
        });
        
        return view;
    }

    public void setCategoryFlag(String categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public void setAreaFlag(String areaFlag) {
        this.areaFlag = areaFlag;
    }

    /**
     * Builds a detail-view log from the app's id and tokens plus the shop id, then sends it
     * through the default API client; an HttpApiException is only printed, so a failed log never
     * affects navigation.
     */
    private void sendLog(ShopRecommendModel shopRecommendModel) {
        App app = App.getInstance();

        ShopRecommendDetailLogRequest request = new ShopRecommendDetailLogRequest();
        request.setAppId(app.getAppId());
        request.setToken(app.getToken());
        request.setLoginToken(app.getUserToken());
        request.setShopId(shopRecommendModel.getShopId());

        if(!TextUtils.isEmpty(areaFlag)){
            request.setAreaFlag(areaFlag);
        }
        if(!TextUtils.isEmpty(categoryFlag)){
            request.setCategoryFlag(categoryFlag);
        }

        try {
            DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
        } catch (HttpApiException e) {
            e.printStackTrace();
        }
    }
}
