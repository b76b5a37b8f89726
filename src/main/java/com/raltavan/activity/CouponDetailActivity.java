/*
 * Shows the details of one coupon passed in through the launching Intent, fills a long table of
 * shop fields, and sends analytics for the screen. initWidget reads the coupon, starts location
 * lookup on a background thread and sends a view event. initData then sets up the title bar,
 * reports screen paths, fills the fields, wires click handlers, loads the shop image and map, and
 * attaches the scroll fade. Clicks lead to dialing, a web view, in-app navigation, currency
 * exchange, reservation, QR scanning or sharing. The location listener started in initWidget is
 * stopped in onDestroy.
 */
package com.raltavan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.app.App;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PermissionDialogUtils;
import com.raltavan.utils.PhoneAction;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.GMapView;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.TitleBarView;
import com.raltavan.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import permission.util.PermissionsUtil;

/**
 * Registers itself as the click listener for most widgets, so one onClick switch on the view id
 * handles phone, URL, navigation, currency and reservation taps.
 */
public class CouponDetailActivity extends RaltavanBaseActivity implements View.OnClickListener {

	/**
	 * Each BindView field is tied to the view with the given id in coupon_detail_info_layout and
	 * is filled in before the widgets are used below.
	 */
	@BindView(id = R.id.bv_coupon_detail_title)
	private TitleBarView couponTitle;

	@BindView(id = R.id.iv_coupon_detail_shop_pic)
	private ImageView ivShopPic;

	@BindView(id = R.id.wv_coupon_detail_shop_map)
	private GMapView shopMap;

	@BindView(id = R.id.tr_btn_coupon_detail_phone)
	private ImageView btnPhone;

	@BindView(id = R.id.tv_coupon_detail_barcode)
	private TextView tvCouponBarcode;
	@BindView(id = R.id.iv_coupon_detail_barcode)
	private ImageView ivCouponBarcode;
	
    @BindView(id = R.id.mapLayout)
    private View mapLayout;
    @BindView(id = R.id.mapTitleLayout)
    private View mapTitleLayout; //地图：标题
    @BindView(id = R.id.mapTitleTopView)
    private View mapTitleTopView; //地图：标题上方线
	
	@BindView(id = R.id.tr_btn_coupon_res_detail)
	private Button btnRes;

	@BindView(id = R.id.iv_reserve)
	private ImageView ivReserve;
	
	@BindView(id = R.id.ll_coupon_detail_barcode)
	private LinearLayout llCouponBarcode;

	@BindView(id = R.id.tr_tv_coupon_detail_shop_name)
	private TextView tvCouponShopName;

	@BindView(id = R.id.tv_coupon_detail_shop_name_title)
	private TextView tvCouponShopNameTitle;

	@BindView(id = R.id.tr_tv_coupon_detail_address)
	private TextView tvCouponAddress;

	@BindView(id = R.id.tr_tv_coupon_detail_businesshours)
	private TextView tvCouponBusinessHours;

	@BindView(id = R.id.tr_tv_coupon_detail_closed)
	private TextView tvCouponShopClosed;

	@BindView(id = R.id.tr_tv_coupon_detail_type)
	private TextView tvCouponType;

	@BindView(id = R.id.tr_tv_coupon_detail_url)
	private TextView tvCouponUrl;
	@BindView(id = R.id.tr_tv_coupon_detail_traffic)
	private TextView tvtraffic;
	@BindView(id = R.id.tv_coupon_detail_date)
	private TextView tvCouponDate;

	@BindView(id = R.id.tv_coupon_detail_attent)
	private TextView tvCouponAttent;

	@BindView(id = R.id.tv_coupon_detail_attent_jp)
	private TextView tvCouponAttent_jp;
	
	@BindView(id = R.id.tr_tv_coupon_detail_budget)
	private TextView tvCouponBudget;

	@BindView(id = R.id.tr_tv_coupon_detail_phone)
	private TextView tvCouponPhone;

	@BindView(id = R.id.tr_tv_coupon_detail_phone_title)
	private TextView titleShopTel;
	@BindView(id = R.id.tr_tv_coupon_detail_url_title)
	private TextView titleShopURL;
	@BindView(id = R.id.tr_tv_coupon_detail_traffic_title)
	private TextView titleShopTraffic;
	@BindView(id = R.id.tr_tv_coupon_detail_budget_title)
	private TextView titleShopBudget;
	@BindView(id = R.id.tr_tv_coupon_detail_credit_card_title)
	private TextView titleShopCreditCard;
	@BindView(id = R.id.tr_tv_coupon_detail_businesshours_title)
	private TextView titleShopBusinessHour;
	@BindView(id = R.id.tr_tv_coupon_detail_type_title)
	private TextView titleShopCategory;
	@BindView(id = R.id.tr_tv_coupon_detail_closed_title)
	private TextView titleShopHoliday;
	@BindView(id = R.id.tv_coupon_detail_shop_appeal)
	private TextView tvCouponShopAppeal;
	@BindView(id = R.id.tr_tv_coupon_detail_shop_title)
	private TextView titleShopName;
	@BindView(id = R.id.tr_tv_coupon_detail_address_title)
	private TextView titleShopAddress;
	/**
	 * titleShopNavi and navi are bound to the same view id: titleShopNavi receives the label text
	 * in setCouponDetailInfo, and navi receives the click listener in setListeners.
	 */
	@BindView(id = R.id.tv_coupon_detail_shop_map_navi)
	private TextView titleShopNavi;
	@BindView(id = R.id.tv_coupon_detail_shop_map_navi)
	private TextView navi;

	@BindView(id = R.id.tr_tv_coupon_detail_url_next)
	private ImageButton btnUrlNext;
	
	@BindView(id = R.id.tr_btn_coupon_detail_ce)
	private Button btnCe;
	
	@BindView(id = R.id.couponBudgetRow)
	private TableRow couponBudgetRow;
	
	@BindView(id = R.id.budgetLine)
	private LinearLayout budgetLine;

	@BindView(id = R.id.tv_coupon_detail_info_summary_jp)
	private TextView tvCouponInfoSummary_jp;

	@BindView(id = R.id.tv_coupon_detail_shop_detail_appeal_jp)
	private TextView tvCouponShopDetailAppeal;
	@BindView(id = R.id.tv_coupon_detail_shop_detail_appeal)
	private TextView tvCouponShopDetailAppealCh;

	@BindView(id = R.id.tv_coupon_detail_info_summary)
	private TextView tvCouponInfoSummary;

	@BindView(id = R.id.sv_coupon_detail)
	private MyNaviScrollview scrollView;

	@BindView(id = R.id.jnb)
	private RaltavanNavigationButton jnb;

	@BindView(id = R.id.couponURLLayout)
	private View couponURLLayout;
	@BindView(id = R.id.couponURLView)
	private TextView couponURLView;

    @BindView(id = R.id.couponResLine)
    private View vResLine;
    
    @BindView(id = R.id.couponResRow)
    private TableRow trResLine;
    @BindView(id = R.id.freeTaxLine)
    private LinearLayout freeTaxLine;
    @BindView(id = R.id.freeTaxRow)
    private TableRow freeTaxRow;
    @BindView(id = R.id.couponShopTrafficRow)
    private TableRow trtraffic;

	/**
	 * Coupon shown on this screen, read from the "CouponDetail" Intent extra; every field shown,
	 * every analytics path and every click target is derived from it.
	 */
	private CouponsInfoEntity couponsInfo;
	/**
	 * Image loader built by CommonUtil.makeKJBitmap; it is used for both the barcode image and the
	 * shop photo, each shown with the load_image bitmap until the real image arrives.
	 */
	private KJBitmap kjb;

	/**
	 * Selects which getters fill the screen: 0 takes the JP branch of setCouponDetailInfo and
	 * anything else takes the branch that uses the Ch-suffixed getters. Only this initializer
	 * assigns it, so the second branch is the one that runs.
	 */
	private int language = 1;
	private GPSInfoProvider gps;
	/**
	 * Holds View.GONE or View.VISIBLE for the reservation views, computed in setCouponDetailInfo.
	 * The scroll listener reads it to decide whether to fade ivReserve; the default 0 equals
	 * View.VISIBLE.
	 */
	private int displayResArea;
	
	  /**
	   * Created on the thread that builds the activity and passed to MicroAdUtils.sendEvent with
	   * the view event.
	   */
	  private Handler handler = new Handler();
	@Override
	protected void setContent() {
		// Inflates the layout whose ids all the BindView fields and findViewById calls in this
		// class refer to.
		setContentView(R.layout.coupon_detail_info_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Casts the Serializable extra back to the entity; if the extra is absent, couponsInfo
		// stays null.
		couponsInfo = (CouponsInfoEntity) getIntent().getSerializableExtra(
				"CouponDetail");
		kjb = CommonUtil.makeKJBitmap(this);
		// Gets the GPSInfoProvider singleton and starts location lookup off the UI thread. gps
		// stays null until this thread assigns it, which is why onDestroy checks it before
		// stopping the listener.
		new Thread() {
			public void run() {
				gps = GPSInfoProvider.getInstance(getApplicationContext());
				gps.getLocation();
			}
		}.start();
		//企画のカウント
		try {
			// Builds the event target from the coupon id and sends a "view" event for "coupon"
			// only when that id text is non-empty. The surrounding catch swallows any failure, so
			// counting never stops screen setup.
			String targetId = couponsInfo == null ? null : String.valueOf(couponsInfo.getCouponId());
			if (!TextUtils.isEmpty(targetId)) {
				MicroAdUtils.sendEvent(handler, "view", "view", "coupon", targetId);
			}
		} catch (Exception e) {
		}	
	}

	
	@Override
	protected void initData() {
		super.initData();
		couponTitle.setBackButton();
		couponTitle.setShareButton();
		shopMap.setIsShowSingle(true);
		couponTitle.setTitle(getResources().getString(R.string.mycoupon_detail));
		
		// With no network, the map title, its top line and the map itself are hidden together, so
		// no empty map block is left on screen.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			mapTitleTopView.setVisibility(View.GONE);
			mapTitleLayout.setVisibility(View.GONE);
			mapLayout.setVisibility(View.GONE);
		}
		

		// Starts from the shared user parameters and may add dimension 40 below; the same map goes
		// with both screen reports in this method.
		Map<Integer, String> customDimension = MyNaviGAUtils.getGAUserParams(this);
		//送画面
		String gaUrl2 = "/Coupon/";
		if (couponsInfo.getShopId() == 0 || TextUtils.isEmpty(couponsInfo.getShopName())) {
			gaUrl2 = "/Coupon/";
		} else {
			// The screen path becomes "/Coupon/" followed by shop id, shop name and coupon id
			// joined by commas, e.g. shop 12, name "Foo", coupon 34 gives "/Coupon/12,Foo,34". A
			// zero shop id or an empty shop name keeps the bare "/Coupon/".
			gaUrl2 = "/Coupon/" + couponsInfo.getShopId() + ","
					+ couponsInfo.getShopName() + "," + couponsInfo.getCouponId();
			
			//登録済のお客様の場合
			if (PropertyUtils.getUserInfo(this) != null && CommonUtil.isNumericZidai(PropertyUtils.getUserInfo(this).getUserID())) {
				// Only when stored user info exists and its user ID passes
				// CommonUtil.isNumericZidai is that ID put under custom dimension 40; otherwise
				// the dimension is left as getGAUserParams returned it.
				customDimension.put(40, PropertyUtils.getUserInfo(this).getUserID());
			}
		}
		trackerCustomDimension(gaUrl2, customDimension);
		// actionGA is the path of the screen the user came from, passed as the
		// GAUtils.GA_SCREEN_MIGRATE extra; when present, it is reported as a second screen.
		actionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
		if (actionGA != null) {
			// 送画面
			 if ("/Coupon/Favorite/".equals(actionGA) || "/Coupon/Shop/".equals(actionGA))
			 actionGA =actionGA+ couponsInfo.getShopId() + "," +
			 couponsInfo.getShopName() + "," +
			 couponsInfo.getCouponId();
			 // The if above has no braces, so it governs only the appending. Any non-null actionGA
			 // is tracked here, but only "/Coupon/Favorite/" and "/Coupon/Shop/" get the
			 // "shopId,shopName,couponId" suffix, e.g. "/Coupon/Shop/12,Foo,34".
			 trackerCustomDimension(actionGA,customDimension);
		}

		// Fields are filled before the listeners are attached, and displayResArea is computed here
		// before the scroll listener starts reading it.
		setCouponDetailInfo();
		setListeners();
		initGMapViewAndImg();
		// Closes any dialog the map view may be showing once setup of its content has started.
		if (shopMap != null)
			shopMap.closedDialog();
		initScrollView();
	}

	private void initScrollView() {
		ScrollViewListener mScrollistener = new ScrollViewListener() {

			@Override
			public void onScrollStop(ScrollView v) {
				// When scrolling stops, the reserve image and the navigation button background go
				// back to full opacity, 255 out of 255.
				if (displayResArea == View.VISIBLE)
					ivReserve.setImageAlpha(255);
				jnb.getBackground().setAlpha(255);
			}

			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				// While the view scrolls, both drop to alpha 20 of 255 so content underneath shows
				// through. The reserve image is changed only when the reservation views are
				// visible.
				if (displayResArea == View.VISIBLE)
					ivReserve.setImageAlpha(20);
				jnb.getBackground().setAlpha(20);
			}
		};
		scrollView.setScrollViewListener(mScrollistener);
	}

	private void setListeners() {
		btnPhone.setOnClickListener(this);
		tvCouponUrl.setOnClickListener(this);
		tvCouponPhone.setOnClickListener(this);
		btnUrlNext.setOnClickListener(this);
		navi.setOnClickListener(this);
		couponTitle.setListener(listener);
		btnCe.setOnClickListener(this);
		btnRes.setOnClickListener(this);
		ivReserve.setOnClickListener(this);
		jnb.setOnNavigationItemListener(item -> {
		});
		
		jnb.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
			
			@Override
			public void toQRClicked() {
				trackerEventByTap("movefooter_scan", null);
				// With the camera already granted, the scanner opens at once. Otherwise
				// PermissionsUtil asks with request code 0, and the answer arrives in
				// onRequestPermissionsResult, which opens the scanner on a grant.
				if(PermissionsUtil.checkSelfPermission(CouponDetailActivity.this, Manifest.permission.CAMERA, 0)){
					jump2QR();
				}
			}
			
			@Override
			public void toCloakClicked() {
			}
		});
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		// Code 0 is the camera request made from toQRClicked; a cancelled request grants nothing.
		case 0: if (grantResults.length > 0) {
				//-------点击的是扫二维码
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { //没有获取到权限时, 提示手动开启权限
					PermissionDialogUtils.showCameraPermissionDialog(CouponDetailActivity.this,
							this.getResources().getString(R.string.permission_external_storage_camera));
				}
				else
				{
					// Permission was just granted, so the scan goes ahead without the user tapping
					// the footer button again.
					jump2QR();
				}
		}
		break;
		}
	}
	
	private void jump2QR(){
		// Opens ScanActivity, passing App.IS_SIMPLIFIED under CaptureActivity's
		// INTENT_IS_SIMPLIFIED_KEY so the scanner knows which mode to run in.
		Intent ToQR = new Intent(this, ScanActivity.class);
		ToQR.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);//简化与原版的区别
		ActivityUtils.skipActivity(this, ToQR);//跳转
	}

	@Override
	public void onClick(View v) {
		// The view id picks the action. The phone icon and phone text share one case, as do the
		// URL text and its arrow, and the reserve image and reserve button.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tr_btn_coupon_detail_phone:
		case R.id.tr_tv_coupon_detail_phone:
			// Dials whatever text the phone view currently shows, i.e. the value
			// setCouponDetailInfo put there from getTel.
			String phoneNumber = tvCouponPhone.getText().toString();
			new PhoneAction(this).dial(phoneNumber);
			break;
		case R.id.tr_tv_coupon_detail_url:
		case R.id.tr_tv_coupon_detail_url_next:
			// Opens the URL currently shown in tvCouponUrl, which is getUrl or getUrlCh depending
			// on the language branch, in the in-app web view titled with shop_info_title.
			String url = tvCouponUrl.getText().toString();
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra("WebURL", url);
			intent.putExtra("WebURLName", getString(R.string.shop_info_title));
			startActivity(intent);
			break;
		case R.id.tv_coupon_detail_shop_map_navi:
			// Navigation needs a location source. If neither the GPS nor the network provider is
			// enabled, only toast AE0002 is shown and no screen opens.
			if (!GPSInfoProvider.manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !GPSInfoProvider.manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				ToastUtils toast = new ToastUtils(getApplicationContext());
				toast.show(R.string.AE0002);
			}
			else {
				intent = new Intent(this, NavigationAvtivity.class);
				// The destination goes as a serializable HashMap under "endGPS", with the coupon's
				// latitude and longitude as strings under "latitude" and "longitude".
				intent.putExtra("endGPS", (Serializable) new HashMap<String, String>() {
					{
						put("latitude", String.valueOf(couponsInfo.getGpsLatitude()));
						put("longitude", String.valueOf(couponsInfo.getGpsLongitude()));
					}
				});
				startActivity(intent);
			}
			break;
		case R.id.tr_btn_coupon_detail_ce:
		    // Converts the day budget to text and falls back to the night budget only when that
		    // text is empty. The chosen value goes to CurrencyExchangeActivity as "MONEY".
		    String cost = String.valueOf(couponsInfo.getPerBudgetDay());
            String costNight = String.valueOf(couponsInfo.getPerBudgetNight());
			cost = TextUtils.isEmpty(cost) ? costNight : cost;

			Intent i = new Intent();
			i.setClass(CouponDetailActivity.this, CurrencyExchangeActivity.class);
			i.putExtra("MONEY", cost);
			startActivity(i);
			break;
		case R.id.iv_reserve:
		case R.id.tr_btn_coupon_res_detail:
			// Both reservation widgets open the coupon's appoint URL. They are visible only when
			// that URL is neither empty nor Constants.NULL.
			exeOnclickResrve();
			break;
		default:
			break;
		}
	}

	private void setCouponDetailInfo() {

		// Formats the coupon validity from start and end time via MyNaviUtils.getValidDateHanzi.
		String tDate = MyNaviUtils.getValidDateHanzi(couponsInfo.getStartTime(), couponsInfo.getEndTime());
		tvCouponDate.setText(tDate);
		// 电话
		TableRow phonerow = (TableRow) findViewById(R.id.couponShopPhoneRow);
		View phonerowdiv = (View) findViewById(R.id.couponShopPhoneRowDiv);

		tvCouponPhone.setText(couponsInfo.getTel());
		//店家电话为空时，隐藏电话相关的显示
		if(couponsInfo.getTel().length() == 0){
			// The phone icon, the phone row and its divider are hidden together when the phone
			// text is empty, so tapping an empty number is impossible.
			btnPhone.setVisibility(View.GONE);
			phonerow.setVisibility(View.GONE);
			phonerowdiv.setVisibility(View.GONE);
		}else {
			btnPhone.setVisibility(View.VISIBLE);
			phonerow.setVisibility(View.VISIBLE);
			phonerowdiv.setVisibility(View.VISIBLE);
		}
		
			// The barcode block is shown only when a JAN image URL is present; the JAN code text
			// under it is then set from getJanCd.
			if (null != couponsInfo.getJanImage() && !"".equals(couponsInfo.getJanImage())) {
				Bitmap loadingBitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.load_image);
					kjb.display(
							ivCouponBarcode,
							couponsInfo.getJanImage(),
							loadingBitmap);
					tvCouponBarcode.setText(couponsInfo.getJanCd());
					llCouponBarcode.setVisibility(View.VISIBLE);
			}else {
				llCouponBarcode.setVisibility(View.GONE);
			}
			
			//免税
	        if (couponsInfo.getFreeTax().equals("1") && null != freeTaxRow) {
	            // Only the exact value "1" from getFreeTax shows the tax-free row and its line;
	            // any other value hides both.
	            freeTaxRow.setVisibility(View.VISIBLE);
	            freeTaxLine.setVisibility(View.VISIBLE);
	        } else {
	            freeTaxRow.setVisibility(View.GONE);
	            freeTaxLine.setVisibility(View.GONE);
	        }

		// The JP branch fills every row from the non-suffixed getters and the JP helpers, and
		// relabels the row titles with the _jp strings.
		if (language == 0) {
			String str_name = couponsInfo.getShopName();
			tvCouponShopNameTitle.setText(str_name);
			tvCouponShopName.setText(str_name);
			// Summary and address texts come from MyNaviUtils JP helpers that combine several
			// coupon fields, not from a single getter.
			String info = MyNaviUtils.getCouponInfoJP(this, couponsInfo);
			tvCouponInfoSummary.setText(info);
			if (couponsInfo.getUseAttent() == null
					|| "".equals(couponsInfo.getUseAttent())) {
				tvCouponAttent.setVisibility(View.GONE);
			} else {
				tvCouponAttent.setText(couponsInfo.getUseAttent());
				tvCouponAttent.setVisibility(View.VISIBLE);
			}
			String address = MyNaviUtils.getShopAddressJP(this, couponsInfo);
			tvCouponAddress.setText(address);
			
			tvCouponBusinessHours.setText(couponsInfo.getShopTime().trim());
			tvCouponShopClosed.setText(couponsInfo.getHolidays());
			String type = MyNaviUtils.getShopCategoryJP(this, couponsInfo);
			tvCouponType.setText(type);
			tvCouponUrl.setText(couponsInfo.getUrl());
			// The arrow next to the URL is hidden when the URL is empty; the URL text itself is
			// still set.
			if(couponsInfo.getUrl().length() == 0){
				btnUrlNext.setVisibility(View.GONE);
			}else{
				btnUrlNext.setVisibility(View.VISIBLE);
			}
			// An empty budget text hides both the budget row and its line. Otherwise the text is
			// set and both are made visible.
			String budget = MyNaviUtils.getShopBudgetDetailJP(this, couponsInfo);
			if (budget.isEmpty()) {
				couponBudgetRow.setVisibility(View.GONE);
				budgetLine.setVisibility(View.GONE);
			}else {
				tvCouponBudget.setText(budget);
				couponBudgetRow.setVisibility(View.VISIBLE);
				budgetLine.setVisibility(View.VISIBLE);
			}
            // An appoint URL that is empty or equals Constants.NULL gives GONE; anything else
            // gives VISIBLE. The line, row, button and image share that one value, e.g. an empty
            // URL hides all four and the scroll fade then leaves ivReserve untouched.
            displayResArea   = TextUtils.isEmpty(couponsInfo.getAppointUrl())
                    || Constants.NULL.equals(couponsInfo.getAppointUrl()) ? View.GONE
                    : View.VISIBLE;
            vResLine.setVisibility(displayResArea);
            trResLine.setVisibility(displayResArea);
            btnRes.setVisibility(displayResArea);
            ivReserve.setVisibility(displayResArea);
            
            // Missing traffic info hides its row. Present info is trimmed before display.
            if(TextUtils.isEmpty(couponsInfo.getTrafficInfo())){
            	trtraffic.setVisibility(View.GONE);
            }else {
            	tvtraffic.setText(couponsInfo.getTrafficInfo().trim());
            }
            
            // Each appeal text view is hidden for null or empty text and shown with the text
            // otherwise; the Chinese detail appeal is always hidden in this branch.
            String shopAppeal =  couponsInfo.getAppeal();
    		if (shopAppeal == null || shopAppeal.length() == 0) {
    			tvCouponShopAppeal.setVisibility(View.GONE);
    		}else {
    			tvCouponShopAppeal.setText(shopAppeal);
    			tvCouponShopAppeal.setVisibility(View.VISIBLE);
    		}
    		
    		String detailAppeal = couponsInfo.getDetailAppeal();
    		if (detailAppeal == null || detailAppeal.length() == 0) {
    			tvCouponShopDetailAppeal.setVisibility(View.GONE);
    		}else {
    			tvCouponShopDetailAppeal.setText(detailAppeal);
    			tvCouponShopDetailAppeal.setVisibility(View.VISIBLE);
    		}
    		tvCouponShopDetailAppealCh.setVisibility(View.GONE);
            
			// Row titles switch to their _jp resource strings, and the screen title is replaced
			// with mycoupon_info_detail_jp.
			titleShopAddress
					.setText(R.string.mycoupon_detail_address_jp);
			titleShopBudget.setText(R.string.mycoupon_budget_jp);
			titleShopBusinessHour
					.setText(R.string.mycoupon_detail_businesshours_jp);
			titleShopCategory.setText(R.string.mycoupon_detail_type_jp);
			titleShopCreditCard
					.setText(R.string.mycoupon_detail_credit_card_jp);
			titleShopHoliday
					.setText(R.string.mycoupon_detail_closed_jp);
			titleShopName.setText(R.string.mycoupon_shop_name_jp);
			titleShopTel.setText(R.string.mycoupon_shop_phone_jp);
			titleShopTraffic.setText(R.string.mycoupon_detail_traffic_jp);
			titleShopURL.setText(R.string.mycoupon_detail_url_jp);
			titleShopNavi.setText(R.string.mycoupon_detail_navi_jp);
			couponTitle.setTitle(getResources().getString(
					R.string.mycoupon_info_detail_jp));
		} else {
			// This branch uses the Ch-suffixed getters for the main texts, and also fills the _jp
			// summary and attention views from the non-suffixed data, so both versions appear.
			String str_name = couponsInfo.getShopNameCh();
			tvCouponShopNameTitle.setText(str_name);
			tvCouponShopName.setText(str_name);
			String info = MyNaviUtils.getCouponInfo(this, couponsInfo);
			tvCouponInfoSummary.setText(info);
			tvCouponInfoSummary_jp.setText(MyNaviUtils.getCouponInfoJP(this,
			        couponsInfo));
			if (couponsInfo.getUseAttentCh() == null
					|| "".equals(couponsInfo.getUseAttentCh())) {
				tvCouponAttent.setVisibility(View.GONE);
			} else {
				tvCouponAttent.setText(couponsInfo.getUseAttentCh());
				tvCouponAttent.setVisibility(View.VISIBLE);
			}
			if (couponsInfo.getUseAttent() == null
					|| "".equals(couponsInfo.getUseAttent())) {
				tvCouponAttent_jp.setVisibility(View.GONE);
			} else {
				tvCouponAttent_jp.setText(couponsInfo.getUseAttent());
				tvCouponAttent_jp.setVisibility(View.VISIBLE);
			}
			
			//地址
			TableRow addressrow = (TableRow) findViewById(R.id.couponShopAddressRow);
			// Each row here hides its TableRow and divider together when its text is empty. The
			// address text is still set, so an empty address leaves no visible gap.
			View addressrowdiv = (View) findViewById(R.id.couponShopAddressRowDiv);
			String address = MyNaviUtils.getShopAddress(couponsInfo);
			int visibility = TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE;
			tvCouponAddress.setText(address);
			addressrow.setVisibility(visibility);
			addressrowdiv.setVisibility(visibility);
						
			//营业时间
			TableRow businessrow = (TableRow) findViewById(R.id.couponShopBusinesshoursRow);
			View businessrowdiv = (View) findViewById(R.id.couponShopBusinesshoursRowDiv);
			tvCouponBusinessHours.setText(couponsInfo.getShopTimeCh().trim());
			// Visibility is judged on the untrimmed hours text, while the displayed text is
			// trimmed.
			visibility = TextUtils.isEmpty(couponsInfo.getShopTimeCh()) ? View.GONE : View.VISIBLE;
			businessrow.setVisibility(visibility);
			businessrowdiv.setVisibility(visibility);
		
			
			//休日
			TableRow closedrow = (TableRow) findViewById(R.id.couponShopClosedRow);
			View closedrowdiv = (View) findViewById(R.id.couponShopClosedRowDiv);
			visibility = TextUtils.isEmpty(couponsInfo.getHolidaysCh()) ? View.GONE : View.VISIBLE;
			tvCouponShopClosed.setText(couponsInfo.getHolidaysCh());
			closedrow.setVisibility(visibility);
			closedrowdiv.setVisibility(visibility);
			
			//分类
			TableRow catalogrow = (TableRow) findViewById(R.id.couponShopTypeRow);
			View catalogdiv = (View) findViewById(R.id.couponShopTypeRowDiv);
			// The category text comes from MyNaviUtils.getShopCategory; an empty result hides the
			// category row and its divider.
			String type = MyNaviUtils.getShopCategory(this, couponsInfo);
			tvCouponType.setText(type);
			visibility = TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE;
			catalogrow.setVisibility(visibility);
			catalogdiv.setVisibility(visibility);
			
			//网址
			tvCouponUrl.setText(couponsInfo.getUrlCh());
			// The URL row and divider follow the emptiness of getUrlCh, and the arrow button
			// follows its length, so all three appear or vanish together.
			TableRow urlrow = (TableRow) findViewById(R.id.couponShopUrlRow);
			View urldiv = (View) findViewById(R.id.couponShopUrlRowDiv);
			visibility = TextUtils.isEmpty(couponsInfo.getUrlCh()) ? View.GONE : View.VISIBLE;
			urlrow.setVisibility(visibility);
			urldiv.setVisibility(visibility);
			if(couponsInfo.getUrlCh().length() == 0){
				btnUrlNext.setVisibility(View.GONE);
			}else{
				btnUrlNext.setVisibility(View.VISIBLE);
			}
			
			
			//预算
			String budget = MyNaviUtils.getShopBudgetDetail(this, couponsInfo);
			// An empty budget hides the row and its line; a non-empty one sets the text and shows
			// the row.
			if (budget.isEmpty()) {
				couponBudgetRow.setVisibility(View.GONE);
				budgetLine.setVisibility(View.GONE);
			}else {
				tvCouponBudget.setText(budget);
				couponBudgetRow.setVisibility(View.VISIBLE);
			}
	          // Same reservation rule as the JP branch: empty or Constants.NULL hides the line,
	          // row, button and image.
	          displayResArea   = TextUtils.isEmpty(couponsInfo.getAppointUrl())
	                    || Constants.NULL.equals(couponsInfo.getAppointUrl()) ? View.GONE
	                    : View.VISIBLE;
                vResLine.setVisibility(displayResArea);
                trResLine.setVisibility(displayResArea);
                btnRes.setVisibility(displayResArea);
                ivReserve.setVisibility(displayResArea);
                
                // The traffic row is hidden for empty getTrafficInfoCh; non-empty text is trimmed
                // and shown.
                if(TextUtils.isEmpty(couponsInfo.getTrafficInfoCh())){
                	trtraffic.setVisibility(View.GONE);
                }else {
                	tvtraffic.setText(couponsInfo.getTrafficInfoCh().trim());
                }
    		
    		String shopAppeal =  couponsInfo.getAppealCh();
    		if (shopAppeal == null || shopAppeal.length() == 0) {
    			tvCouponShopAppeal.setVisibility(View.GONE);
    		}else {
    			tvCouponShopAppeal.setText(shopAppeal);
    			tvCouponShopAppeal.setVisibility(View.VISIBLE);
    		}
    		
    		// Both detail appeals are shown when present, the Ch one in its own view and the
    		// non-suffixed one in the other, each hidden for null or empty text.
    		String ChDetailAppeal = couponsInfo.getDetailAppealCh();
    		if (ChDetailAppeal == null || ChDetailAppeal.length() == 0) {
    			tvCouponShopDetailAppealCh.setVisibility(View.GONE);
    		}else {
    			tvCouponShopDetailAppealCh.setText(ChDetailAppeal);
    			tvCouponShopDetailAppealCh.setVisibility(View.VISIBLE);
    		}
    		String detailAppeal = couponsInfo.getDetailAppeal();
    		if (detailAppeal == null || detailAppeal.length() == 0) {
    			tvCouponShopDetailAppeal.setVisibility(View.GONE);
    		}else {
    			tvCouponShopDetailAppeal.setText(detailAppeal);
    			tvCouponShopDetailAppeal.setVisibility(View.VISIBLE);
    		}
            
			// Row titles use the plain resource strings, and the screen title is reset to
			// mycoupon_detail.
			titleShopAddress.setText(R.string.mycoupon_detail_address);
			titleShopBudget.setText(R.string.mycoupon_budget);
			titleShopBusinessHour
					.setText(R.string.mycoupon_detail_businesshours);
			titleShopCategory.setText(R.string.mycoupon_detail_type);
			titleShopCreditCard
					.setText(R.string.mycoupon_detail_credit_card);
			titleShopHoliday.setText(R.string.mycoupon_detail_closed);
			titleShopName.setText(R.string.mycoupon_shop_name);
			titleShopTel.setText(R.string.mycoupon_shop_phone);
			titleShopTraffic.setText(R.string.mycoupon_detail_traffic);
			titleShopURL.setText(R.string.mycoupon_detail_url);
			titleShopNavi.setText(R.string.mycoupon_detail_navi);
			couponTitle.setTitle(getResources().getString(
					R.string.mycoupon_detail));
		}
		
		//クレカ  行数
		TableRow creditcardrow = (TableRow) findViewById(R.id.couponShopCardRow);
		// Both rows below start hidden and are shown only if a token in the comma-separated card
		// pay list qualifies. Tokens that do not parse as integers, including an empty one or one
		// with spaces, throw inside the try and are skipped.
		View creditcardrowdiv = (View) findViewById(R.id.couponShopCardRowDiv);
		creditcardrow.setVisibility(View.GONE);
		creditcardrowdiv.setVisibility(View.GONE);
		// getCardPay holds comma-separated integer codes, e.g. "1,105,200". One split feeds the
		// card, payment and language checks below.
		String[] cardPays = couponsInfo.getCardPay().split(",");
		if (cardPays.length > 0)
		for(String s: cardPays) {
			try {
				int payId = Integer.valueOf(s);
				// A code from 1 to 99 shows the card row. For "1,105,200" the first token already
				// qualifies, so the loop stops there.
				if ( (payId > 0 && payId < 100)) {
					creditcardrow.setVisibility(View.VISIBLE);
					creditcardrowdiv.setVisibility(View.VISIBLE);
					break;
				}
			} catch (Exception e) {
			}
		}
		
		TableRow paymentrow = (TableRow) findViewById(R.id.couponShopPayRow);
		View paymentrowdiv = (View) findViewById(R.id.couponShopPayRowDiv);
		paymentrow.setVisibility(View.GONE);
		paymentrowdiv.setVisibility(View.GONE);
		if (cardPays.length > 0)
		for(String s: cardPays) {
			try {
				int payId = Integer.valueOf(s);
				// Only codes 100, 101 and 102 show the payment row. For "1,105,200" no token
				// matches, so the row stays hidden.
				if ( (payId == 100) ||
				        (payId == 101) ||
                        (payId == 102)) {
					
						paymentrow.setVisibility(View.VISIBLE);
						paymentrowdiv.setVisibility(View.VISIBLE);
						break;	                    
				}
			} catch (Exception e) {				
			}
		}
		LinearLayout payLayout = (LinearLayout) findViewById(R.id.tr_tv_coupon_detail_payment);
		
        // MyNaviUtils.setShopPayBreak fills the payment layout from the same comma-split code
        // list; the row visibility is decided separately above.
        MyNaviUtils.setShopPayBreak(this,  payLayout, couponsInfo.getCardPay().split(","));
        
        
        //语言
        TableRow languagerow = (TableRow) findViewById(R.id.couponShopLanguageRow);
        View languagerowdiv = (View) findViewById(R.id.couponShopLanguageRowDiv);
        
        LinearLayout languageLayout = (LinearLayout) findViewById(R.id.tr_tv_coupon_detail_language);
        // The language layout is filled from the same codes; the row is shown only if a token
        // equals "200" exactly as text, so " 200" would not count.
        MyNaviUtils.setShopLanguageBreak(this,  languageLayout, couponsInfo.getCardPay().split(","));
		languagerow.setVisibility(View.GONE);
		languagerowdiv.setVisibility(View.GONE);
		try {
			for (String s : cardPays){
				if (String.valueOf(200).equals(s)){
					languagerow.setVisibility(View.VISIBLE);
					languagerowdiv.setVisibility(View.VISIBLE);
					break;
				}
			}
		} catch (Exception e) {
		}
		
		//支払
		LinearLayout CardLayout = (LinearLayout) findViewById(R.id.tr_tv_coupon_detail_credit_card);
		// The card layout is filled from the full code list; whether its row shows was already
		// decided by the 1 to 99 check.
		MyNaviUtils.setShopCardBreak(this,  CardLayout, couponsInfo.getCardPay().split(","));
		

		// The coupon link appears only when both caption and URL are non-empty. Its click opens
		// the coupon URL in the web view with the caption as title.
		if (!TextUtils.isEmpty(couponsInfo.getCouponCaption())
				&& !TextUtils.isEmpty(couponsInfo.getCouponUrl())) {
			couponURLLayout.setVisibility(View.VISIBLE);
			couponURLView.setText(couponsInfo.getCouponCaption());
			couponURLView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			couponURLView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CouponDetailActivity.this, CommonWebViewActivity.class);
					intent.putExtra("WebURL", couponsInfo.getCouponUrl());
					intent.putExtra("WebURLName", couponsInfo.getCouponCaption());
					startActivity(intent);
				}
			});
		}
	}

     private void exeOnclickResrve()
     {
             // Opens the appoint URL in the in-app web view, passing the same URL under "WebURL"
             // and "GAName" and the shop_res string as title.
             Intent intent = new Intent(CouponDetailActivity.this,
                     CommonWebViewActivity.class);

                 String weburl = couponsInfo.getAppointUrl();
                 intent.putExtra("WebURLName", getString(R.string.shop_res));
                 intent.putExtra("WebURL", weburl);
                 intent.putExtra("GAName", weburl);
                 startActivity(intent);
     }

	private void initGMapViewAndImg() {
		// A null or empty image URL shows the no_image drawable; otherwise the loader shows
		// load_image until the shop photo arrives.
		if (couponsInfo.getShopImage() == null
				|| couponsInfo.getShopImage().length() == 0) {
			ivShopPic.setImageDrawable(getResources().getDrawable(
					R.drawable.no_image));
		} else {
			Bitmap loadingBitmap = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.load_image);

			kjb.display(ivShopPic, couponsInfo.getShopImage(),
					loadingBitmap);
		}
		// Coordinates are converted to strings, the form setCenterLocation and ShopInfo take here.
		String gpsLat  = String.valueOf(couponsInfo.getGpsLatitude());
		String gpsLong = String.valueOf(couponsInfo.getGpsLongitude());
		
		if(!TextUtils.isEmpty(gpsLat) && !TextUtils.isEmpty(gpsLong)){
			shopMap.setCenterLocation(gpsLat,gpsLong);
		
			// A ShopInfo with the coordinates and first-level category id is given to the map only
			// when that category id is non-empty.
			if(!TextUtils.isEmpty(couponsInfo.getCategoryStep1Id())){
					ShopInfo sinfo = new ShopInfo();
					sinfo.setGpsLatitude(gpsLat);
					sinfo.setGpsLongitude(gpsLong);
					sinfo.setCategoryStep1Id(couponsInfo.getCategoryStep1Id());
					shopMap.setShopInfo(sinfo);
			}
		}
    
        // Center and shop info are set before loadMap so the map loads with them;
        // setShowMap(false) is set first as well.
        shopMap.setShowMap(false);
		shopMap.loadMap();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Only the share button has an action here; the text, save and back callbacks are left empty.
	 */
	private TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {

		@Override
		public void onClickTextViewButton() {

		}

		@Override
		public void onClickSaveButton() {

		}

		@Override
		public void onClickBackButton() {

		}

		@Override
		public void onClickShareButton() {
			// Sharing needs the coupon. Mail and SNS title and text come from ShareTextUtils, and
			// the coupon id is set as the share target.
			if (couponsInfo != null) {
				MyNaviOnekeyShare oks = new MyNaviOnekeyShare();
				oks.setmShareMailText(ShareTextUtils.getCouponMailContent(CouponDetailActivity.this, couponsInfo));
				oks.setmShareMailTitle(ShareTextUtils.getCouponMailTitle(CouponDetailActivity.this));
				oks.setmShareSnsText(ShareTextUtils.getCouponSnsContent(CouponDetailActivity.this, couponsInfo));
				oks.setmShareSnsTitle(ShareTextUtils.getCouponSnsTitle(CouponDetailActivity.this));
				oks.setTargetID(String.valueOf(couponsInfo.getCouponId()));
				oks.showShare(CouponDetailActivity.this);
			}
		}
	};

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void onDestroy() {
		// gps is set only once the background thread in initWidget has run, so it may still be
		// null here.
		if (gps != null)
			gps.stopGPSListener();
		super.onDestroy();
	}


}
