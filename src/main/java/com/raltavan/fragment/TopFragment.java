/*
 * Builds and runs the app's top screen. initWidget reads the user, token and stored location.
 * initData checks the network, hides every optional section, then starts two background threads
 * that fetch feature data and suggested itineraries. Each thread reports through an IDataLaunch
 * callback, which updates the empty view on the UI thread and posts the response to a Handler; the
 * Handler calls refreshTopFeature or refreshToItinerary to fill area tiles, tag feature rows, shop
 * cards, area links and the itinerary list. Taps either start activities or ask the IChangeTab
 * delegate to switch tabs, and each logs a tracker event. The rotating ad strip is built from the
 * ads handed in with setTopAds.
 */
package com.raltavan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvora.android.framework.convenient.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavan.R;
import com.raltavan.activity.CalendarSelectActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.FeatureAreaSelectActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureListActivity;
import com.raltavan.activity.RaltavanProductListActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.NewOpenShopListActivity;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.adapter.FeatureListAdapter;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.adapter.SuggestDayPlanAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.TagFeature;
import com.raltavan.api.model.User;
import com.raltavan.api.request.AdvertisementClickRateRequest;
import com.raltavan.api.response.TopFeatureResponse;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import com.raltavan.apithread.GetTopFeatureThread;
import com.raltavan.apithread.GetTopItineraryThread;
import com.raltavan.app.App;
import com.raltavan.callback.ChangeTabInfo;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IChangeTab;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.AddFeatureLogLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ShopType;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.FeatureRecycleLinear;
import com.raltavan.views.NewMarkView;
import com.raltavan.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.utils.SystemTool;

import permission.util.PermissionsUtil;

public class TopFragment extends RaltavanBaseFragment {
	/**
	 * Preference key holding the JSON list of every feature area. refreshTopFeature saves the list
	 * here, and both area-chooser click handlers read it back before opening
	 * FeatureAreaSelectActivity.
	 */
	public static final String FEATURE_AREA_ALL = "FEATURE_AREA_ALL";
	
	public static final int 
					FEATURE_AREA_ALL_REQUEST_CODE = 9;
	
	
	//new mark数
	public static final int
					HANDLER_NEW_MARK_SEARCH = 0,//フリーワード検索
					HANDLER_NEW_MARK_NEW_SHOP = 1,//New Shop
                    HANDLER_NEW_MARK_POPULARITY_PRODUCT = 2,//人気商品
                    HANDLER_NEW_MARK_NOTIFY = 3,//通知
                    HANDLER_NEW_MARK_FEATURE = 4;//お得情報
	
	/**
	 * Values carried in msg.arg1 for the new-mark cases of mHandler. SHOW makes the mark visible;
	 * any other value, HIDE included, makes it INVISIBLE, so the mark keeps its space in the
	 * layout.
	 */
	public static final int
					HANDLER_NEW_MARK_SHOW = 0,
					HANDLER_NEW_MARK_HIDE = 1;
	
	/**
	 * Codes for msg.what that share one value range with the new-mark codes above. Only 5 has a
	 * case in mHandler, where it calls showTopAdImg; a message with 6 matches no case and is
	 * dropped.
	 */
	public static final int
					HANDLER_TOP_AD_IMG_SHOW = 5,//广告
					HANDLER_TOP_FUNC_BTN_INFO_SHOW = 6;
	
	/**
	 * Bound root of the screen. initData registers a one-shot global layout listener on it, and
	 * the local variable of the same name in inflaterView shadows this field.
	 */
	@BindView(id = R.id.top_root)
	private FrameLayout rootView;

	/**
	 * Shown by refreshTopFeature only when more than three shops come back; widgetClick opens the
	 * new-shop list with feature id "19".
	 */
	@BindView(id = R.id.btn_new_shop, click = true)
	private Button newShopBtn;

	/**
	 * Its listener, set in initData, opens RaltavanProductListActivity with a Feature of id 7 and
	 * an empty title.
	 */
	@BindView(id = R.id.jbiListButton)
	private Button jbiListButton;

	/**
	 * widgetClick logs the tap before the camera permission check, so the tap is counted even when
	 * the scanner does not open.
	 */
	@BindView(id = R.id.scan_btn, click = true)
	private ImageView scan_btn;
	/**
	 * Sized by setImageViewStyle. refreshTopFeature later loads the first large-area image into it
	 * and gives it its click listener.
	 */
	@BindView(id = R.id.btn_feature)
	private ImageView featureBtn;

	/**
	 * With click = false this button does not go through widgetClick; initData sets its listener
	 * directly to open the feature list.
	 */
	@BindView(id = R.id.feature_id, click = false)
	private Button feature_id;

	/**
	 * Opens FeatureFolderActivity with a Feature whose id is fixed at 237.
	 */
	@BindView(id = R.id.coupon_id)
	private Button coupon_id;

	/**
	 * Opens the itinerary tab through changeTabClass rather than starting an activity.
	 */
	@BindView(id = R.id.itinerary_layout)
	private LinearLayout itinerary_layout;//行程

	@BindView(id = R.id.scan_layout)
	private LinearLayout scan_layout;//QR

	@BindView(id = R.id.trans_layout)
	private LinearLayout trans_layout;

	/**
	 * Hidden in initWidget when the app id is "1" or "7".
	 */
	@BindView(id = R.id.car_layout)
	private LinearLayout car_layout;

	/**
	 * Holds up to three second-level area tiles. It starts hidden through hideFeatureTwo and
	 * slides in only when more than two tiles arrive.
	 */
	@BindView(id = R.id.image_content)
	private LinearLayout image_content;

	/**
	 * Shown together with hot_area_line by showHotArea, once featureAreas arrive.
	 */
	@BindView(id = R.id.top_hot_area_content)
	private LinearLayout top_hot_area_content;

	@BindView(id = R.id.hot_area_line)
	private View hot_area_line;

	@BindView(id = R.id.ad_line)
	private View ad_line;

	/**
	 * Given the same height as default_img in setImageViewStyle, so the ad strip and its
	 * placeholder take up the same space.
	 */
	@BindView(id = R.id.ad_content)
	private LinearLayout ad_content;

	/**
	 * Covers topScrollView with an error or no-data message. holdAndShow in launchData brings the
	 * scroll view back.
	 */
	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;

	/**
	 * Toggled by hideSpecial and showSpecial. In refreshTopFeature the tagFeatureInfo check runs
	 * last, so that check decides the final state.
	 */
	@BindView(id = R.id.top_special_content)
	private LinearLayout top_special_content;

	@BindView(id = R.id.special_line)
	private View special_line;

	/**
	 * Paired with bew_zh_tw_content; displayZhTwView keeps exactly one of the two visible.
	 */
	@BindView(id = R.id.bew_zh_content)
	private LinearLayout bew_zh_content;

	@BindView(id = R.id.new_shop_line)
	private View new_shop_line;

	/**
	 * Cleared and refilled with at most three shop cards on each refresh that carries shops.
	 */
	@BindView(id = R.id.top_shops_content)
	private LinearLayout top_shops_content;

	/**
	 * Holds one text link per featureAreas entry; it is rebuilt on each refresh that carries that
	 * list.
	 */
	@BindView(id = R.id.feature_areas)
	private LinearLayout feature_areas;

	/**
	 * Holds one FeatureRecycleLinear row per TagFeature. The rows are built only once for each
	 * fragment instance.
	 */
	@BindView(id = R.id.feature_list_linear)
	private LinearLayout frature_linear;

	/**
	 * The scroll direction reported by its listener hides or shows the main activity's bottom bar.
	 */
	@BindView(id = R.id.topScrollView)
	private MyNaviScrollview topScrollView;


	@BindView(id = R.id.feature_area_linear, click = false)
	private LinearLayout feature_area_linear;

	@BindView(id = R.id.area_name)
	private TextView area_name;

	@BindView(id = R.id.area_name_en)
	private TextView area_name_en;

	/**
	 * Tapping it opens the area chooser with the stored list of all areas.
	 */
	@BindView(id = R.id.area_name_content)
	private LinearLayout area_name_content;

	@BindView(id = R.id.top_new_shop_content)
	private LinearLayout top_new_shop_content;

	@BindView(id = R.id.top_feature_button)
	private Button top_feature_button;

	/**
	 * Set from getActivity() in initWidget; used for intents, inflation, resources and image
	 * loading.
	 */
	private Activity aty;
	/**
	 * Set in onAttach. initWidget, initData, the data callbacks and the permission checks all use
	 * it, so each of them needs onAttach to have run first.
	 */
	private Activity activity;
	/**
	 * Replaced with a fresh instance from CommonUtil.makeKJBitmap before every image display call.
	 */
	private KJBitmap kjb;
	/**
	 * Placeholder for the ad strip. showTopAdImg hides it and shows it again if building the ads
	 * throws.
	 */
	@BindView(id = R.id.default_img, click = true)
	private ImageView default_img;

	/**
	 * Each _tw button is handled exactly like its partner in widgetClick; displayZhTwView decides
	 * which set the user sees.
	 */
	@BindView(id = R.id.btn_play, click = true)
	private Button btn_play;
	@BindView(id = R.id.btn_play_tw, click = true)
	private Button btn_play_tw;
	@BindView(id = R.id.btn_eat, click = true)
	private Button btn_eat;

	@BindView(id = R.id.btn_eat_tw, click = true)
	private Button btn_eat_tw;

	@BindView(id = R.id.btn_buy, click = true)
	private Button btn_buy;
	@BindView(id = R.id.btn_buy_tw, click = true)
	private Button btn_buy_tw;
	/**
	 * Made visible when itinerary data arrives and hidden when there is no data, an error or a
	 * null response.
	 */
	@BindView(id = R.id.top_itinerary_ll)
	private LinearLayout top_itinerary_ll;

	@BindView(id = R.id.top_itinerary_button)
	private Button top_itinerary_button;

	@BindView(id = R.id.top_trip_recycle)
	private RecyclerView top_trip_recycle;

	@BindView(id = R.id.btn_func_search, click = true)
	private Button btn_func_search;
	
	/**
	 * Only one of choice_area_content and area_name_text_content is visible at a time, and
	 * isShowAreaText records which one.
	 */
	@BindView(id = R.id.choice_area_content)
	private LinearLayout choice_area_content;
	@BindView(id = R.id.area_name_text_content)
	private LinearLayout area_name_text_content;
	
	@BindView(id = R.id.bew_zh_tw_content)
	private LinearLayout bew_zh_tw_content;
	
    /**
     * mHandler toggles the new-shop, popularity-product and feature marks; its search and notify
     * cases do nothing.
     */
    private NewMarkView mSearchNewMark,
                        mNewShopNewMark,
                        mPopularityProductNewMark,
                        mNotifyNewMark,
                        mFeatureNewMark;
	
	/**
	 * Found by id in the activity's framework FragmentManager in initWidget; showTopAdImg passes
	 * it the ad views, the ad list and the click listener.
	 */
	private TopAdFragment adFragment;

	private SettingsEntity settingEntity;

	/**
	 * Receives tab-change requests. changeTabClass returns at once while this is null.
	 */
	private IChangeTab delegate;

	/**
	 * Rebuilt on each showTopAdImg call with two more views than there are ads.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	private List<AdTop> topAds = new ArrayList<>();

	private GetTopFeatureThread getTopFeatureThread;

	private GetTopItineraryThread getTopItineraryThread;

    /**
     * token, location, userId and user are filled in initWidget and passed to exeAddFeatureLog
     * from the area click handlers.
     */
    private String token;
    private String location;
    private String userId;
    private User user;

	/**
	 * Static reference set in inflaterView, so it points at the fragment whose view was inflated
	 * most recently.
	 */
	private static TopFragment instance;

	/**
	 * Returns null until some TopFragment has inflated its view.
	 */
	public static TopFragment getInstance() {
		return instance;
	}

	private String[] imageUrls = {
			"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
			"http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
			"http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
			"http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
			"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg" };

	/**
	 * Shared placeholder image. showTopAdImg sets it to loading_image and refreshTopFeature sets
	 * it to top_area_default_img, so it holds whichever of the two ran last.
	 */
	private Bitmap loadingBitmap;

	private Message msg = new Message();

	private boolean isNewMarkLayout = false;

	/**
	 * Set to true once showTopAdImg finishes, so onResume builds the ads only once. It is reset to
	 * false on failure so that the next onResume tries again.
	 */
	private boolean topAdDsped = false;

	/**
	 * Called in initData only after the network check passes and before the two fetch threads
	 * start.
	 */
	public OnGetDataListener onGetDataListener;

	public interface OnGetDataListener {
		public abstract void onGetData();
	}

	/**
	 * フラグメントにリスナーを設定する
	 *
	 * @param onGetDataListener
	 */
	public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
		// Replaces any listener given to the constructor.
		this.onGetDataListener = onGetDataListener;
	}

	/**
	 * When the system recreates a fragment it uses the no-argument constructor, so a listener
	 * passed here has to be set again with setOnGetDataListener.
	 */
	public TopFragment(OnGetDataListener listener) {
		this.onGetDataListener = listener;
	};

	public TopFragment() {
	};

	/**
	 * Each hide/show pair toggles a section together with its separator line, so a hidden section
	 * leaves no stray divider.
	 */
	private void hideNewShop() {
		new_shop_line.setVisibility(View.GONE);
		top_new_shop_content.setVisibility(View.GONE);
	}

	private void showNewShop() {
		new_shop_line.setVisibility(View.VISIBLE);
		top_new_shop_content.setVisibility(View.VISIBLE);
	}

	private void hideHotArea() {
		hot_area_line.setVisibility(View.GONE);
		top_hot_area_content.setVisibility(View.GONE);
	}

	private void showHotArea() {
		hot_area_line.setVisibility(View.VISIBLE);
		top_hot_area_content.setVisibility(View.VISIBLE);
	}

	private void hideSpecial() {
		top_special_content.setVisibility(View.GONE);
	}

	private void showSpecial() {
		top_special_content.setVisibility(View.VISIBLE);
	}

	public IChangeTab getDelegate() {
		return delegate;
	}

	public void setDelegate(IChangeTab delegate) {
		this.delegate = delegate;
	}

	/**
	 * Inflates the layout and registers this fragment as the static instance.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing null as the parent means the container's layout parameters are not applied to
		// the inflated root.
		View rootView = inflater.inflate(R.layout.top_layout_new, null);
		instance = this;
		return rootView;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		// Looked up in the activity's framework FragmentManager, not a support one, by the
		// ad_viewpager_content id.
		adFragment = (TopAdFragment) aty.getFragmentManager().findFragmentById(R.id.ad_viewpager_content);

		user = PropertyUtils.getUserInfo(aty);
		// Defaults to an empty string, so feature logs still get a non-null user id when no user
		// is stored.
		userId = "";

		if (user != null) {
			userId = user.getUserID();
		}
		token = ((App) aty.getApplication()).getToken();
        // Uses the field set in onAttach; if the fragment has not been attached yet this line
        // throws.
        SharedPreferences preferences = activity.getSharedPreferences (
                GoogleMapUtil.SHARED_PREFERENCES_LOCATION,
                Context.MODE_PRIVATE
        );
        String latitude = preferences.getString (
                "Latitude", null
        );
        String longitude = preferences.getString (
                "Longitude", null
        );
        // For example, a stored "35.6" and "139.7" give "35.6,139.7". When nothing is stored,
        // string concatenation turns both nulls into "null", so the result is "null,null".
        location = latitude + "," + longitude;

        // The car rental entry is removed only for these two app ids.
        if("1".equals(App.getInstance().getAppId()) || "7".equals(App.getInstance().getAppId())) {
            car_layout.setVisibility(View.GONE);
        }
	}

	@Override
	protected void initData() {
		super.initData();
		// With no network it shows the network error over the scroll view and returns, before
		// listeners are set, sections are hidden or threads start.
		if (!SystemTool.isCheckNet(getActivity())) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					emptyView.showAndHold(EmptyMessageView.Type.NetworkError, topScrollView);
				}
			});
			return;
		}
		if(onGetDataListener != null) {
			onGetDataListener.onGetData();
		}
		// Every optional section is hidden first so that each one appears only when
		// refreshTopFeature finds data for it.
		displayZhTwView();
		hideSpecial();
		hideHotArea();
		hideNewShop();
        hideFeatureTwo();

		setImageViewStyle();
		
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on the first layout pass and does nothing
						// else.
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

		topScrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollStop(ScrollView scrollView) {

			}

			@Override
			public void onScrollChanged(ScrollView scrollView, int left, int top,
										int oldLeft, int oldTop) {
				// A positive difference means the content moved up. For example, top 120 and
				// oldTop 100 give 20, which hides the bar; zero or a negative value shows it.
				int y = top - oldTop;
				if (y > 0) {

					MainActivity.getInstance().hideBottomBar();

				} else {

					MainActivity.getInstance().showBottomBar();

				}
			}
		});


		area_name_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// When nothing is stored, the in-memory featureAreasAll from the last response is
				// passed on unchanged.
				String featureAreasAllString = SharedPreferencesUtil
						.getFromFile(
								aty,
								FEATURE_AREA_ALL);
				if (!TextUtils.isEmpty(featureAreasAllString)) {
					Gson gson = new Gson();
					featureAreasAll = gson.fromJson(featureAreasAllString,
							new TypeToken<ArrayList<FeatureAreaModel>>() {
							}.getType());
				}
				intent.setClass(aty, FeatureAreaSelectActivity.class);
				intent.putParcelableArrayListExtra(
						FeatureAreaSelectActivity.INTENT_KEY_SELECT_AREA_MODELS,
						featureAreasAll);
				intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
						"/Area-choice/Top/");
				ActivityUtils.skipActivity(aty, intent);

				trackerEvent("top_areaSelect",
						"tap",
                        null);
			}
		});

		// Set before the threads start, so the listener is in place before any feature rows are
		// built from a response.
		featureListAdapter.setOnNewFeatureListener(onNewFeatureListener2);

		// Both threads run at the same time; their results can arrive in either order, and each
		// one updates only its own sections.
		getTopFeatureThread = new GetTopFeatureThread(activity, null);
		getTopFeatureThread.setiDataLaunch(topFeatureDataLaunch);
		getTopFeatureThread.start();

		getTopItineraryThread = new GetTopItineraryThread(activity, null);
		getTopItineraryThread.setiDataLaunch(topItineraryDataLaunch);
		getTopItineraryThread.start();

		feature_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent_feature_list = new Intent(aty, FeatureListActivity.class);
				intent_feature_list.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/FeatureList/TOP/FeatureList/");

				ActivityUtils.skipActivity(aty, intent_feature_list);

				trackerEvent("top_featureList",
						"tap", null);
			}
		});

		coupon_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(aty, FeatureFolderActivity.class);
				Feature feature = new Feature();
				// Integer.valueOf parses the fixed text "237" into the folder's feature id.
				feature.setFeatureId(Integer
						.valueOf("237"));
				intent.putExtra("FEATURE", feature);
				intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/CouponList/TOP/");
				ActivityUtils.skipActivity(aty, intent);

				trackerEvent("top_coupon",
						"tap", null);
			}
		});

		jbiListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, RaltavanProductListActivity.class);
				Feature feature = new Feature();
				feature.setFeatureTitle("");
				feature.setFeatureId(7);
				intent.putExtra("FEATURE", feature);
				ActivityUtils.skipActivity(aty, intent);
			}
		});

		// 行程
		itinerary_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the itinerary tab with BUY as the shop type. Exceptions are printed and
				// the tap otherwise does nothing.
				try {
						changeTabClass(null, ItineraryFragment.class,
								ItineraryFragment.class, true, true,
								ShopType.BUY);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//租车
		car_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The event is logged before the web view opens; the URL and title come from
				// string resources.
				trackerEvent("find_ticket",
						"tap", null);
				
				Intent intent = new Intent(aty, CommonWebViewActivity.class);

				intent.putExtra(
						"WebURL",
						getResources().getString(
								R.string.service_car_rental_url));
				intent.putExtra("WebURLName", getResources().getString(
						R.string.service_car_rental_title));
				intent.putExtra("GAName", "/Webview/FlightTicket/");
				ActivityUtils.skipActivity(aty, intent);
			}
		});
		// 汇率
		trans_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the currency exchange screen after logging the tap.
				trackerEvent("top_rate",
						"tap", null);

				ActivityUtils.skipActivity(aty, new Intent(aty, CurrencyExchangeActivity.class));
			}
		});

		// 扫码
		scan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // jump2QR runs only when checkSelfPermission returns true for the camera
                // permission; otherwise the tap does nothing here.
                if (PermissionsUtil.checkSelfPermission (
                        activity, Manifest.permission.CAMERA,
                        0
                )) {
					trackerEvent("top_scan2",
							"tap", null);

					jump2QR();
				}
			}
		});
	}

 	/**
 	 * Keeps the attaching activity, which later lifecycle steps read through the activity field.
 	 */
 	public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;
    }

	@Override
	public void onResume() {
		super.onResume();
		Logger.e(topAds.size());
		// Builds the ad strip only once, and only after setTopAds has supplied a non-empty list.
		if (!topAdDsped
				&& topAds != null && topAds.size() > 0) {
			showTopAdImg();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		//add GA
		Map<Integer, String> gaParamMap = MyNaviGAUtils.getGAUserParams(getActivity());
		// When a user is stored, custom dimension 40 carries the user id alongside the standard
		// user parameters.
		if (PropertyUtils.getUserInfo(getActivity()) != null) {
			gaParamMap.put(40, PropertyUtils.getUserInfo(getActivity()).getUserID());
		}
		trackerCustomDimension("/Top/", gaParamMap);
		
		// Restores whichever area header was showing last, because isShowAreaText survives while
		// the fragment instance lives.
		if (isShowAreaText) {
			showAreaTextContent();
		} else {
			showChoiceContent();
		}
	}


	public void setTopAds(List<AdTop> topAds) {
		// Stores the list only. Nothing is built until onResume runs or mHandler receives
		// HANDLER_TOP_AD_IMG_SHOW.
		this.topAds = topAds;
	}

	public void setSettingEntity(SettingsEntity settingEntity) {
		this.settingEntity = settingEntity;
	}

	/**
	 * 巡回広告表示.
	 */
	private void showTopAdImg() {
		// Builds a wrap-around list: the last ad, every ad in order, then the first ad. For ads A,
		// B, C the views are C, A, B, C, A, so a pager can step past either end. An empty list
		// throws at get(size - 1); the catch then shows default_img and leaves topAdDsped false.
		try {
			default_img.setVisibility(View.GONE);
			views.clear();

			loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),
					R.drawable.loading_image);

			// 将最后一个ImageView添加进来
			ImageView view = (ImageView) LayoutInflater.from(aty).inflate(
					R.layout.view_adimg, null);
			kjb = CommonUtil.makeKJBitmap(aty);
			kjb.display(view, topAds.get(topAds.size() - 1).getImage(),
					loadingBitmap);
			views.add(view);
			for (int i = 0; i < topAds.size(); i++) {
				ImageView iv = (ImageView) LayoutInflater.from(aty).inflate(
						R.layout.view_adimg, null);
				kjb = CommonUtil.makeKJBitmap(aty);
				kjb.display(iv, topAds.get(i).getImage(), loadingBitmap);
				views.add(iv);
			}
			// 将第一个ImageView添加进来
			view = (ImageView) LayoutInflater.from(aty).inflate(
					R.layout.view_adimg, null);
			kjb = CommonUtil.makeKJBitmap(aty);
			kjb.display(view, topAds.get(0).getImage(), loadingBitmap);
			views.add(view);
			// Cycling and automatic rotation are turned on only when there is more than one ad; a
			// single ad stays still.
			if (topAds.size()>1) {
				adFragment.setCycle(true);
			}
			
			adFragment.setData(views,topAds,mAdViewListener);
			if (topAds.size()>1) {
				adFragment.setWheel(true);
			}
			
			// The value 3000 is handed to the ad fragment as its rotation time.
			adFragment.setTime(3000);
			
			adFragment.setIndicatorCenter();
			topAdDsped = true;
		} catch (Exception e) {
			topAdDsped = false;
			default_img.setVisibility(View.VISIBLE);
		}
	}

	private void changeTabClass(ChangeTabInfo cti,
			Class<? extends Fragment> tabClass,
			Class<? extends RaltavanBaseFragment> fragmentClass,
			boolean isShowSearchFilter, boolean isShowProductAll, ShopType shopType) {
		// Without a delegate no tab change happens, and the has_new_shop flag is not cleared
		// either.
		if (delegate == null) {
			return;
		}

		// The bundle carries the child fragment class, the show-product flag and the shop type;
		// MainActivity.MAP_CHILD_FRAGMENT is the key for the class.
		Bundle bundle = new Bundle();
		bundle.putSerializable(MainActivity.MAP_CHILD_FRAGMENT, fragmentClass);
		bundle.putBoolean("isShowProduct", isShowProductAll);
		bundle.putSerializable("shopType",
				shopType);
		cti = new ChangeTabInfo();
		cti.setTarget(tabClass);
		cti.setData(bundle);
		delegate.onTabChange(cti);
		// Writing "no" runs after every delegated tab change, whichever tab was chosen.
		SharedPreferencesUtil.saveToFile(getActivity(), "has_new_shop", "no");
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);

		// Any exception in the switch shows the AE0005 toast. The inner try blocks around
		// changeTabClass swallow their own exceptions, so the tracker event below them still
		// fires.
		try {
		switch (v.getId()) {
			case R.id.btn_new_shop:
				Intent i = new Intent();
				i.putExtra("FEATUREID", "19");
				i.setClass(aty, NewOpenShopListActivity.class);
				ActivityUtils.skipActivity(aty, i);

				// Tapping the new-shop button clears the has_new_open_shop flag.
				SharedPreferencesUtil.saveToFile(getActivity(),"has_new_open_shop","no");

				tracker("/Top/shoplist/");

				trackerEvent("top_shoplist",
						"tap",
                        null);
				break;
			case R.id.scan_btn:
				// Both screen dimensions are logged before the permission check, so they are
				// recorded even when the scanner does not open.
				trackerCustomDimension("/QR/", null);
				trackerCustomDimension("/QR/Top/", null);

				trackerEvent("top_scan",
						"tap", null);

                if (PermissionsUtil.checkSelfPermission (
                        activity, Manifest.permission.CAMERA,
                        0
                )) {
					jump2QR();
				}
				break;
			case R.id.btn_func_search:

					Intent intent = new Intent(aty,
							QuickSearchActivity.class);
					ActivityUtils.skipActivity(aty, intent);
					tracker("/Search/");

					trackerEvent("top_search",
							"tap",
                            null);

					tracker("/Search/Top/");
				break;
		case R.id.btn_play:
		case R.id.btn_play_tw:
			try {
				// Play, eat and buy share MapSwitchFragment and MapShopListFragment and differ
				// only in shop type and in the show-product flag, which is true only for buy.
				changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true,
						false, ShopType.PLAY);
			} catch (Exception e) {
			}
				trackerEvent("top_playing",
						"tap",
                        null);
			break;
		case R.id.btn_eat:
		case R.id.btn_eat_tw:
			try {
				changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true,
						false, ShopType.EAT);
			} catch (Exception e) {
			}
				trackerEvent("top_eating",
						"tap",
						null);
			break;

		case R.id.btn_buy:
		case R.id.btn_buy_tw:
			try {
				changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true,
						true, ShopType.BUY);
				// Logged only when changeTabClass returns without throwing.
				tracker("/Product-list/Top-shopping/");
			} catch (Exception e) {
			}
				trackerEvent("top_shopping",
						"tap",
						null);

			break;
		// Has a case so that a tap on the placeholder does nothing.
		case R.id.default_img:
			break;
		}
		} catch (Exception e) {
			new ToastUtils(getActivity()).show(R.string.AE0005);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_FIRST_USER from a started activity switches to the itinerary tab.
		if (resultCode == Activity.RESULT_FIRST_USER) {

			try {
				changeTabClass(null, ItineraryFragment.class,
						ItineraryFragment.class, true, true, ShopType.BUY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(resultCode == 9001){
			// Uses the start-date key if that extra exists and the end-date key otherwise; the
			// value found is shown as a toast.
			String key  = data.getStringExtra(CalendarSelectActivity.INTENT_KEY_START_DATE) != null?CalendarSelectActivity.INTENT_KEY_START_DATE:CalendarSelectActivity.INTENT_KEY_END_DATE;
				String text = data.getStringExtra(key);		
				ToastUtil.showToast(aty, text);
		}
	}

	public void jump2QR() {
		Intent i = new Intent(getActivity(),
				ScanActivity.class);
		// Tells the scanner whether the simplified-language variant is active.
		i.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
		ActivityUtils.skipActivity(aty, i);
	}

	private void setImageViewStyle() {
		// The returned array holds the width in slot 0 and the height in slot 1. The same size
		// goes to default_img and featureBtn, and the same height to ad_content.
		int [] widthAndHeight = DensityUtil.getImageWidthAndHeight(aty, 1, 10);
		Logger.e(widthAndHeight[0]);
		Logger.e(widthAndHeight[1]);
		ViewGroup.LayoutParams defaultLP = default_img.getLayoutParams();
		defaultLP.width = widthAndHeight[0];
		defaultLP.height = widthAndHeight[1];
		default_img.setLayoutParams(defaultLP);
		
		ViewGroup.LayoutParams featureLP = featureBtn.getLayoutParams();
		featureLP.width = widthAndHeight[0];
		featureLP.height= widthAndHeight[1];
		featureBtn.setLayoutParams(featureLP);
		
		LinearLayout.LayoutParams adContentLP = (LinearLayout.LayoutParams) ad_content.getLayoutParams();
		adContentLP.height = widthAndHeight[1];
		ad_content.setLayoutParams(adContentLP);
	}

	/**
	 * top画面广告用监听器
	 */
	private TopAdFragment.AdViewListener mAdViewListener = new TopAdFragment.AdViewListener() {
		// Handles a tap on one ad: log it, build the intent, jump (with a login check when the ad
		// requires one) and send a click log.
		@Override
		public void onImageClick(AdTop adTop, int position, View imageView) {
			String name = "";
			try {
				if (adTop != null) {
					// The event label has the form "adId,featureTitle,adType".
					name = adTop.getAdId() + "," + adTop.getFeatureTitle()
							+ "," + adTop.getAdType();

					trackerEvent("top_banner",
							"tap", name);
				}

			// The whole AdTop goes with the intent under "AD" for every ad type.
			Intent intent = new Intent();
			intent.putExtra("AD", adTop);
				// Ad type 6 points at a feature whose id is the ad's target id. Template flag 3
				// marks an article; flag 4 marks a folder and replaces the feature under
				// GA_SCREEN_MIGRATE_OBJECT with a GAParamModel holding the same id.
				if (6 == Integer.valueOf(adTop.getAdType())) {
					Feature feature = new Feature();
					feature.setFeatureId(Integer.valueOf(adTop.getTargetId()));
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
					int templateFlg = Integer.parseInt(adTop.getTemplateFlg());
					switch (templateFlg) {
						case 3:
							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
									"/Article/Top-Banner/");
							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT,
									feature);
							break;
						case 4:
							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
									"/Folder/Top-Banner/");
							GAParamModel mGAParamModel = new GAParamModel();
							mGAParamModel.setId(feature.getFeatureId() + "");

							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, mGAParamModel);
							break;
						default:
							break;
					}
				}
				// isMustLogin turns the ad's premium flag into the login requirement that exeJump
				// applies before starting the intent.
				PremiumJumpLoginUtils
						.exeJump(
								intent,
								aty,
								PremiumJumpLoginUtils.isMustLogin(adTop
										.getPremiumFlg()));
				// Sent on its own thread so the network call does not block the UI. Any exception
				// above, such as a non-numeric type or flag, skips both the jump and this log.
				new TopADLogSend(adTop.getAdId()).start();
			} catch (Exception e) {
			}

		}
	};
	
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment. Because it overrides dispatchMessage, every message goes through this
	 * switch, including messages that carry a Runnable.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			int handleType = msg.what;

			switch (handleType) {

				case HANDLER_NEW_MARK_SEARCH://フリーワード検索
					break;

				case HANDLER_NEW_MARK_NEW_SHOP://New Shop
					if(msg.arg1 == HANDLER_NEW_MARK_SHOW){
						mNewShopNewMark.setVisibility(View.VISIBLE);
					}else {
						mNewShopNewMark.setVisibility(View.INVISIBLE);
					}
					break;

				case HANDLER_NEW_MARK_POPULARITY_PRODUCT://人気商品
					if(msg.arg1 == HANDLER_NEW_MARK_SHOW){
						mPopularityProductNewMark.setVisibility(View.VISIBLE);
					}else {
						mPopularityProductNewMark.setVisibility(View.INVISIBLE);
					}
					break;

				case HANDLER_NEW_MARK_NOTIFY://通知
					break;

				case HANDLER_NEW_MARK_FEATURE: //お得情報

					if (msg.arg1 == HANDLER_NEW_MARK_SHOW) {
						mFeatureNewMark.setVisibility(View.VISIBLE);
					} else {
						mFeatureNewMark.setVisibility(View.INVISIBLE);
					}
					break;

				case HANDLER_TOP_AD_IMG_SHOW://広告イメージを表示

					showTopAdImg();
					break;
			}
		}
	};
	
	/**
	 * Filled from the latest response or from the stored JSON, and passed to the area chooser.
	 */
	private ArrayList<FeatureAreaModel> featureAreasAll = new ArrayList<>();
	
	private List<Feature> features = new ArrayList<>();
	
	/**
	 * Once true, later responses do not rebuild the tag feature rows.
	 */
	private boolean addFeatureRecycleFlag = false;
	private boolean addFeatureAreaFlag = false;

	/**
	 * onNewFeatureListener2 sets its GA category from each tapped feature's template flag.
	 */
	FeatureListAdapter featureListAdapter = new FeatureListAdapter(aty);

	NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener2 = new NewFeatureAdapter.OnNewFeatureListener() {
		@Override
		public void OnNewFeatureClick(Feature feature) {
			// The event label has the form "featureId,featureTitle,templateFlg".
			String EVENT_ACTION_ELEMENT = feature.getFeatureId() + "," + feature.getFeatureTitle() + "," + feature.getTemplateFlg();


			trackerEvent("top_feature",
					"tap",
					EVENT_ACTION_ELEMENT);

			// Flag 3 selects the article category and 4 the folder category; any other value
			// leaves the previous category in place.
			int parseInt = Integer.valueOf(feature.getTemplateFlg());
			switch (parseInt) {
				case 3:

					featureListAdapter.setGaCategory("/Article/Top/");
					break;
				case 4:
					featureListAdapter.setGaCategory("/Folder/Top/");
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * True while the large-area name header is showing and false while the chooser prompt is
	 * showing.
	 */
	private boolean isShowAreaText = false;//是否显示当前区域

	public IDataLaunch topFeatureDataLaunch = new IDataLaunch() {
		@Override
		public void launchData(final ResponseInfo obj) {
			// The callback posts the view change to the UI thread and passes the data to
			// topFeatureHandler, which also handles it on its looper.
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TopFragment.this.emptyView.holdAndShow(TopFragment.this.topScrollView);
				}
			});
			// obtainMessage sets the handler as the message's target, so sendToTarget delivers it
			// to topFeatureHandler with what 0.
			Message message  =  topFeatureHandler.obtainMessage();
			message.what = 0;
			message.obj = obj;
			message.sendToTarget();
		}

		@Override
		public void launchNoData() {
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// No data leaves the scroll view hidden behind the no-data message.
					emptyView.showAndHold(EmptyMessageView.Type.NoData,topScrollView);
				}
			});

		}

		@Override
		public void launchDataError(final ErrorInfo info) {
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TopFragment.this.emptyView.showAndHold(EmptyMessageView.Type.NetworkError, TopFragment.this.topScrollView);
					// Tapping the error view runs initData again, which checks the network and
					// restarts both fetch threads.
					TopFragment.this.emptyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initData();
						}
					});
				}
			});
			// Messages with what 1 reach the handler's default case and are ignored.
			Message message  =  topFeatureHandler.obtainMessage();
			message.what = 1;
			message.obj = info.getThrowable();
			message.sendToTarget();
		}
	};
	
	public IDataLaunch topItineraryDataLaunch = new IDataLaunch() {
		@Override
		public void launchData(ResponseInfo obj) {
			// The itinerary section becomes visible before its list is filled.
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					top_itinerary_ll.setVisibility(View.VISIBLE);
				}
			});
			// Sent to toItineraryHandler, which calls refreshToItinerary.
			Message msg = toItineraryHandler.obtainMessage();
			msg.what = 0;
			msg.obj = obj;
			msg.sendToTarget();
		}

		@Override
		public void launchNoData() {
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					top_itinerary_ll.setVisibility(
							View.GONE
					);
				}
			});
		}

		@Override
		public void launchDataError(ErrorInfo info) {
			TopFragment.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					top_itinerary_ll.setVisibility(View.GONE);
				}
			});
			Message msg = toItineraryHandler.obtainMessage();
			msg.what = 1;
			msg.obj = info.getThrowable();
			msg.sendToTarget();
		}
	};
	
	/**
	 * Only what 0 is handled. The cast expects the ResponseInfo data to be a TopFeatureResponse.
	 */
	public Handler topFeatureHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
			switch (type) {
			case 0:
				ResponseInfo responseInfo = (ResponseInfo)msg.obj;
				TopFeatureResponse responseData = (TopFeatureResponse) responseInfo.getData();
				TopFragment.this.refreshTopFeature(responseData);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Mirrors topFeatureHandler but casts the data to TopSuggestItineraryResponse.
	 */
	public Handler toItineraryHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
			switch (type) {
			case 0:
				ResponseInfo responseInfo = (ResponseInfo)msg.obj;
				TopSuggestItineraryResponse responseData = (TopSuggestItineraryResponse) responseInfo.getData();
				TopFragment.this.refreshToItinerary(responseData);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * A null response hides the itinerary section; otherwise the day plans go into a new adapter
	 * on each call.
	 */
	public void refreshToItinerary(TopSuggestItineraryResponse responseData) {
		if (responseData != null) {
			List<DayPlanInfo> dayPlans = responseData.getDayPlans();
			top_itinerary_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Exceptions, including one from a null delegate, are printed and the tap
						// otherwise does nothing.
						delegate.onItineraryTabChange();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			top_trip_recycle.setLayoutManager(new LinearLayoutManager(aty));
			SuggestDayPlanAdapter mSuggestDayPlanAdapter = new SuggestDayPlanAdapter(
					aty, dayPlans, 9);
			mSuggestDayPlanAdapter.setDefaultView(R.layout.itinerary_item);
			top_trip_recycle.setHasFixedSize(true);
			top_trip_recycle.setAdapter(mSuggestDayPlanAdapter);
		} else {
			top_itinerary_ll.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fills the screen section by section: large area header, second-level tiles, feature button,
	 * tag feature rows, shop cards and area text links. A null response leaves featureAreasAll and
	 * features holding their earlier values, while every other section is treated as empty.
	 */
	public void refreshTopFeature(TopFeatureResponse reponseData){

		List<FeatureAreaModel> featureAreaOnes;
		List<FeatureAreaModel> featureAreaTwos;
		List<FeatureAreaModel> featureAreas;
		List<TagFeature> tagFeatureInfo;
		List<Shop> shops;
		if (reponseData != null) {
			featureAreaOnes = reponseData.getFeatureAreaOnes();
			featureAreaTwos = reponseData.getFeatureAreaTwos();
			featureAreas = reponseData.getFeatureAreas();
			tagFeatureInfo = reponseData.getTagFeatureInfo();
			reponseData.getFeatureTeachMes();
			featureAreasAll = (ArrayList<FeatureAreaModel>)reponseData.getFeatureAreasAll();
			shops = reponseData.getShops();
			features = reponseData.getFeatures();
		} else {
			featureAreaOnes = null;
			featureAreaTwos = null;
			featureAreas = null;
			tagFeatureInfo = null;
			shops = null;
		}
		// Saved only when non-empty, so an empty list keeps the earlier stored copy for the
		// chooser.
		if (featureAreasAll != null&& !featureAreasAll.isEmpty()) {
			SharedPreferencesUtil.saveToFile(aty, FEATURE_AREA_ALL, new Gson().toJson(featureAreasAll));
		}
		
		loadingBitmap = BitmapFactory.decodeResource(aty.getResources(), R.drawable.top_area_default_img);
		
		if (featureAreaOnes != null && !featureAreaOnes.isEmpty()) {
			
			// Only the first large area is shown. Its tap logs feature type "1" with the user id,
			// token and location, and the header then switches from the chooser prompt to the area
			// name.
			final FeatureAreaModel model = featureAreaOnes.get(0);
			area_name.setText(model.getFeatureAreaName());
			area_name_en.setText(model
					.getFeatureAreaNameEng());
			area_name_content.setVisibility(View.VISIBLE);
			// set image bg
			kjb = CommonUtil.makeKJBitmap(aty);
			kjb.display(featureBtn, model.getFeatureAreaImage(), loadingBitmap);
			featureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// ONE代表大地域ID
					intent.putExtra("FEATURE_AREA_ONE_ID",
							model.getFeatureAreaId());
					intent.setClass(aty, SpecialEditionActivity.class);
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
							"/B-area/Top/");
					ActivityUtils.skipActivity(aty, intent);
					new AddFeatureLogLogic(null)
					.exeAddFeatureLog(
							userId,
							token,
							model.getFeatureAreaId(),
							"1",
							location);
					trackerEvent(
							"top_mainArea",
							"tap",
							model.getFeatureAreaName());
					}
				});
			//初期化と選択は表示を変える
			showAreaTextContent();
		}else{
			// Without a large area the chooser prompt is shown, unless the name header is already
			// showing.
			if (!isShowAreaText) {
				showChoiceContent();
			}
		}
		

		final int[] widthAndHeight = DensityUtil.getImageWidthAndHeight(aty, 3, 30);

		if (featureAreaTwos != null && !featureAreaTwos.isEmpty()) {

			LayoutInflater inflater = LayoutInflater.from(aty);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthAndHeight[0],widthAndHeight[1]);
			layoutParams.leftMargin = (int)aty.getResources().getDimension(R.dimen.margin_1_level);
			layoutParams.rightMargin = (int)aty.getResources().getDimension(R.dimen.margin_1_level);

			// Existing tiles are removed so that a second response does not add duplicates.
			if (image_content.getChildCount() != 0) {
				image_content.removeAllViews();
			}

			// Caps the tile count at three: five areas give 3 tiles, two give 2.
			int size  = featureAreaTwos.size() >= 3 ? 3 : featureAreaTwos.size();

			for (int i = 0;i<size;++i) {

				final FeatureAreaModel model = featureAreaTwos.get(i);

				RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.two_area_item_layout,null);
				// One LayoutParams object with the same size and side margins is shared by every
				// tile.
				rl.setLayoutParams(layoutParams);
				image_content.addView(rl);
				ImageView imageView = (ImageView) rl.findViewById(R.id.imageView);
				TextView area_name = (TextView) rl.findViewById(R.id.area_name);
				TextView area_name_en = (TextView)rl.findViewById(R.id.area_name_en);


				String imageUrl = model.getFeatureAreaImage();
				String areaName = model.getFeatureAreaName();

				// set image
				kjb = CommonUtil.makeKJBitmap(aty);
				kjb.display(imageView, imageUrl,loadingBitmap);

				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.width = widthAndHeight[0];
				params.height = widthAndHeight[1];
				imageView.setLayoutParams(params);

				area_name.setText(areaName);
				area_name_en.setText(model
						.getFeatureAreaNameEng());

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ONE代表大地域ID
						intent.putExtra("FEATURE_AREA_ONE_ID",
								model.getFeatureParentAreaId());
						intent.putExtra("FEATURE_AREA_TWO_ID",
								model.getFeatureAreaId());
						intent.setClass(aty, SpecialEditionActivity.class);
						intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
								"/S-area/Top/");
						ActivityUtils.skipActivity(aty, intent);
						new AddFeatureLogLogic(null)
						.exeAddFeatureLog(userId, token,
								model.getFeatureAreaId(),
								"1", location);

						// The label has the form "parent,child"; when there is no large area it
						// starts with just a comma, such as ",child".
						FeatureAreaModel featureAreaModel = featureAreaOnes != null
								&& !featureAreaOnes.isEmpty() ? featureAreaOnes
								.get(0) : null;
						String name = "";
						if (featureAreaModel != null
								&& !TextUtils.isEmpty(featureAreaModel
										.getFeatureAreaName())) {
							name = featureAreaModel.getFeatureAreaName();
						}
						name += "," + model.getFeatureAreaName();
						trackerEvent(
								"top_subArea",
								"tap",
								name);

					}
				});
			}
			// With one or two tiles the views are added but image_content stays hidden; three or
			// more slide it into view.
			if (featureAreaTwos.size() > 2) {
				showFeatureTwo();
			}
		}
		
		

		// A non-null list wires the feature-list button. The tag block below runs afterwards and
		// decides whether the special section stays visible.
		if (features != null) {

			top_feature_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent_feature_list = new Intent(aty,
							FeatureListActivity.class);
					intent_feature_list.putExtra(GAUtils.GA_SCREEN_MIGRATE,
							"/FeatureList/TOP/FeatureList/");
					ActivityUtils.skipActivity(aty,
							intent_feature_list);

					trackerEvent("top_featureList",
							"tap", null);

				}
			});

			if(features.isEmpty()){
				hideSpecial();
			}else{
				showSpecial();
			}
		}






		if (tagFeatureInfo != null&&tagFeatureInfo.size()>0) {
			showSpecial();
			// Rows are built only on the first non-empty tag response; each row receives its index
			// and the shared feature listener.
			if (!addFeatureRecycleFlag) {
				frature_linear.removeAllViews();
				int i = 0;
				for (final TagFeature tagFeature : tagFeatureInfo) {
					FeatureRecycleLinear featureRecycleLinear = new FeatureRecycleLinear(aty, tagFeature, onNewFeatureListener2, i, new FeatureRecycleLinear.FeatureRecycleLinearListener() {
						@Override
						public void rssOnclick() {
							trackerEvent(
									"top_rss",
									"tap",
									null);
						}
					});
					frature_linear.addView(featureRecycleLinear);
					i++;
				}
				addFeatureRecycleFlag = true;
			}
		}else{
			hideSpecial();
		}

		// The new-shop button is shown when more than three shops arrive and is not hidden again
		// here.
		if (shops != null) {
			top_shops_content.setVisibility(View.VISIBLE);
			final int[] widthAndHeight1 = DensityUtil.getImageWidthAndHeight(aty, 3, 30);
            top_shops_content.removeAllViews();
			if (shops.size() > 3) {
				newShopBtn.setVisibility(View.VISIBLE);
			}

            LayoutInflater inflater = LayoutInflater.from(aty);

            int size = shops.size() > 3 ? 3 : shops.size();

			for (int index = 0; index < size; index++) {

                final Shop shop = shops.get(index);

                View view1 = inflater.inflate(R.layout.top_shop_item_layout,
                        null);

                ImageView imageView = (ImageView) view1.findViewById(R.id.top_shop_img);
                TextView shopNameTv = (TextView) view1.findViewById(R.id.top_shop_name);

				ViewGroup.LayoutParams layoutParams = imageView
						.getLayoutParams();
				
				layoutParams.width = widthAndHeight1[0];
				// Integer division runs before the multiplication, so a width of 301 gives 301 / 4
				// = 75, then 75 * 3 = 225.
				layoutParams.height = widthAndHeight1[0]/4*3;

				imageView.setLayoutParams(layoutParams);

				// The placeholder is set first so the card is not blank while the remote image
				// loads.
				imageView.setImageBitmap(loadingBitmap);
				kjb = CommonUtil.makeKJBitmap(aty);
				kjb.display(imageView, shops.get(index).getShopImage(), loadingBitmap);


				shopNameTv.setText(shops.get(index).getShopName());
				top_shops_content.addView(view1);

				view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity,ShopInfoActivity.class);

						intent.putExtra("shopId", shop.getShopId());
						if (shop.getShopName() != null) {
							intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", shop.getShopName());
						}

						//get ga
						ArrayList<Object> gaShopInfoList = new ArrayList<>();

						GAModel model = new GAModel();
						model.setScreenName("/Shop/Top/");
						ArrayList<String> params = new ArrayList<String>();
						params.add(shop.getShopId());
						params.add(shop.getShopName());
						model.setParams(params);
						gaShopInfoList.add(model);
						// The list goes under the key "GAModel", the class's simple name, and
						// carries one GAModel whose parameters are the shop id and shop name.
						intent.putExtra(GAModel.class.getSimpleName(), gaShopInfoList);

						ActivityUtils.skipActivity(aty,intent);

                        String featureId = shop.getShopId();
						String featureTitle = shop.getShopName();
						String ele = featureId + "," + featureTitle;
						trackerEvent(
								"top_shop",
								"tap",
								ele);

                    }
                });
			}
			showNewShop();
		}

		if (featureAreas != null) {
			feature_areas.removeAllViews();

			for (int i = 0; i <featureAreas.size(); i++) {

				final FeatureAreaModel featureAreaModel = featureAreas.get(i);

				// Every link gets a margin of margin_1_level on all four sides.
				TextView textView =  (TextView) aty.getLayoutInflater().inflate(R.layout.feature_area_item, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins((int)aty.getResources().getDimension(R.dimen.margin_1_level),
										(int)aty.getResources().getDimension(R.dimen.margin_1_level),
										(int)aty.getResources().getDimension(R.dimen.margin_1_level),
										(int)aty.getResources().getDimension(R.dimen.margin_1_level));
				textView.setLayoutParams(layoutParams);
				textView.setText(featureAreaModel.getFeatureAreaName());
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A parent id of "0" marks a large area, which passes only its own id. Any
						// other value marks a sub-area, which passes both its parent id and its
						// own id. Both branches log feature type "2".
						if (!"0".equals(featureAreaModel
								.getFeatureParentAreaId())) {
							intent.putExtra("FEATURE_AREA_ONE_ID",
									featureAreaModel.getFeatureParentAreaId());
							intent.putExtra("FEATURE_AREA_TWO_ID",
									featureAreaModel.getFeatureAreaId());
							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
									"/S-area/Top-text/");
							new AddFeatureLogLogic(null)
									.exeAddFeatureLog(userId, token,
											featureAreaModel.getFeatureAreaId(),
											"2", location);
							// The label puts the area name after the comma for sub-areas and
							// before it for large areas, such as ",Name" versus "Name,".
							String ga = "," + featureAreaModel.getFeatureAreaName();
							trackerEvent(
									"top_recommentArea",
									"tap",
									ga);
						} else {
							intent.putExtra("FEATURE_AREA_ONE_ID",
									featureAreaModel.getFeatureAreaId());
							intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
									"/B-area/Top-text/");
							new AddFeatureLogLogic(null)
									.exeAddFeatureLog(userId, token,
											featureAreaModel.getFeatureAreaId(),
											"2", location);
							String ga = featureAreaModel.getFeatureAreaName()
									+ ",";
								trackerEvent(
									"top_recommentArea",
										"tap",
									ga);
						}
						intent.setClass(aty, SpecialEditionActivity.class);
						ActivityUtils.skipActivity(aty, intent);
					}
				});

				feature_areas.addView(textView);
			}
			showHotArea();
		}
	}


	/**[画像表示領域拡張]
	 *
	 */
	private void showFeatureTwo(){
		// Slides the view from one full height above its place down into place over 500 ms. It
		// runs only when the view is GONE, so repeated calls do not replay the animation.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);

		if (image_content.getVisibility() == View.GONE) {
			image_content.setVisibility(View.VISIBLE);
			image_content.startAnimation(animation);
		}
	}

	/**[画像表示領域縮小]
	 *
	 */
	private void hideFeatureTwo(){

		// Hides the tile area without animation, and only when it is currently visible.
		if (image_content.getVisibility() == View.VISIBLE) {
			image_content.setVisibility(View.GONE);
		}
	}




	private void displayZhTwView(){
		// Simplified mode shows bew_zh_content; any other mode shows bew_zh_tw_content.
		if (App.getInstance().isSimplified()) {
			bew_zh_content.setVisibility(View.VISIBLE);
			bew_zh_tw_content.setVisibility(View.GONE);
		}else{
			bew_zh_content.setVisibility(View.GONE);
			bew_zh_tw_content.setVisibility(View.VISIBLE);
		}
	}

	//大地域の初期化を表示する。
	private void showChoiceContent(){
		// Shows the chooser prompt and sets its click listener again on every call. Unlike
		// area_name_content, this listener logs no tracker event.
		area_name_text_content.setVisibility(View.GONE);
		choice_area_content.setVisibility(View.VISIBLE);
		choice_area_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String featureAreasAllString = SharedPreferencesUtil
						.getFromFile(
								aty,
								FEATURE_AREA_ALL);
				if (!TextUtils.isEmpty(featureAreasAllString)) {
					Gson gson = new Gson();
					featureAreasAll = gson.fromJson(featureAreasAllString,
							new TypeToken<ArrayList<FeatureAreaModel>>() {
							}.getType());
				}
				intent.setClass(aty, FeatureAreaSelectActivity.class);
				intent.putParcelableArrayListExtra(
						FeatureAreaSelectActivity.INTENT_KEY_SELECT_AREA_MODELS,
						featureAreasAll);
				intent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
						"/Area-choice/Top/");
				ActivityUtils.skipActivity(aty, intent);

			}
		});
		isShowAreaText = false;
	}

	//大地域のすべて表示を表示する。
	private void showAreaTextContent(){
		// Shows the area name header; refreshTopFeature calls this after it fills the header.
		area_name_text_content.setVisibility(View.VISIBLE);
		choice_area_content.setVisibility(View.GONE);
		isShowAreaText = true;
	}



	/**
	 * Sends one ad click-rate request on its own thread, using the user token, the ad id and a top
	 * flag of "1"; any exception is printed.
	 */
	private class TopADLogSend extends Thread {
		private int ADId;

		public TopADLogSend(int adId) {
			ADId = adId;
		}

		@Override
		public void run() {
			try {
				// Reads getUserToken, while initWidget reads getToken for the feature logs.
				String userToken = ((App) aty.getApplication())
						.getUserToken();
				AdvertisementClickRateRequest request = new AdvertisementClickRateRequest();
				request.setToken(userToken);
				request.setAdId(ADId);
				request.setTopFlag("1");
				DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
}
