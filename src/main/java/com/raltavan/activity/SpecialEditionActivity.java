/*
 * Shows one travel area on a single screen. It reads one or two area ids from the launching intent
 * and fetches area, feature and ad data on a worker thread. It then builds the header image and
 * title, a strip of sub-area tiles, a looping ad carousel and a two-column feature grid on the UI
 * thread. Picking another area either reloads this screen (from the selection screen's result) or
 * starts a new instance and finishes this one (from the menu window or a sub-area tile). The
 * worker thread writes the area ids and data lists, and runnables posted with runOnUiThread read
 * them. Layout and scroll callbacks keep the area-name overlay lined up with the zooming header
 * image.
 */
package com.raltavan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvora.android.framework.convenient.object.ObjectUtil;
import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.zenvora.android.framework.convenient.util.TextUtils;
import com.raltavan.R;
import com.raltavan.adapter.AdForSpecialEditionAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.User;
import com.raltavan.api.request.GetSpecialEditionRequest;
import com.raltavan.api.response.SpecialEditionResponse;
import com.raltavan.app.App;
import com.raltavan.callback.OnSpecialEditionAreaSelectListener;
import com.raltavan.logic.AddFeatureLogLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.CommonViewPager;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.scrollview.HeadZoomScrollView;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.LoadingView;
import com.raltavan.views.SpecialEditionMenuWindow;
import com.raltavan.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Besides the base activity, it listens for area picks from the menu window, for layout passes of
 * the header image, for scroll start and stop, and for header height changes while the scroll view
 * zooms.
 */
public class SpecialEditionActivity extends RaltavanBaseActivity implements OnSpecialEditionAreaSelectListener, ViewTreeObserver.OnGlobalLayoutListener, ScrollViewListener,
  HeadZoomScrollView.OnScrollHeightChangedListener {
  /**
   * Intent extra keys for the area to load. An empty or missing second id means a top-level area,
   * which is requested as level "1".
   */
  public static final String FEATURE_AREA_ONE_ID = "FEATURE_AREA_ONE_ID";
  public static final String FEATURE_AREA_TWO_ID = "FEATURE_AREA_TWO_ID";
  /**
   * Keys under which back2Map hands the main and sub area models to the map shop screen.
   */
  public static final String INTENT_KEY_MAIN_FEATURE_AREA_MODEL =
    SpecialEditionActivity.class.getSimpleName() + "_featureAreaModel_main";
  public static final String INTENT_KEY_SECOND_FEATURE_AREA_MODEL =
    SpecialEditionActivity.class.getSimpleName() + "_featureAreaModel_second";
  public static final String IS_FROM_SPECIAL_EDITION_ACTIVITY = "IS_FROM_SPECIAL_EDITION_ACTIVITY";
  public static final String MAP_SHOP_TYPE = "MAP_SHOP_TYPE";

  /**
   * Views are bound by id through the annotation. Those marked click = true have their taps routed
   * to onClick.
   */
  @BindView(id = R.id.areaLayout)
  private LinearLayout areaLayout;
  @BindView(id = R.id.cityLayout)
  private LinearLayout cityLayout;
  @BindView(id = R.id.FeaturedLayout)
  private RelativeLayout FeaturedLayout;
  @BindView(id = R.id.featuredContentLayout)
  private LinearLayout featuredContentLayout;
  @BindView(id = R.id.adLayout)
  private LinearLayout adLayout;
  @BindView(id = R.id.commonViewPager)
  private CommonViewPager commonViewPager;
  @BindView(id = R.id.mainAreaMessageLayout)
  private RelativeLayout mainAreaMessageLayout;
  @BindView(id = R.id.mainAreaMessageTextView)
  private TextView mainAreaMessageTextView;
  @BindView(id = R.id.mainAreaMessageEnTextView)
  private TextView mainAreaMessageEnTextView;
  @BindView(id = R.id.indicatorGroup)
  private RadioGroup indicatorGroup;
  @BindView(click = true, id = R.id.errorMessageView)
  private View errorMessageView;
  @BindView(id = R.id.bottomLineView)
  private View bottomLineView;
  @BindView(id = R.id.bottomView)
  private View bottomView;
  @BindView(id = R.id.zoomScrollView)
  private HeadZoomScrollView zoomScrollView;
  @BindView(id = R.id.zoomImageView)
  private ImageView zoomImageView;
  @BindView(id = R.id.featureDriverView)
  private View featureDriverView;
  @BindView(click = true, id = R.id.rootView)
  private View rootView;
  @BindView(click = true, id = R.id.backImageView)
  private ImageView backImageView;
  @BindView(click = true, id = R.id.searchLayout)
  private RelativeLayout searchLayout;
  @BindView(id = R.id.menuTitleView)
  private TextView menuTitleView;
  @BindView(click = true, id = R.id.eatTextView)
  private Button eatTextView;
  @BindView(click = true, id = R.id.playTextView)
  private Button playTextView;
  @BindView(click = true, id = R.id.buyTextView)
  private Button buyTextView;
  @BindView(click = true, id = R.id.jbiTextView)
  private Button jbiTextView;
  @BindView(id = R.id.navigationButton)
  private RaltavanNavigationButton navigationButton;
  @BindView(id = R.id.specialContentLayout)
  private RelativeLayout specialContentLayout;
  @BindView(id = R.id.scan_layout)
  private LinearLayout scan_layout;
  @BindView(id = R.id.trans_layout)
  private LinearLayout trans_layout;
  @BindView(id = R.id.car_layout)
  private LinearLayout car_layout;
  @BindView(id = R.id.itinerary_layout)
  private LinearLayout itinerary_layout;

  /**
   * Built again in setAreasByTitle after each successful load.
   */
  private SpecialEditionMenuWindow specialEditionMenuWindow;
  // 区域列表
  private ArrayList<FeatureAreaModel> featureAreaOnes;
  /**
   * Second-level areas. setAreasByPage removes the area currently shown from this list before
   * drawing tiles.
   */
  private ArrayList<FeatureAreaModel> featureAreaTwos;
  /**
   * Full area list. It is passed to the selection screen and searched by getGALabelForArea to turn
   * ids into names.
   */
  private ArrayList<FeatureAreaModel> featureAreasAll;
  // 页面精选列表
  private List<Feature> features;
  // 广告列表
  private List<AdTop> adTops;
  /**
   * Last header image height that was applied to the overlay. onGlobalLayout does nothing while
   * the height stays the same.
   */
  private int mainAreaImageViewHeight;
  private KJBitmap kjBitmap;
  private Bitmap loadingBitmap;
  private TimerTask taskTimer;
  private Timer rotationTimer;
  private AdForSpecialEditionAdapter adForSpecialEditionAdapter;
  /**
   * indicatorPagerCount counts dots (real ads), pagerCount counts pager pages including any
   * appended copy of the first ad, and pagerIndex is the current page.
   */
  private int indicatorPagerCount = 0;
  private int pagerIndex = 0;
  private int pagerCount = 0;
  /**
   * On-screen position of the header image, kept between calls so movement can be detected.
   */
  private int[] screenLocation;
  /**
   * Set when the image height changes, so the next position check repositions the overlay even if
   * its y has not moved.
   */
  private boolean isInit;
  /**
   * Carries timer ticks onto the main thread. onDestroy clears its queue.
   */
  private Handler handler = new Handler();
  /**
   * Last navigation height copied to the bottom spacer, so the spacer is only resized when that
   * height changes.
   */
  private int navigationButtonHeight;
  private LoadingView loadingView;
  private PushMessage pushMessage;
  // 页面迁移GA描写
  private String actionGA;
  // 主区域ID
  private String featureAreaOneId;
  // 第二区域ID
  private String featureAreaTwoId;
  // 主区域
  private FeatureAreaModel mainFeatureAreaModel;
  // 第二区域
  private FeatureAreaModel secondFeatureAreaModel;
  // 标题上的区域数据
  private FeatureAreaModel areaMenuTitleFeatureAreaModel;
  /**
   * When true the eat and buy buttons swap icon and text, and onClick swaps their map types to
   * match.
   */
  private boolean isSimplified;

  /**
   * Blocks repeated retries from the error view while a request is in flight. It is cleared in the
   * request's finally step.
   */
  private boolean reloading = false;

  @Override
  protected void setContent() {
    setContentView(R.layout.activity_special_edition);
  }

  @Override
  protected void initData() {
    super.initData();
    // For app id "1" or "7" the car entry is hidden.
    if("1".equals(App.getInstance().getAppId()) || "7".equals(App.getInstance().getAppId())){
      car_layout.setVisibility(View.GONE);
    }
    Intent intent = getIntent();
    // A push extra means the screen was opened from a notification, so the app icon's unread count
    // is cleared.
    pushMessage = (PushMessage)intent.getSerializableExtra("PUSH");
    if (pushMessage != null) {
      App.clearAppIconUnReadCount();
    }

    // Either id may be null. getSpecialEditionInfo only sends the ones that are non-empty.
    featureAreaOneId = intent.getStringExtra(FEATURE_AREA_ONE_ID);
    featureAreaTwoId = intent.getStringExtra(FEATURE_AREA_TWO_ID);
    actionGA = intent.getStringExtra(GAUtils.GA_SCREEN_MIGRATE);

    // setCompoundDrawables draws with the bounds already set on the drawable, so each one gets its
    // bounds before it is attached.
    Drawable d1 = this.getResources().getDrawable(R.drawable.icon_buy);
    d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
    Drawable d2 = this.getResources().getDrawable(R.drawable.icon_eat);
    d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
    Drawable d3 = this.getResources().getDrawable(R.drawable.goods_top_icon);
    d3.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
    // 简繁体按钮
    int app_id = Integer.valueOf(App.getInstance().getAppId());
    if (app_id == 1 || app_id == 7) {
      isSimplified = true;
      eatTextView.setCompoundDrawables(null, d1, null, null);
      eatTextView.setText(getString(R.string.icon_buy));
      buyTextView.setCompoundDrawables(null, d2, null, null);
      buyTextView.setText(getString(R.string.icon_eat));
    } else {
      isSimplified = false;
      eatTextView.setCompoundDrawables(null, d2, null, null);
      eatTextView.setText(getString(R.string.icon_eat));
      buyTextView.setCompoundDrawables(null, d1, null, null);
      buyTextView.setText(getString(R.string.icon_buy));
    }
    jbiTextView.setCompoundDrawables(null, d3, null, null);

    Logger.e(isSimplified);
    itinerary_layout.setOnClickListener( v -> {
      // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and closes the
      // activities above it. Page 3 is requested through the extra.
      Intent intent1 = new Intent(SpecialEditionActivity.this, MainActivity.class);
      intent1.putExtra("INTENT_EXTRA_PAGE", 3);
      intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent1.putExtra("INTENT_EXTRA_KEY_FROM", true);
      startActivity(intent1);
    });
    car_layout.setOnClickListener( v -> {
      trackerEvent("find_ticket","tap",null);
      String url = getResources().getString(R.string.service_car_rental_url);
      String title = getResources().getString(R.string.service_car_rental_title);
      Intent intent1 = new Intent(aty, CommonWebViewActivity.class);
      intent1.putExtra("WebURL",url);
      intent1.putExtra("WebURLName",title);
      intent1.putExtra("GAName","/Webview/FlightTicket/");
      ActivityUtils.skipActivity(aty,intent1);
    });
    trans_layout.setOnClickListener( v -> {
      ActivityUtils.skipActivity(aty, new Intent(aty, CurrencyExchangeActivity.class));
    });

    scan_layout.setOnClickListener(v -> {
      Intent i = new Intent(aty, ScanActivity.class);
      i.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
      ActivityUtils.skipActivity(aty, i);
    });

    // displays[0] is the screen width. The division runs before the multiplication, so a 1080 px
    // width gives 1080 / 16 = 67, times 9 = 603 px, slightly under an exact 16:9.
    int[] displays = DensityUtil.getSceenWidthAndHeight(this);
    // 根据屏幕的宽，按16:9的比例计算顶部图片的高
    zoomImageView.setLayoutParams(
      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, displays[0] / 16 * 9));

    // Remote images are loaded through kjBitmap, with loadingBitmap as the placeholder while they
    // download.
    kjBitmap = CommonUtil.makeKJBitmap(this);
    loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_image);

    // Opens area selection with request code 0, and onActivityResult applies the choice. The GA
    // screen path depends on whether a sub-area is active.
    menuTitleView.setOnClickListener(v -> {
      Intent intent1 = new Intent(SpecialEditionActivity.this, FeatureAreaSelectActivity.class);
      intent1.putExtra(FeatureAreaSelectActivity.INTENT_KEY_SELECT_AREA_MODELS, featureAreasAll);
      intent1.putExtra(FeatureAreaSelectActivity.INTENT_KEY_WHERE_FROM, SpecialEditionActivity.class.getSimpleName());
      intent1.putExtra(GAUtils.GA_SCREEN_MIGRATE, TextUtils.isEmpty(featureAreaTwoId) ? "/Area-choice/B-area/" : "/Area-choice/S-area/");
      startActivityForResult(intent1, 0);
      trackerEventByTap("area_areaSelect", getGALabelForArea(featureAreaOneId, featureAreaTwoId));
    });
    // 监听滚动
    zoomScrollView.setScrollViewListener(this);
    zoomScrollView.setOnScrollHeightChangedListener(this);
    // 获取navigationButton的高度
    navigationButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        int bottomViewHeight = navigationButton.getHeight();
        if (bottomView != null && bottomViewHeight > 0 && navigationButtonHeight != bottomViewHeight)
        {
          navigationButtonHeight = bottomViewHeight;
          LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams)bottomView.getLayoutParams();
          params.height = bottomViewHeight;
          bottomView.setLayoutParams(params);
        }
      }
    });
    // Only the scan tap is tracked. The other special item does nothing here.
    navigationButton.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener()
    {
      @Override
      public void toQRClicked() {
        trackerEventByTap("movefooter_scan", null);
      }

      @Override
      public void toCloakClicked() {
      }
    });

    // When offline, the error view is shown and no request is made. Tapping the error view
    // retries.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      dataLoadStatus(false);
    } else {
      showLoading();
      getSpecialEditionInfo();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result with no data intent changes nothing and triggers no reload.
    if(data == null){
      return;
    }
    // Codes 200 and 201 carry a selection. Level 1 makes it the main area and clears the sub id.
    // Level 2 uses its parent id as the main id and its own id as the sub id. Any other level
    // leaves both ids as they were.
    if (resultCode == 200 || resultCode == 201) {
      actionGA = data.getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
      areaMenuTitleFeatureAreaModel
        = data.getParcelableExtra(FeatureAreaSelectActivity.INTENT_KEY_SELECTED_AREA);
      if (areaMenuTitleFeatureAreaModel != null) {
        final int areaLevel = data.getIntExtra(FeatureAreaSelectActivity.INTENT_KEY_AREA_LEVEL, 0);
        switch (areaLevel) {
          case 1:
            featureAreaOneId = areaMenuTitleFeatureAreaModel.getFeatureAreaId();
            featureAreaTwoId = null;
            break;
          case 2:
            featureAreaOneId = areaMenuTitleFeatureAreaModel.getFeatureParentAreaId();
            featureAreaTwoId = areaMenuTitleFeatureAreaModel.getFeatureAreaId();
            break;
        }
      }
    }

    // Any result with data reloads whenever a main id is set, even if the result code was not 200
    // or 201. The old lists are emptied first, and the response then replaces them.
    if (!TextUtils.isEmpty(featureAreaOneId)) {
      if (featureAreaOnes != null) {
        featureAreaOnes.clear();
      }
      if (featureAreaTwos != null) {
        featureAreaTwos.clear();
      }
      if (features != null) {
        features.clear();
      }
      if (adTops != null) {
        adTops.clear();
      }

      if (areaMenuTitleFeatureAreaModel != null) {
        menuTitleView.setText(areaMenuTitleFeatureAreaModel.getFeatureAreaName());
      }
      showLoading();
      getSpecialEditionInfo();
    }
  }

  /**
   * The loading view is created once and reused. It is only shown when not already showing, so a
   * retry during a load does not show it twice.
   */
  private void showLoading() {
    if (loadingView == null) {
      loadingView = new LoadingView(this);
    }

    if (!loadingView.isShowing()) {
      loadingView.show();
    }
  }

  /**
   * Does nothing if loading was never shown or is already closed.
   */
  private void closeLoading() {
    if (loadingView != null && loadingView.isShowing()) {
      loadingView.dismiss();
    }
  }

  /**
   * 设置标题区域
   */
  private void setAreasByTitle() {
    // The placeholder is set first. It stays if there is no level-1 area or no main id, because
    // the method returns early in those cases.
    zoomImageView.setBackgroundResource(R.drawable.load_image);
    if (featureAreaOnes == null || featureAreaOnes.size() <= 0
      || TextUtils.isEmpty(featureAreaOneId)) {
      return;
    }
    List<FeatureAreaModel> featureAreaModels = new ArrayList<FeatureAreaModel>();
    if (featureAreaOnes != null && featureAreaOnes.size() > 0) {
      featureAreaModels.addAll(featureAreaOnes);
    }
    if (featureAreaTwos != null && featureAreaTwos.size() > 0) {
      featureAreaModels.addAll(featureAreaTwos);
    }

    // The first level-1 entry is taken as the main area. The title, the overlay's name and English
    // name, and the header image all come from it.
    mainFeatureAreaModel = featureAreaOnes.get(0);
    areaMenuTitleFeatureAreaModel = mainFeatureAreaModel;

    if (mainFeatureAreaModel != null) {
      String imgUrl = mainFeatureAreaModel.getFeatureAreaImage();
      if (zoomImageView != null) {
        if (areaMenuTitleFeatureAreaModel != null) {
          menuTitleView.setText(areaMenuTitleFeatureAreaModel.getFeatureAreaName());
          mainAreaMessageTextView.setText(areaMenuTitleFeatureAreaModel.getFeatureAreaName());
          // 设置英文名称
          mainAreaMessageEnTextView.setText(areaMenuTitleFeatureAreaModel.getFeatureAreaNameEng());
        }
        if (!TextUtils.isEmpty(imgUrl)) {
          kjBitmap.display(zoomImageView, imgUrl, loadingBitmap, true);
        }
      }
    }

    // Without an image url the header falls back to the no_image background.
    if (mainFeatureAreaModel == null ||
      TextUtils.isEmpty(mainFeatureAreaModel.getFeatureAreaImage())) {
      zoomImageView.setBackgroundResource(R.drawable.no_image);
    }
    // A fresh menu window is made on every load and fed the level-1 areas.
    specialEditionMenuWindow = new SpecialEditionMenuWindow(this, menuTitleView);
    specialEditionMenuWindow.setOnSpecialEditionAreaSelectListener(this);
    specialEditionMenuWindow
      .setFeatureAreaModels(featureAreaOnes == null ? featureAreaTwos : featureAreaOnes);

    // onGlobalLayout sizes and places the name overlay once the header image has a real height.
    zoomImageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  /**
   * 设置子区域
   */
  private void setAreasByPage() {
    // A null list counts as zero tiles.
    int len = featureAreaTwos == null ? 0 : featureAreaTwos.size();

    if (areaLayout != null) {
      areaLayout.removeAllViews();
    }

    FeatureAreaModel featureAreaModel = null;
    // 先将与第二区域ID或第一区域ID相等的数据删除掉，再判断长度
    for (int i = 0; i < len; i++) {
      featureAreaModel = featureAreaTwos.get(i);
      if ((!TextUtils.isEmpty(featureAreaTwoId) && featureAreaTwoId
        .equals(featureAreaModel.getFeatureAreaId())) || (!TextUtils.isEmpty
        (featureAreaOneId) && featureAreaOneId.equals(featureAreaModel
        .getFeatureAreaId()))) {
        featureAreaTwos.remove(featureAreaModel);
        len -= 1;
        break;
      }
    }

    // The strip is shown only when at least two tiles remain.
    cityLayout.setVisibility(len <= 1 ? View.GONE : View.VISIBLE);
    if (len <= 1) {
      return;
    }

    // Example: a 1080 px screen at density 3 gives 32 dp = 96 px, so each tile is (1080 - 96) / 3
    // = 328 px wide and 328 / 4 * 3 = 246 px high.
    int[] displays = DensityUtil.getSceenWidthAndHeight(this);
    // 计算每个件的宽度，三个item加两个分隔符需要32的边距
    int childWidth = (displays[0] - DensityUtil.dp2px(this, 32)) / 3;
    // 根据宽度计算高度，比例为4：3
    int height = childWidth / 4 * 3;

    LayoutInflater layoutInflater = LayoutInflater.from(this);
    LayoutParams layoutParams = new LayoutParams(childWidth, height);
    // 分隔符(View)的布局大小
    LayoutParams verticalLine = new LayoutParams(DensityUtil.dp2px(this, 8), 0);

    RelativeLayout relativeLayout = null;
    for (int i = 0; i < len; i++) {
      featureAreaModel = featureAreaTwos.get(i);
      relativeLayout = (RelativeLayout)layoutInflater
        .inflate(R.layout.item_special_edition_horizontal_scroll_view, null);
      relativeLayout.setLayoutParams(layoutParams);
      // The tag carries the area model so the click handler can read it back from the tapped view.
      relativeLayout.setTag(featureAreaModel);
      areaLayout.addView(relativeLayout);

      ImageView imageView = (ImageView)relativeLayout.findViewById(R.id.imageView);
      TextView textView = (TextView)relativeLayout.findViewById(R.id.textView);
      String imgUrl = featureAreaModel.getFeatureAreaSmallImage();
      String name = featureAreaModel.getFeatureAreaName();
      String nameEng = featureAreaModel.getFeatureAreaNameEng();

      if (!TextUtils.isEmpty(imgUrl)) {
        kjBitmap.display(imageView, imgUrl, loadingBitmap, true);
      }

      if (!TextUtils.isEmpty(name)) {
        // Shows the name with the English name on a second line if there is one. An empty name
        // leaves the layout's default text.
        textView.setText(name + (TextUtils.isEmpty(nameEng) ? "" : "\n" + nameEng));
      }

      // 不是最后一个需要显示一个分隔符
      if (i != len - 1) {
        View child = new View(this);
        child.setLayoutParams(verticalLine);
        areaLayout.addView(child);
      }

      // A tap opens a new instance of this screen for that sub-area under the same main id, then
      // finishes this one. The GA label uses the current sub id, not the tapped tile's id.
      relativeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          secondFeatureAreaModel = (FeatureAreaModel)v.getTag();
          if (secondFeatureAreaModel == null) {
            return;
          }
          Intent intent = new Intent(SpecialEditionActivity.this, SpecialEditionActivity.class);
          intent.putExtra(FEATURE_AREA_ONE_ID, featureAreaOneId);
          intent.putExtra(FEATURE_AREA_TWO_ID, secondFeatureAreaModel.getFeatureAreaId());
          intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/S-area/B-area/");
          trackerEventByTap("area_subArea", getGALabelForArea(featureAreaOneId, featureAreaTwoId));
          startActivity(intent);
          // The feature log runs off the main thread. It sends the user id (empty when there is no
          // saved user), the app token, the tapped area id, the fixed type "3" and the last saved
          // coordinates.
          new Thread() {
            public void run()
            {
              User user = PropertyUtils.getUserInfo(aty);
              String userId = "";
              if(user != null){
                userId= user.getUserID();
              }
              String userToken = ((App)aty.getApplication()).getToken();
              SharedPreferences sp = aty.getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION,
                      Context.MODE_PRIVATE);
              // If either saved coordinate is missing, string concatenation puts the text "null"
              // in its place.
              String currentLocation = sp.getString("Latitude", null) + "," + sp.getString("Longitude", null);
              AddFeatureLogLogic logic = new AddFeatureLogLogic(null);
              logic.exeAddFeatureLog(userId, userToken, secondFeatureAreaModel.getFeatureAreaId(),"3",currentLocation);
            }
          }.start();
          // Finishing after the start means Back skips this area and returns to the screen before
          // it.
          finish();
        }
      });
    }
  }

  /**
   * 设置精选
   */
  private void setFeatured() {
    int len = features == null ? 0 : features.size();
    if (featuredContentLayout != null) {
      featuredContentLayout.removeAllViews();
    }

    // The whole featured section and its divider are hidden when there are no features.
    featureDriverView.setVisibility(len <= 0 ? View.GONE : View.VISIBLE);
    FeaturedLayout.setVisibility(len <= 0 ? View.GONE : View.VISIBLE);
    if (len <= 0) {
      return;
    }

    int[] displays = DensityUtil.getSceenWidthAndHeight(this);
    // 计算每个件的宽度，两个item加一个分隔符需要24的边距
    int itemWidth = (displays[0] - DensityUtil.dp2px(this, 24)) / 2;
    // 根据宽度计算高度，比例为4：3
    int itemHeight = itemWidth / 4 * 3;

    LayoutInflater layoutInflater = LayoutInflater.from(this);
    // item的布局大小
    LayoutParams itemLayo = new LayoutParams(itemWidth, itemHeight);
    // 横向分隔符(View)的布局大小
    LayoutParams verticalLine = new LayoutParams(DensityUtil.dp2px(this, 8), 0);
    // 纵向分隔符(View)的布局大小
    LayoutParams horizontalLine = new LayoutParams(0, DensityUtil.dp2px(this, 8));

    LinearLayout horizontalLinearLayout = null;
    LayoutParams horizontalLinearLayoutParam = new LayoutParams(LayoutParams
      .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Each pass builds one row. The ++i inside the loop places the second item, so the index moves
    // two per row. With 5 features the rows are (0,1), (2,3) and (4). Only a full pair adds the
    // row spacer below it.
    for (int i = 0; i < len; i++) {
      horizontalLinearLayout = new LinearLayout(this);
      horizontalLinearLayout.setLayoutParams(horizontalLinearLayoutParam);
      horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      featuredContentLayout.addView(horizontalLinearLayout);
      setFeatureItem(layoutInflater, itemLayo, horizontalLinearLayout,
        features.get(i));
      if (++i < len) {
        View child = new View(this);
        child.setLayoutParams(verticalLine);
        horizontalLinearLayout.addView(child);
        setFeatureItem(layoutInflater, itemLayo, horizontalLinearLayout,
          features.get(i));

        child = new View(this);
        child.setLayoutParams(horizontalLine);
        featuredContentLayout.addView(child);
      }
    }
  }

  /**
   * 设置精选的Item项
   */
  private void setFeatureItem(LayoutInflater layoutInflater, LayoutParams itemLayo,
    LinearLayout layout, final Feature feature) {
    RelativeLayout relativeLayout = (RelativeLayout)layoutInflater.inflate(R.layout.item_special_icon, null);
    // The wrapper is as wide as the item and wraps its height, leaving room for the caption under
    // the 4:3 image.
    int height = itemLayo.width;
    LayoutParams params = new LayoutParams(height, LayoutParams.WRAP_CONTENT);
    ImageView imageView = (ImageView)relativeLayout.findViewById(R.id.imageView);
    TextView textView = (TextView)relativeLayout.findViewById(R.id.nameTextView);
    relativeLayout.setLayoutParams(params);
    imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemLayo.width, itemLayo.height));
    // no_image shows behind the image until a remote image loads over it, or stays if there is no
    // url.
    imageView.setBackgroundResource(R.drawable.no_image);
    layout.addView(relativeLayout);

    if (feature != null) {
      String imgUrl = feature.getFeatureImage();
      if (!TextUtils.isEmpty(imgUrl)) {
        kjBitmap.display(imageView, imgUrl, loadingBitmap, true);
      }
      textView.setText(feature.getImageCaption());
    }

    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (feature != null) {
          trackerEventByTap("area_feature", feature.getFeatureId() + "," + feature.getFeatureTitle() + ", ");
        }
        // Reuses this activity's own launch intent rather than a new one, so extras from the
        // launch, such as the area ids, travel with the jump.
        Intent intent = aty.getIntent();
        intent.putExtra("FEATURE", feature);
        // The template flag is parsed as an int. Only 3 and 4 add GA extras, and every other value
        // sends just FEATURE and gaWhereFromTag.
        switch (Integer.parseInt(feature.getTemplateFlg())) {
          case 3:
            // GA处理
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, (TextUtils.isEmpty(featureAreaTwoId) ? "/Article/B-area/" : "/Article/S-area/"));
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
            break;
          case 4:
            // GA处理
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, (TextUtils.isEmpty(featureAreaTwoId) ? "/Folder/B-area/" : "/Folder/S-area/"));
            GAParamModel featureGAParam = new GAParamModel();
            featureGAParam.setId(feature.getFeatureId() + "");
            featureGAParam.setOtherName(menuTitleView.getText().toString());
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, featureGAParam);

            // The folder screen gets the most specific area id: the sub id if set, otherwise the
            // main id.
            intent.putExtra("AREA_ID", TextUtils.isEmpty(featureAreaTwoId) ? featureAreaOneId : featureAreaTwoId);
            break;
        }

        // 3 marks a main-area origin and 4 a sub-area origin.
        intent.putExtra("gaWhereFromTag", TextUtils.isEmpty(featureAreaTwoId) ? 3 : 4);
        // A premium flag of "1" tells the jump helper the target is premium.
        PremiumJumpLoginUtils.exeJump(intent, aty, "1".equals(feature.getPremiumFlg()));
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Handles taps on the views bound with click = true.
    switch (v.getId()) {
      case R.id.backImageView:
        // Hides the keyboard before closing.
        DeviceUtils.packupKeyboard(this);
        finish();
        break;
      case R.id.searchLayout:
        ActivityUtils.skipActivity(this, new Intent(this, QuickSearchActivity.class));
        tracker("/Search/");
        trackerEventByTap("area_search", null);
        // GA上传
        tracker("/Search/area/" +(TextUtils.isEmpty(featureAreaTwoId) ? featureAreaOneId : featureAreaTwoId)
          + "," + (TextUtils.isEmpty(menuTitleView.getText()) ? "" : menuTitleView.getText().toString()));
        break;
      case R.id.eatTextView:
        // The swap keeps each map type tied to its icon: the eat icon always sends 1 and the buy
        // icon always sends 2, whichever button shows it.
        back2Map(isSimplified ? 2 : 1);
        if (isSimplified) {
          trackerEventByTap("area_shopping", null);
        } else {
          trackerEventByTap("area_eating", null);
        }
        break;
      case R.id.playTextView:
        back2Map(3);
        trackerEventByTap("area_playing", null);
        break;
      case R.id.buyTextView:
        back2Map(isSimplified ? 1 : 2);
        if (isSimplified) {
          trackerEventByTap("area_eating", null);
        } else {
          trackerEventByTap("area_shopping", null);
        }
        break;
      case R.id.jbiTextView:
        backJBI();
        break;
      case R.id.errorMessageView:
        // Ignores taps while a retry is already loading.
        if (reloading) {
          return;
        }
        reloading = true;
        showLoading();
        getSpecialEditionInfo();
        break;
      default:
        break;
    }
  }

  /**
   * 跳转地图店铺页
   */
  private void back2Map(int type) {
    // Copies the main area's fields into only one of two fresh models: the main one when there is
    // no sub id, otherwise the sub one. Then it overrides their ids. With a sub id set, the main
    // model carries only its id. A copy failure is printed and the model keeps its defaults.
    Intent intent = new Intent(this, MapShopActivity.class);
    FeatureAreaModel model = new FeatureAreaModel();
    FeatureAreaModel featureAreaModeSon = new FeatureAreaModel();
    try {
      ObjectUtil.objectCopy(android.text.TextUtils.isEmpty(featureAreaTwoId) ? model : featureAreaModeSon, mainFeatureAreaModel, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!TextUtils.isEmpty(featureAreaOneId)) {
      model.setFeatureAreaId(featureAreaOneId);
      intent.putExtra(INTENT_KEY_MAIN_FEATURE_AREA_MODEL, model);
    }
    if (!TextUtils.isEmpty(featureAreaTwoId)) {
      featureAreaModeSon.setFeatureAreaId(featureAreaTwoId);
      intent.putExtra(INTENT_KEY_SECOND_FEATURE_AREA_MODEL, featureAreaModeSon);
    }
    // The map shop screen gets the origin flag and the type 1, 2 or 3 chosen in onClick.
    intent.putExtra(IS_FROM_SPECIAL_EDITION_ACTIVITY, true);
    intent.putExtra(MAP_SHOP_TYPE, type);
    startActivity(intent);
  }

  /**
   * 本地资讯活动页
   */
  private void back2Event(String areaOneId, String areaTwoId) {
    // Only non-empty ids are put into the event query. The title text is sent as the GA object.
    trackerEventByTap("area_event", getGALabelForArea(areaOneId, areaTwoId));
    Intent intent = new Intent(aty, EventListActivity.class);
    EventParamModel model = new EventParamModel();
    if (!TextUtils.isEmpty(areaOneId)) {
      model.setAreaIdByLevel1(areaOneId);
    }
    if (!TextUtils.isEmpty(areaTwoId)) {
      model.setAreaIdByLevel2(areaTwoId);
    }
    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventList/area/");
    // 活动列表迁移数据,区域名称
    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, menuTitleView.getText().toString());
    intent.putExtra(EventParamModel.class.getSimpleName(), model);
    startActivity(intent);
  }

  /**
   * JBI
   */
  private void backJBI() {
    // Opens the product list with a fixed feature id of 7 and an empty title.
    Intent intent = new Intent(aty, RaltavanProductListActivity.class);
    Feature feature = new Feature();
    feature.setFeatureTitle("");
    feature.setFeatureId(7);
    intent.putExtra("FEATURE", feature);
    ActivityUtils.skipActivity(aty, intent);
  }

  /**
   * 本画面点击区域时候GA上传
   */
  private String getGALabelForArea(String formArea, String currentArea) {
    // Makes one pass over all areas and breaks once every needed name is found. With ids for areas
    // named A and B it returns "A,B". With no current id it returns "A,". With an empty or null
    // area list it returns "".
    String key = "";
    String value = "";

    if (featureAreasAll != null && !featureAreasAll.isEmpty()) {
      for (FeatureAreaModel area : featureAreasAll) {
        if (!TextUtils.isEmpty(formArea) && area.getFeatureAreaId().equals(formArea)) {
          key = area.getFeatureAreaName();
          if (TextUtils.isEmpty(currentArea) || !TextUtils.isEmpty(value)) {
            break;
          }
        }

        if (!TextUtils.isEmpty(currentArea) && area.getFeatureAreaId().equals(currentArea)) {
          value = area.getFeatureAreaName();
          if (!TextUtils.isEmpty(key)) {
            break;
          }
        }
      }
      return key + "," + value;
    }
    return value;
  }

  @Override
  public void onSelected(FeatureAreaModel selectValue) {
    // A pick from the menu window starts a new instance with only a main id, so the pick is loaded
    // as a top-level area, and this instance finishes.
    if (selectValue == null) {
      return;
    }

    areaMenuTitleFeatureAreaModel = selectValue;
    String featureAreaId = selectValue.getFeatureAreaId();

    if (TextUtils.isEmpty(featureAreaId)) {
      return;
    }
    Intent intent = new Intent(this, SpecialEditionActivity.class);
    intent.putExtra(FEATURE_AREA_ONE_ID, featureAreaId);
    startActivity(intent);
    finish();
  }

  /**
   * 取得特集数据
   */
  private void getSpecialEditionInfo() {
    // Runs the request off the main thread. Level "1" is sent with no sub id and "2" with one. The
    // finally step posts after the success or failure runnable, so loading closes and reloading
    // resets only after the content or error view is applied.
    new Thread(() -> {
      App app = App.getInstance();
      GetSpecialEditionRequest request = new GetSpecialEditionRequest();
      request.setAppId(app.getAppId());
      request.setToken(app.getToken());
      request.setLoginToken(app.getUserToken());
      if (!TextUtils.isEmpty(featureAreaOneId)) {
        request.setFeatureAreaOneId(featureAreaOneId);
      }
      if (!TextUtils.isEmpty(featureAreaTwoId)) {
        request.setFeatureAreaTwoId(featureAreaTwoId);
      }
      request.setLevel(TextUtils.isEmpty(featureAreaTwoId) ? "1" : "2");

      try {
        // Only HttpApiException is caught. Any other exception ends the thread, but the finally
        // step still closes loading.
        SpecialEditionResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
        if (response != null && response.getCode() == 0) {
          // These fields are written on the worker thread and read by the runnable posted next.
          featureAreaOnes = response.getFeatureAreaOnes();
          featureAreaTwos = response.getFeatureAreaTwos();
          featureAreasAll = response.getFeatureAreasAll();
          features = response.getFeatures();
          adTops = response.getAdTopList();
          runOnUiThread(() -> {
            setAreasByTitle();
            setAreasByPage();
            // The ad area is hidden when there are no ads, otherwise built and rotated.
            if (adTops == null || adTops.size() <= 0) {
              hideAdLayout();
            } else {
              showAds();
            }
            setFeatured();
            dataLoadStatus(true);

          // Sends a screen hit built as "/B-area/" or "/S-area/" plus the main area's id and name.
          // A second hit with the actionGA prefix is sent when the launcher or the last selection
          // supplied one.
          if (featureAreaOnes != null && !featureAreaOnes.isEmpty()) {
            FeatureAreaModel mainFeatureAreaModel = featureAreaOnes.get(0);
            Map<Integer, String> params = MyNaviGAUtils.getGAUserParams(SpecialEditionActivity.this);
            trackerCustomDimension((android.text.TextUtils.isEmpty(featureAreaTwoId) ? "/B-area/" : "/S-area/") + mainFeatureAreaModel.getFeatureAreaId() + "," +
                mainFeatureAreaModel.getFeatureAreaName(), params);
            if (!android.text.TextUtils.isEmpty(actionGA)) {
              trackerCustomDimension(
                actionGA + mainFeatureAreaModel.getFeatureAreaId() + "," + mainFeatureAreaModel.getFeatureAreaName(),
                params);
            }
          }
          });
        } else {
          runOnUiThread(() -> {
            dataLoadStatus(false);
          });
        }
      } catch (HttpApiException e) {
        e.printStackTrace();
        runOnUiThread(() -> dataLoadStatus(false));
      } finally {
        runOnUiThread(() -> {
          closeLoading();
          reloading = false;
        });
      }
    }).start();
  }

  /**
   * 将广告进行轮播
   */
  private void rotation() {
    // Schedules only with more than one page and only once, since taskTimer stays set. The Timer
    // runs as a daemon. Its delay and period are the pager duration plus 2000 ms, so a 500 ms
    // duration ticks every 2500 ms.
    if (pagerCount > 1 && taskTimer == null) {
      taskTimer = new TimerTask() {
        @Override
        public void run() {
          if (handler != null) {
            // The tick comes on the timer's thread, so the page change is posted to the main
            // thread.
            handler.post(() -> {
              // With 3 ads plus the copy (pagerCount 4), ticks go 0→1→2→3. The return to page 0
              // normally comes from onPageScrollStateChanged once the pager settles on page 3.
              pagerIndex += 1;
              pagerIndex = pagerIndex > pagerCount ? 0 : pagerIndex;
              if (commonViewPager != null) {
                commonViewPager.setCurrentItem(pagerIndex, true);
              }
              if (indicatorGroup != null) {
                // The copied last page lights the first dot, because it shows the first ad.
                indicatorGroup.check(pagerIndex != pagerCount - 1 ? pagerIndex : 0);
              }
            });
          }
        }
      };
      rotationTimer = new Timer(true);
      int duration = commonViewPager == null ? 0 : commonViewPager.getDuration();
      // duration + 2秒钟
      rotationTimer.schedule(taskTimer, duration + 2000, duration + 2000);
    }
  }

  /**
   * Keeps pagerIndex and the checked dot in step with swipes. setAdItemValue gives each dot an id
   * equal to its page index, so check(position) matches it.
   */
  private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      pagerIndex = position;
      indicatorGroup.check(pagerIndex);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // 滚动停止且停在末尾的复制页时，无动画切回第一页
      if (state == 0 && pagerIndex == pagerCount - 1) {
        commonViewPager.setCurrentItem(0,false);
      }
    }
  };

  private void showAds() {
    adLayout.setVisibility(View.VISIBLE);

    // Example: ads [A, B, C] whose first and last ids differ become [A, B, C, A], with 3 dots and
    // 4 pages. [A, B, A] already ends with a copy, so it gets 2 dots and 3 pages. A single ad
    // gives 1 page, no dots and no rotation. Appending changes the list that came from the
    // response.
    indicatorPagerCount = adTops == null ? 0 : adTops.size();
    pagerIndex = 0;
    // 当长度大于1且第一个id和最后一个id不一致才增加视图项，以实现视图循环轮播的效果
    if (adTops != null && adTops.size() > 1) {
      AdTop adTopFirst = adTops.get(0);
      AdTop adTopLast = adTops.get(adTops.size() - 1);
      if (adTopFirst.getAdId() != adTopLast.getAdId()) {
        adTops.add(adTops.get(0));
        pagerCount = indicatorPagerCount + 1;
      } else {
        indicatorPagerCount -= 1;
        pagerCount = adTops.size();
      }
    } else if (adTops == null || adTops.size() <= 1) {
      indicatorPagerCount = pagerCount = adTops == null ? 0 : adTops.size();
    }
    setAdItemValue();
    rotation();
    commonViewPager.setOnPageChangeListener(onPageChangeListener);
  }

  /**
   * 设置广告项信息
   */
  private void setAdItemValue() {
    if (indicatorGroup != null) {
      indicatorGroup.removeAllViews();
    }
    List<View> list = new ArrayList<View>();
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    View view = null;
    AdTop adTop = null;
    // Builds one page per pager entry. Dots are added only for the first indicatorPagerCount pages
    // and only when there are at least two. They are disabled so taps on them do nothing.
    for (int i = 0; i < pagerCount; i++) {
      view = layoutInflater
        .inflate(R.layout.adapter_item_ad_for_special_edition, null);

      adTop = adTops.get(i);
      view.setTag(adTop);
      list.add(view);

      // The first dot is checked at build time to match page 0.
      if (indicatorPagerCount > 1 && i < indicatorPagerCount) {
        int px = DensityUtil.px2dp(this, 12);
        RadioButton radioButton = new RadioButton(this);
        radioButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        radioButton.setButtonDrawable(R.drawable.selector_viewpager_indicator_bg);
        radioButton.setPadding(px, 0, px, 0);
        radioButton.setId(i);
        radioButton.setEnabled(false);
        indicatorGroup.addView(radioButton);

        if (i == 0) {
          indicatorGroup.check(i);
        }
      }

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AdTop adTop = (AdTop)v.getTag();
          gotoAdDetail(adTop);
        }
      });
    }
    // Keeps up to 10 pages on each side of the current one built.
    commonViewPager.setOffscreenPageLimit(10);
    adForSpecialEditionAdapter = new AdForSpecialEditionAdapter(this, list, adTops);
    commonViewPager.setAdapter(adForSpecialEditionAdapter);
  }

  private void gotoAdDetail(AdTop adTop) {
    // The banner tap is tracked only when the main area is known. The jump below happens
    // regardless.
    if (adTop != null && mainFeatureAreaModel != null) {
      trackerEventByTap("area_banner", adTop.getAdId() + "," + mainFeatureAreaModel.getFeatureAreaName() + "," + adTop.getAdType());
    }
    Intent data = new Intent();
    data.putExtra("AD", adTop);
    // GA处理
    if (6 == Integer.parseInt(adTop
      .getAdType())) {
      data.putExtra(GAUtils.GA_SCREEN_MIGRATE, (TextUtils.isEmpty(featureAreaTwoId) ? "/Article/B-area-Banner/" : "/Article/S-area-Banner/"));
      GAParamModel featureGAParam = new GAParamModel();
      featureGAParam.setId(adTop.getTargetId());
      featureGAParam.setName(adTop.getFeatureTitle());
      if (areaMenuTitleFeatureAreaModel != null) {
        featureGAParam.setOtherName(areaMenuTitleFeatureAreaModel.getFeatureAreaName());

      }
      data.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, featureGAParam);
    }
    // 1 marks a main-area origin and 2 a sub-area origin.
    data.putExtra("WHERE_FROM", android.text.TextUtils.isEmpty(featureAreaTwoId) ? 1 : 2);
    PremiumJumpLoginUtils.exeJump(data, aty, "1".equals(adTop.getPremiumFlg()));
  }

  /**
   * 隐藏广告布局
   */
  private void hideAdLayout() {
    // Hides the ad area if it is bound.
    if (adLayout == null) return;
    adLayout.setVisibility(View.GONE);
  }

  @Override
  public void onGlobalLayout() {
    // Gives the overlay the header image's height, then forces one repositioning through isInit.
    if (mainAreaMessageLayout == null) {
      return;
    }
    int height = zoomImageView.getHeight();
    // 图片高度有变化的话才重新布局
    if (height <= 0 || mainAreaImageViewHeight == height) {
      return;
    }

    isInit = true;
    mainAreaImageViewHeight = height;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainAreaMessageLayout.getLayoutParams();
    params.height = height;
    mainAreaMessageLayout.setLayoutParams(params);
    changeMainAreaMessageLayoutLocation();
  }

  /**
   * 改变区域信息的位置
   */
  private void changeMainAreaMessageLayoutLocation() {
    // The first call stores the image's screen position. Later calls reposition only when its y
    // has moved or isInit is set.
    int[] location = ScreenUtils.getLocationOnScreen(zoomImageView);

    if (screenLocation == null) {
      screenLocation = location;
    }

    if (screenLocation[1] != location[1] || isInit) {
      isInit = false;

      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      Rect rect = new Rect();
      Window window = getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(rect);
      // Screen height minus the visible frame height is used as the status bar height. For
      // example, 1920 - 1845 = 75, so an image at screen y 300 puts the overlay at y 225.
      int statusBarHeight = displayMetrics.heightPixels - rect.height();

      screenLocation[1] = location[1];
      mainAreaMessageLayout.setY(screenLocation[1] - statusBarHeight);
      location = ScreenUtils.getLocationOnScreen(bottomLineView);
      int[] locationOnScreen = ScreenUtils.getLocationOnScreen(mainAreaMessageTextView);
      // The overlay becomes invisible when bottomLineView's top sits lower on screen than the area
      // name's top, and visible otherwise.
      mainAreaMessageLayout.setVisibility(location[1] > locationOnScreen[1] ? View.INVISIBLE : View.VISIBLE);
    }
  }

  @Override
  public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
    // While scrolling, the navigation background is nearly transparent (alpha 20 of 255).
    // onScrollStop restores full opacity.
    if (navigationButton != null) {
      navigationButton.getBackground().setAlpha(20);
    }
  }

  @Override
  public void onScrollStop(ScrollView scrollView) {
    if (navigationButton != null) {
      navigationButton.getBackground().setAlpha(255);
    }
  }

  /**
   * A height change while the header zooms moves the image, so the overlay is rechecked.
   */
  @Override
  public void onChanged(int width, int heigth, int oldWidth, int oldHeight) {
    changeMainAreaMessageLayoutLocation();
  }

  @Override
  protected void onDestroy() {
    // Cancelling the timer stops new ticks. Clearing the handler drops ticks already posted, so
    // views are not touched after destroy.
    if (rotationTimer != null) {
      rotationTimer.cancel();
      rotationTimer = null;
    }
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void changeFragment(BaseFragment targetFragment) {

  }

  /** 数据加载状态 */
  private void dataLoadStatus(boolean status) {
    // true shows the content and hides the error view. false does the opposite.
    errorMessageView.setVisibility(status?View.GONE: View.VISIBLE);
    specialContentLayout.setVisibility(status?View.VISIBLE: View.GONE);
  }
}
