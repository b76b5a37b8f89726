/*
 * Shows one album item's image, and for items of type 2 or 3 opens a player activity when tapped.
 * The item arrives through the constructor. onCreateView finds the image and play-icon views.
 * onActivityCreated sets the icon's visibility, tags the root with type 2 or 3, loads the image
 * and registers this fragment as the root's click listener. onClick reads that tag back to pick
 * the player. For type 3, if setShopInfo was called before the tap, onClick also adds a screen
 * record to the intent.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.raltavan.R;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.activity.MediaPlayerForWebViewActivity;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AlbumDetailFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private ImageView imageView,playView;
    private AlbumItem albumItem;
    private ShopInfo shopInfo;

    public AlbumDetailFragment() {
    }

    /**
     * The item is held only in this field, so onActivityCreated does nothing for an instance built
     * with the empty constructor.
     */
    public AlbumDetailFragment(AlbumItem albumItem) {
        this.albumItem = albumItem;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album_detail, null);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        playView = (ImageView) rootView.findViewById(R.id.playView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (albumItem != null) {
            // Only type 1 hides the play icon; every other type shows it.
            playView.setVisibility(albumItem.getItemType() == 1 ? View.GONE : View.VISIBLE);
            if (albumItem.getItemType() == 2 || albumItem.getItemType() == 3) {
                // onClick reads this tag back; other types keep a null tag, so taps on them do
                // nothing.
                rootView.setTag(albumItem.getItemType());
            }
            // scale the image height to the screen width, keeping the aspect ratio
            CommonUtil.makeKJBitmap(activity).display(activity, imageView, albumItem.getAlbumImage(), R.drawable.load_image, (Bitmap bitmap) -> {
                if (bitmap != null && imageView != null) {
                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    // Scale factor is width divided by bitmap width: a 1080 width and a 540x300
                    // bitmap give 2.0, so the height becomes 600.
                    float width = (float) ((DensityUtil.getSceenWidthAndHeight(activity))[0] * 1.0f / originalWidth);
                    int height = (int) (originalHeight * width);
                    // A very wide bitmap can round down to 0 (2000x1 at width 1080 gives 0.54,
                    // which becomes 0), so the height is clamped to at least 1.
                    height = (height > 1) ? height : 1;
                    // Only the minimum height is set, so the view can still grow beyond it.
                    imageView.setMinimumHeight(height);
                    // postInvalidate queues the redraw on the view's message queue, so it works on
                    // whichever thread runs this callback.
                    imageView.postInvalidate();
                }
            });

            // The listener is set for every non-null item; onClick does the filtering by tag.
            rootView.setOnClickListener(this);
        }
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) return;
        // The class given here is always overwritten, because the tag can only be 2 or 3.
        Intent intent = new Intent(activity,MediaPlayerActivity.class);
        switch ((Integer) v.getTag()) {
            case 2:
                intent.setClass(activity, MediaPlayerActivity.class);
                break;
            case 3:
                intent.setClass(activity, MediaPlayerForWebViewActivity.class);
                // Without shopInfo, the type 3 player gets only the media URL.
                if(shopInfo != null) {
                    GAModel gaModel = new GAModel();
                    gaModel.setScreenName("/Webview/Album-Movie/");
                    ArrayList<String> list = new ArrayList<>();
                    list.add(String.valueOf(shopInfo.getShopId()));
                    // Substituting an empty string for a null name keeps the list at exactly two
                    // entries: shop id, then name.
                    list.add(shopInfo.getShopName() != null ? shopInfo.getShopName() : "");
                    gaModel.setParams(list);
                    ArrayList<GAModel> gaModelList = new ArrayList<>();
                    gaModelList.add(gaModel);
                    // The record list travels under the key GAModel's simple class name.
                    intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(),gaModelList);
                }
                break;
        }
        // Both player activities receive the item's file name under the "MEDIA_URL" key.
        intent.putExtra("MEDIA_URL", albumItem.getFileName());
        activity.startActivity(intent);
    }
}
