/*
 * Edits the user's visit attributes (two visit areas, visit start and end dates, a media ID) and
 * uploads them. Loading runs as a chain: initData starts a thread for the master lists, and
 * launchData hands the result to mHandler as GET_ADRESS_SUCCESS. That case fills the spinners and
 * starts GetProperty, which loads the saved values into the s_ fields, and DOWNLOAD_DATE_SUCESS
 * then puts those values into the widgets. Spinners, date pickers and the media ID watcher set
 * "selected" and "changed" flags against the s_ fields, and DataSelected enables OK from those
 * flags. OK turns spinner positions into codes, may ask for confirmation, and uploads on another
 * thread; the result returns through launchData to mHandler, which sends analytics, may open a
 * feature page, and finishes.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AccessArea;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.User;
import com.raltavan.api.request.GetAccessInfoRequest;
import com.raltavan.api.response.GetAccessInfoResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetPropertyMstLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.RaltavanBaseLogic.ACTION;
import com.raltavan.logic.UpdateAccessInfoLogic;
import com.raltavan.utils.CustomDatePickerDialog;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * <p>
 * The page for character attribute.
 * </p>
 */
public class AttributeEditActivity extends RaltavanBaseActivity implements IDataLaunch {

    /** 性別 */
    @BindView(id = R.id.sp_attribute_gender) private Spinner genderSpinner;

    /** 年代 */
    @BindView(id = R.id.sp_attribute_age) private Spinner ageSpinner;

    /** 国 */
    @BindView(id = R.id.sp_attribute_live_country) private Spinner countrySpinner;

    /** 都市 */
    @BindView(id = R.id.sp_attribute_live_city) private Spinner citySpinner;

    /** 选择者1訪問地 */
    @BindView(id = R.id.sp_attribute_visit_area1) private Spinner visitAreaSpinner1;

    /** 选择者2訪問地 */
    @BindView(id = R.id.sp_attribute_visit_area2) private Spinner visitAreaSpinner2;

    /** 访问开始日期 */
    @BindView(id = R.id.tv_attribute_visit_start_date) private TextView visitStartDateText;

    /** 访问结束日期 */
    @BindView(id = R.id.tv_attribute_visit_end_date) private TextView visitEndDateText;

    /** 媒体ID */
    @BindView(id = R.id.tv_attribute_media_id) private EditText mediaIdText;

    /** 修改完成 */
    @BindView(id = R.id.attribute_ok) private Button attribute_ok;

    /** 标题栏 */
    @BindView(id = R.id.bv_attribute_title) private TitleBarView characterAttriTitle;

    /**
     * holdAndShow(scrollView) is called when a response arrives, and showAndHold(scrollView) with
     * the NetworkError type and a retry listener when a request fails.
     */
    @BindView(id = R.id.emptyView) private EmptyMessageView emptyView;

    @BindView(id = R.id.attribute_ScrollView)
    private ScrollView scrollView;

    /** 性别 */
    private String[] genderItems;

    /**
     * The s_ fields start as OPTION_DEFAULT_TEXT (set in initText), and GetProperty replaces some
     * of them with the saved values as display text. The listeners compare the current input
     * against them to set the changed flags, and UPLOAD_DATE_SUCESS reads them for analytics.
     */
    private String s_sex;

    ArrayAdapter<String> genderAdapter;

    /** 年代 */
    private String[] ageItems;

    private String s_age;

    ArrayAdapter<String> ageAdapter;

    /** 国参考地址 */
    private List<Country> countries;

    /** 国 */
    private String liveCountry;

    private String s_liveCountry;

    /** 国 */
    private List<String> countryItems = null;

    ArrayAdapter<String> countryAdapter;

    /** 城市参考地址   */
    private List<AddArea> addAreas;

    /** 城市 */
    private String liveCity;

    private String s_liveCity;

    /**
     * Both lists are rebuilt on each country selection. cityItems carries the placeholder at index
     * 0, so a city's index there is one more than its index in cityCodeItems.
     */
    private List<String> cityItems = null;

    private List<Integer> cityCodeItems = null;

    /**
     * setCitySelection parses this as an int; when it does not parse, that method catches the
     * exception and leaves the city selection as it is.
     */
    private String s_liveCityCode;

    /**
     * Both logic objects are given this activity as IDataLaunch, so their results come back
     * through launchData or launchDataError, which touch views only through runOnUiThread and
     * mHandler.
     */
    private UpdateAccessInfoLogic reaisterLogic;

    private GetPropertyMstLogic getMstlogic;

    /**
     * GetProperty and propertyRegister refresh this from PropertyUtils.getUserInfo;
     * UPLOAD_DATE_SUCESS reads its user ID, which propertyRegister has set before the upload
     * starts.
     */
    private User mUser;

    /**
     * initData and propertyRegister show it; each request outcome in mHandler or in the error
     * views dismisses it.
     */
    private LoadingView loading;

    /** 访问地参考地址 */
    private List<AccessArea> accessAreas;

    /** 访问地1 */
    private String visitArea1;

    /**
     * s_visitArea1 and s_visitArea2 hold the access area names that GetProperty looked up from the
     * saved codes, so they can be compared directly with spinner text.
     */
    private String s_visitArea1;

    /** 访问地2 */
    private String visitArea2;

    private String s_visitArea2;

    /** 访问地项目 */
    private List<String> visitareaItems = null;

    /**
     * Both visit area adapters are built in initSpinner over the same visitareaItems list, so the
     * two spinners offer the same choices.
     */
    ArrayAdapter<String> visitAreaAdapter1;

    ArrayAdapter<String> visitAreaAdapter2;

    /** 开始时间  */
    private String startDate;

    /**
     * Saved dates use the yyyy.MM.dd form, the same form the date pickers build, so string
     * equality and compareTo work on them.
     */
    private String s_startDate;

    /** 结束时间  */
    private String endDate;

    private String s_endDate;

    /**
     * Stays null until GetProperty sets it; textWatcher compares the edited text with it.
     */
    private String s_mediaId;

    /** 结束时间错误 */
    private final int END_DATE_ERROR = 4;

    /** GET_ADRESS_SUCCESS */
    private final int GET_ADRESS_SUCCESS = 2;

    /** UPLOAD_DATE_SUCESS */
    private final int UPLOAD_DATE_SUCESS = 3;

    /** DOWNLOAD_DATE_SUCESS */
    private final int DOWNLOAD_DATE_SUCESS = 5;

    /** VISIT_AREAS_CANNOT_SAME */
    private final int VISIT_AREAS_CANNOT_SAME = 6;

    /** GET_PROPERTY_NORESULT */
    private final int GET_PROPERTY_NORESULT = 7;

    /** 选择者性別已选择 */
    private boolean isGenderSelected = false;

    /** 选择者年代已选择 */
    private boolean isAgeSelected = false;

    /** 国选择已完成 */
    private boolean isCountrySelected = false;

    /** 都市已选择 */
    private boolean isCitySelected = false;

    /** 选择者1訪問地已选择 */
    private boolean isAccessArea1Selected = false;

    /** 开始时间已选择 */
    private boolean isStartDateSelected = false;

    /** 性別已修改 */
    private boolean isGenderChanged = false;

    /** 年代已修改 */
    private boolean isAgeChanged = false;

    /** 国已修改 */
    private boolean isCountryChanged = false;

    /** 都市已修改 */
    private boolean isCityChanged = false;

    /** 访问地第一选择者 已修改 */
    private boolean isAccessArea1Changed = false;

    /** 访问地第2选择者 已修改 */
    private boolean isAccessArea2Changed = false;

    /** 开始時間已修改 */
    private boolean isStartDateChanged = false;

    /** 结束時間已修改 */
    private boolean isEndDateChanged = false;

    /** 媒体ID已修改 */
    private boolean isMediaIdChanged = false;

    private String sex;

    private String age;

    /**
     * ConfirmFilled captures the media ID text, and propertyRegister sends it as is, empty string
     * included.
     */
    private String mediaId;

    /**
     * year, month and day are the date the pickers open on: today at first (set in initData), then
     * whichever date was last picked in either dialog. month is zero-based, as in Calendar.
     */
    private int year;

    private int month;

    private int day;

    /**
     * Used between year, month and day in picked dates, matching the yyyy.MM.dd text GetProperty
     * produces, so picked and loaded dates compare as equal strings.
     */
    private String date_separator = ".";

    /**
     * Holds the last formatted picker dates. DP_START_DATE stays null until the start picker is
     * used; the end listener then fills it from s_startDate.
     */
    private String DP_START_DATE;

    private String DP_END_DATE;

    /**
     * Text meaning nothing chosen. It sits at index 0 of every list built here and stands for an
     * unset date in the date views.
     */
    private String OPTION_DEFAULT_TEXT;

    /**
     * initWidget captures the token from App and passes it to GetProperty, while propertyRegister
     * reads a fresh one from App.
     */
    private String token;

    /**
     * Static, so it is shared by all instances of this activity. DOWNLOAD_DATE_SUCESS sets it, and
     * the next country selection consumes it to restore the saved city and disable OK.
     */
    protected static boolean Flag = false;

    private String gaName;

    /**
     * Feature page details passed in as FEATURE_INFO. When present, ConfirmFilled skips the change
     * dialog and transitFeatureDetail opens the page after upload; when null, the activity only
     * finishes after upload.
     */
    private Map<String, String> fromViewInfo = null;

    @Override
    protected void setContent() {
        setContentView(R.layout.attribute_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Creates loading and the two logic objects that initData and propertyRegister use.
        loading = new LoadingView(aty);
        final App parentActivity = (App) aty.getApplication();
        this.token = parentActivity.getToken();
        reaisterLogic = new UpdateAccessInfoLogic(this);
        getMstlogic = new GetPropertyMstLogic(this);
        // Without the FEATURE_INFO key, fromViewInfo stays null, which later selects the
        // confirmation-dialog path in ConfirmFilled.
        Bundle bundle = getIntent().getExtras();

        // 初始化Bundle
        if(bundle != null && bundle.containsKey(("FEATURE_INFO"))){

            // 获取bundle值
            fromViewInfo = (Map<String, String>)bundle.getSerializable("FEATURE_INFO");
        }

    }

    @Override
    protected void initData() {
        super.initData();

        if (!aty.isFinishing()) {
            loading.show();
        }

        // Gender, age, country and city are hidden with their labels, but their spinners still get
        // adapters and listeners in initSpinner and still feed the changed flags.
        genderSpinner.setVisibility(View.GONE);
        TextView genders = (TextView) findViewById(R.id.lbl_attribute_gender);
        genders.setVisibility(View.GONE);
        ageSpinner.setVisibility(View.GONE);
        TextView ages = (TextView) findViewById(R.id.lbl_attribute_age);
        ages.setVisibility(View.GONE);
        countrySpinner.setVisibility(View.GONE);
        TextView country = (TextView) findViewById(R.id.lbl_attribute_country);
        country.setVisibility(View.GONE);
        citySpinner.setVisibility(View.GONE);
        TextView city = (TextView) findViewById(R.id.lbl_attribute_city);
        city.setVisibility(View.GONE);

        characterAttriTitle.setBackButton();
        characterAttriTitle.setTitle(getResources().getString(R.string.attribute_edit_title));

        OPTION_DEFAULT_TEXT = getString(R.string.attribute_default_text);
        // The master fetch runs on its own thread; its result returns through launchData and
        // mHandler, which then fill the spinners and start GetProperty.
        new getPropertyMst(RaltavanBaseLogic.ACTION.GET_PROPERTY_MST).start();
        visitStartDateText.setOnClickListener(clickListener);
        visitEndDateText.setOnClickListener(clickListener);
        mediaIdText.addTextChangedListener(textWatcher);
        attribute_ok.setOnClickListener(clickListener);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // initText has to run after OPTION_DEFAULT_TEXT is read above, because it copies that text
        // into the s_ fields.
        initText();

        MyNaviUtils.setMustInputView(this,
                new int[] { R.id.lbl_attribute_gender, R.id.lbl_attribute_age, R.id.lbl_attribute_country,
                        R.id.lbl_attribute_city, R.id.lbl_attribute_start, R.id.lbl_attribute_area1 });

    }

    /**
     * 初始化文本
     */
    private void initText(){
        this.s_sex = OPTION_DEFAULT_TEXT;
        this.s_age = OPTION_DEFAULT_TEXT;
        this.s_liveCountry = OPTION_DEFAULT_TEXT;
        this.s_liveCity = OPTION_DEFAULT_TEXT;
        this.s_startDate = OPTION_DEFAULT_TEXT;
        this.s_endDate = OPTION_DEFAULT_TEXT;
        this.s_visitArea1 = OPTION_DEFAULT_TEXT;
        this.s_visitArea2 = OPTION_DEFAULT_TEXT;
    }

    /**
     * 初始化下拉列表
     */
    private void initSpinner() {

        // 性别、年代项目初始化
        genderItems = getResources().getStringArray(R.array.spinnergender);
        ageItems = getResources().getStringArray(R.array.spinnerage);

        // 性别spinner
        genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, genderItems);
        genderSpinner.setAdapter(genderAdapter);

        // 年代spinner
        ageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, ageItems);
        ageSpinner.setAdapter(ageAdapter);

        // When loadMstData built no list, the country and visit area lists fall back to just the
        // placeholder, so the adapters never wrap null.
        if (countryItems == null) {
            countryItems = new ArrayList<String>();
            countryItems.add(OPTION_DEFAULT_TEXT);
        }
        if (visitareaItems == null) {
            visitareaItems = new ArrayList<String>();
            visitareaItems.add(OPTION_DEFAULT_TEXT);
        }

        // 国spinner
        countryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, countryItems);
        countrySpinner.setAdapter(countryAdapter);

        // 选择者spinner1
        visitAreaAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, visitareaItems);
        visitAreaSpinner1.setAdapter(visitAreaAdapter1);

        // 选择者spinner2
        visitAreaAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, visitareaItems);
        visitAreaSpinner2.setAdapter(visitAreaAdapter2);

        // Listeners are attached after the adapters. A Spinner reports its initial selection
        // (index 0), which runs DataSelected before any saved data is applied.
        genderSpinner.setOnItemSelectedListener(itemSelectedListener);
        ageSpinner.setOnItemSelectedListener(itemSelectedListener);
        countrySpinner.setOnItemSelectedListener(itemSelectedListener);
        citySpinner.setOnItemSelectedListener(itemSelectedListener);
        visitAreaSpinner1.setOnItemSelectedListener(itemSelectedListener);
        visitAreaSpinner2.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * 确认是否内容已记入
     */
    private void ConfirmFilled() {
        // Reads the form, maps spinner positions to codes, then either uploads or posts
        // VISIT_AREAS_CANNOT_SAME.
        Message msg = mHandler.obtainMessage();

        sex = (String) genderSpinner.getSelectedItem().toString();
        age = (String) ageSpinner.getSelectedItem().toString();
        mediaId = mediaIdText.getText().toString();
        startDate = visitStartDateText.getText().toString();
        endDate = visitEndDateText.getText().toString();
        // An unset end date is sent as an empty string, so propertyRegister leaves the end date
        // off the Property.
        if (endDate.equals(OPTION_DEFAULT_TEXT)) {
            endDate = "";
        }

        // 国选择完毕后，乡代码取值
        if (countrySpinner.getSelectedItemPosition() > 0) {
            // Index 0 is the placeholder, so position p maps to countries.get(p - 1); for example,
            // position 3 takes the code of countries.get(2).
            liveCountry = String.valueOf((countries.get(countrySpinner.getSelectedItemPosition() - 1)).getCode());
        } else {
            liveCountry = "";
        }

        // 都市选择完毕后，乡代码取值
        if (citySpinner.getSelectedItemPosition() > 0) {
            // Rebuilds the city list for the chosen country in the same addAreas order the country
            // listener used, so the spinner position minus one indexes the same area.
            List<AddArea> mAddAreas = new ArrayList<AddArea>();

            // 参考地址数据反映至都市spinner
            for (int i = 0; i < addAreas.size(); i++) {

                if (liveCountry.equals(String.valueOf(addAreas.get(i).getCountryId()))) {
                    mAddAreas.add(addAreas.get(i));
                }
            }
            liveCity = String.valueOf((mAddAreas.get(citySpinner.getSelectedItemPosition() - 1)).getAreaId());

        } else {
            liveCity = "";
        }

        // 选择者1選択地選択完毕后，乡代码取值
        if (visitAreaSpinner1.getSelectedItemPosition() > 0) {
            // An unselected visit area becomes an empty string.
            visitArea1 = String.valueOf(accessAreas.get(visitAreaSpinner1.getSelectedItemPosition() - 1).getCode());

        } else {
            visitArea1 = "";
        }

        // 选择者2選択地選択完毕后，乡代码取值
        if (visitAreaSpinner2.getSelectedItemPosition() > 0) {
            visitArea2 = String.valueOf(accessAreas.get(visitAreaSpinner2.getSelectedItemPosition() - 1).getCode());

        } else {
            visitArea2 = "";
        }
        // Different codes, including the case where only one is empty, go on to upload. Equal
        // codes, including both empty, only show a toast.
        if (!visitArea2.equals(visitArea1)) {
            // Without feature info the user confirms the change first; when coming from a feature
            // page the upload starts at once.
            if (fromViewInfo == null) {
                showChangeConfirmDialog();
            } else {
                // 上传服务器
                propertyRegister();
            }
        } else if (visitArea2 != null && visitArea2.equals(visitArea1)) {
            msg.what = VISIT_AREAS_CANNOT_SAME;
            msg.sendToTarget();
        }
    }

    /**
     * showChangeConfirmDialog
     */
    private void showChangeConfirmDialog() {
        // Only a positive button is set, so closing the dialog any other way uploads nothing.
        String title = aty.getString(R.string.dialog_info);
        new AlertDialog.Builder(aty)
                .setTitle(title)
                .setMessage(getString(R.string.attribute_confirm_change))
                .setPositiveButton(getString(R.string.rightOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 上传服务器
                        propertyRegister();
                    }
                }).create()
                .show();
    }

    /**
     * 属性注册
     */
    private void propertyRegister() {
        // Avoids a second show when loading is already up.
        if (!aty.isFinishing() && !(loading.isShowing())) {
            loading.show();
        }
        Property property = new Property();
        property.setToken(((App) aty.getApplication()).getToken());
        // The User.getInstance() result is replaced at once by the stored user info from
        // PropertyUtils.
        mUser = User.getInstance();
        mUser = PropertyUtils.getUserInfo(aty);
        property.setUserId(mUser.getUserID());

        // 日期转换为epoch时间
        if (startDate != null && !startDate.isEmpty() && !startDate.equals(OPTION_DEFAULT_TEXT)) {

            // Dates shown as yyyy.MM.dd are parsed with R.string.attribute_date_format and sent as
            // epoch milliseconds; empty or placeholder dates leave the field unset on the
            // Property.
            property.setAccessDateFrom(String.valueOf(DateUtil.getDate(startDate,
                    getString(R.string.attribute_date_format)).getTime()));
        }
        if (endDate != null && !endDate.isEmpty() && !endDate.equals(OPTION_DEFAULT_TEXT)) {

            property.setAccessDateTo(String.valueOf(DateUtil.getDate(endDate, getString(R.string.attribute_date_format))
                    .getTime()));
        }

        property.setAccessArea1(visitArea1);
        property.setAccessArea2(visitArea2);
        property.setMediaId(mediaId);
        // The upload runs on its own thread, and its result comes back to launchData as
        // PROPERTY_REGISTER.
        new UploadDate(property, RaltavanBaseLogic.ACTION.PROPERTY_REGISTER).start();

    }

    /**
     * 加载国参考地址乡参考地址
     * @param result 地址参考原数据
     */
    @SuppressWarnings("unchecked")
    private void loadMstData(HashMap<String, List> result) {
        // Shows the form as soon as master data arrives, even when that data is empty.
        runOnUiThread(() -> emptyView.holdAndShow(scrollView));
        // With null or empty master data, the item lists stay null here, and initSpinner gives
        // them only the default entry.
        if (result != null && result.size() > 0) {

            // The map values are cast unchecked. The lists are kept so later code can turn spinner
            // positions back into codes.
            countries = result.get("countries");
            addAreas = result.get("addAreas");
            accessAreas = result.get("accessAreas");

            // 参考地址数据反映至国spinner
            if (countries != null && countries.size() > 0) {

                // The display list is the placeholder followed by one code name per country, so
                // display index i + 1 matches countries.get(i).
                countryItems = new ArrayList<String>();
                countryItems.add(OPTION_DEFAULT_TEXT);
                for (int i = 0; i < countries.size(); i++) {

                    countryItems.add(countries.get(i).getCodeName());

                }
            }

            // 参考地址数据反映至选择者地spinner
            if (accessAreas != null && accessAreas.size() > 0) {

                visitareaItems = new ArrayList<String>();
                visitareaItems.add(OPTION_DEFAULT_TEXT);
                for (int i = 0; i < accessAreas.size(); i++) {

                    visitareaItems.add(accessAreas.get(i).getCodeName());

                }
            }
        }

    };

    /**
     * <li>Function: 接收任务并处理 </li>
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created with the activity, so these cases run on the main thread
            // after the background work.
            switch (msg.what) {
                // Codes 0 and 1 come from a failed master fetch, a failed GetProperty, or an
                // upload with an empty result; they only dismiss loading.
                case 0:
                case 1:
                    if (loading != null) {
                        loading.dismiss();
                    }
                    break;

                case GET_ADRESS_SUCCESS:
                    // 住宅参考地址
                    @SuppressWarnings("unchecked")
                    HashMap<String, List> result = (HashMap<String, List>) msg.obj;
                    // Order matters: loadMstData fills the lists before initSpinner wraps them,
                    // and GetProperty starts last because it turns saved codes into names through
                    // accessAreas.
                    loadMstData(result);
                    // 初始化spinner
                    initSpinner();
                    GetProperty propertyThread = new GetProperty(token);
                    propertyThread.start();
                    break;

                case UPLOAD_DATE_SUCESS:
                    // Custom dimension keys 13 to 18 are filled from the s_ fields, which hold
                    // what GetProperty loaded. The end date and the visit dates from
                    // PropertyUtils.getVisitDates are added only when an end date exists, and
                    // visit area 2 only when it is set.
                    gaName = "/UserInfoComplete/";
                    HashMap<Integer, String> infoMap = new HashMap<Integer, String>();
                    infoMap.put(13, s_startDate);
                    if (s_endDate != null && !s_endDate.equals(OPTION_DEFAULT_TEXT)) {
                        infoMap.put(14, s_endDate);
                        String visitDates = PropertyUtils.getVisitDates(s_startDate, s_endDate);
                        infoMap.put(15, visitDates);
                    }

                    infoMap.put(16, (String) s_visitArea1);
                    if (s_visitArea2 != null && !s_visitArea2.equals(OPTION_DEFAULT_TEXT)) {
                        infoMap.put(17, s_visitArea2);
                    }
                    if (mUser.getUserID() != null) {
                        infoMap.put(18, mUser.getUserID());
                    }

                    trackerCustomDimension(gaName, infoMap);

                    if (loading != null) {
                        loading.dismiss();
                    }
                    // Stores the input flag, opens the feature page when fromViewInfo allows, and
                    // then finishes this screen.
                    PropertyUtils.setPropertyInput(aty, true);
                    // 跳转详细界面
                    transitFeatureDetail();
                    // 跳转后，关闭本画面
                    aty.finish();
                    break;

                case END_DATE_ERROR:
                    new ToastUtils(aty).show(R.string.att_toast_end_date_error);
                    break;

                case VISIT_AREAS_CANNOT_SAME:
                    new ToastUtils(aty).show(R.string.att_toast_visit_area_cannot_same);
                    break;

                // Each setSpinnerSelection call triggers itemSelectedListener, which recomputes
                // the changed flags against these same s_ values.
                case DOWNLOAD_DATE_SUCESS:
                    // 性別設定
                    setSpinnerSelection(genderSpinner, genderItems, s_sex);

                    // 年代設定
                    setSpinnerSelection(ageSpinner, ageItems, s_age);

                    // 国設定
                    setSpinnerSelection(countrySpinner, countryItems, s_liveCountry);

                    // 選択者1訪問地設定
                    setSpinnerSelection(visitAreaSpinner1, visitareaItems, s_visitArea1);

                    // 選択者2訪問地設定
                    setSpinnerSelection(visitAreaSpinner2, visitareaItems, s_visitArea2);

                    // Makes the country callback caused by the selection above also restore the
                    // saved city and disable OK.
                    Flag = true;

                    // 開始日付設定
                    isStartDateSelected = true;
                    visitStartDateText.setText(s_startDate);

                    // 終了日付設定
                    visitEndDateText.setText(s_endDate);

                    // 媒体ID設定
                    mediaIdText.setText(s_mediaId);

                    if (loading != null) {
                        loading.dismiss();
                    }
                    break;

                case GET_PROPERTY_NORESULT:
                    // As in DOWNLOAD_DATE_SUCESS, the start-date requirement counts as met once
                    // loading ends, not when a date is picked. With no saved data, the form keeps
                    // its placeholders.
                    isStartDateSelected = true;
                    if (loading != null) {
                        loading.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * clickListener
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // OK runs ConfirmFilled; each date field opens the picker on the last picked date, or
            // on today's date.
            switch (v.getId()) {
                case R.id.attribute_ok:
                    ConfirmFilled();
                    break;

                case R.id.tv_attribute_visit_start_date:
                    new CustomDatePickerDialog(AttributeEditActivity.this, startDateListener, year, month, day).show();
                    break;

                case R.id.tv_attribute_visit_end_date:
                    new CustomDatePickerDialog(AttributeEditActivity.this, endDateListener, year, month, day).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 下拉列表选择
     */
    private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @SuppressWarnings({ "deprecation" })
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Most branches set a selected flag (the choice is not the placeholder) and a changed
            // flag (the choice differs from the saved s_ value), then call DataSelected to update
            // OK.
            String selectText = ((Spinner) parent).getSelectedItem().toString();
            switch (parent.getId()) {

                case R.id.sp_attribute_gender:
                    if (!selectText.equals(OPTION_DEFAULT_TEXT)) {
                        isGenderSelected = true;
                    } else {
                        isGenderSelected = false;
                    }
                    if (!selectText.equals(s_sex)) {
                        isGenderChanged = true;
                    } else {
                        isGenderChanged = false;
                    }
                    DataSelected();
                    break;

                case R.id.sp_attribute_age:
                    if (!selectText.equals(OPTION_DEFAULT_TEXT)) {
                        isAgeSelected = true;
                    } else {
                        isAgeSelected = false;
                    }
                    if (!selectText.equals(s_age)) {
                        isAgeChanged = true;
                    } else {
                        isAgeChanged = false;
                    }
                    DataSelected();
                    break;

                case R.id.sp_attribute_live_country:
                    // countCode stays -1 when the placeholder is chosen, and that is the value
                    // setCitySelection receives in that case.
                    int countCode = -1;
                    ArrayAdapter<String> cityAdapter = null;
                    String countryItem = countryItems.get(position);
                    // When the spinner text does not match countryItems at this position,
                    // cityAdapter stays null and the city spinner is given no adapter.
                    if (selectText.equals(countryItem)) {
                        // 参考地址数据反映至都市spinner
                        if (addAreas != null && addAreas.size() > 0) {

                            // 都市项目
                            if (position > 0) {
                                // For the country at position p, the cities are the addAreas whose
                                // country id equals countries.get(p - 1).getCode(), kept in
                                // addAreas order after the placeholder. ConfirmFilled and
                                // setCitySelection filter the same way, so their indices agree.
                                countCode = (countries.get(position - 1)).getCode();
                                cityItems = new ArrayList<String>();
                                cityItems.add(OPTION_DEFAULT_TEXT);

                                cityCodeItems = new ArrayList<Integer>();

                                for (int j = 0; j < addAreas.size(); j++) {

                                    if (addAreas.get(j).getCountryId() == countCode) {
                                        cityCodeItems.add(addAreas.get(j).getAreaId());
                                        cityItems.add(addAreas.get(j).getAreaName());

                                    }
                                }
                                citySpinner.setClickable(true);
                                citySpinner.setBackgroundResource(R.drawable.attribute_box);
                            } else {
                                // With the placeholder country, the city spinner holds only the
                                // placeholder and is made unclickable with the other background.
                                cityItems = new ArrayList<String>();
                                cityItems.add(OPTION_DEFAULT_TEXT);
                                citySpinner.setClickable(false);

                                citySpinner.setBackgroundResource(R.drawable.property_box_on);
                            }
                        }
                        // 都市spinner
                        cityAdapter = new ArrayAdapter<String>(aty, R.layout.spinner_item, R.id.label, cityItems);

                    }

                    citySpinner.setAdapter(cityAdapter);

                    // Runs once after DOWNLOAD_DATE_SUCESS; clearing Flag stops later country
                    // changes from resetting the city.
                    if (Flag) {
                        setCitySelection(countCode);
                        setButtonUnClickable();
                        Flag = false;
                    }
                    if (!selectText.equals(OPTION_DEFAULT_TEXT)) {
                        isCountrySelected = true;
                    } else {
                        isCountrySelected = false;
                    }
                    if (!selectText.equals(s_liveCountry)) {
                        isCountryChanged = true;
                    } else {
                        isCountryChanged = false;
                    }
                    DataSelected();
                    break;

                case R.id.sp_attribute_live_city:
                    if (!selectText.equals(OPTION_DEFAULT_TEXT)) {
                        isCitySelected = true;
                    } else {
                        isCitySelected = false;
                    }
                    if (!selectText.equals(s_liveCity)) {
                        isCityChanged = true;
                    } else {
                        isCityChanged = false;
                    }
                    DataSelected();
                    break;

                case R.id.sp_attribute_visit_area1:
                    if (!selectText.equals(OPTION_DEFAULT_TEXT)) {
                        isAccessArea1Selected = true;
                    } else {
                        isAccessArea1Selected = false;
                    }
                    if (!selectText.equals(s_visitArea1)) {
                        isAccessArea1Changed = true;
                    } else {
                        isAccessArea1Changed = false;
                    }
                    DataSelected();
                    break;

                case R.id.sp_attribute_visit_area2:
                    // Visit area 2 is optional, so it has only a changed flag. An empty saved
                    // value is treated as the placeholder, so leaving the spinner unset counts as
                    // unchanged.
                    if (s_visitArea2 == null || s_visitArea2.isEmpty()) {
                        s_visitArea2 = OPTION_DEFAULT_TEXT;
                    }
                    if (!selectText.equals(s_visitArea2)) {
                        isAccessArea2Changed = true;
                    } else {
                        isAccessArea2Changed = false;
                    }
                    DataSelected();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    private android.app.DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the picked date so both pickers reopen on it.
            AttributeEditActivity.this.year = year;
            AttributeEditActivity.this.month = monthOfYear;
            AttributeEditActivity.this.day = dayOfMonth;
            // Month is 0 based so add 1
            String monthString = null;
            String dayString = null;

            // The month arrives zero-based: 0 to 8 become "01" to "09", and 9 to 11 become "10" to
            // "12". Days 1 to 9 get a leading zero, so month 2 and day 7 give ".03.07".
            if (month >= 0 && month < 9) {
                monthString = "0" + (month + 1);
            } else {
                monthString = String.valueOf(month + 1);
            }

            if (day > 0 && day < 10) {
                dayString = "0" + (day);
            } else {
                dayString = String.valueOf(day);
            }

            DP_START_DATE = year + date_separator + monthString + date_separator + dayString;
            visitStartDateText.setText(DP_START_DATE);
            // An end date already set is checked against the new start. If PropertyUtils rejects
            // the pair, the end date is cleared and a toast is posted.
            endDate = visitEndDateText.getText().toString();
            if (!endDate.equals(OPTION_DEFAULT_TEXT)) {
                Logger.i("DP_START_DATE" + DP_START_DATE + ", " + "endDate" + endDate);
                boolean dateSetCorrect = PropertyUtils.isDateSetCorrect(DP_START_DATE, endDate);
                if (!dateSetCorrect) {
                    visitEndDateText.setText(OPTION_DEFAULT_TEXT);
                    Message msg = mHandler.obtainMessage();
                    msg.what = END_DATE_ERROR;
                    msg.sendToTarget();
                }
            }

            // Changed means different from the saved start date, so picking the saved date again
            // clears the flag.
            if (!DP_START_DATE.equals(s_startDate)) {
                isStartDateChanged = true;
            } else {
                isStartDateChanged = false;
            }

            DataSelected();
        }
    };

    private android.app.DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            AttributeEditActivity.this.year = year;
            AttributeEditActivity.this.month = monthOfYear;
            AttributeEditActivity.this.day = dayOfMonth;
            // Month is 0 based so add 1
            String monthString = null;
            String dayString = null;

            if (month >= 0 && month < 9) {
                monthString = "0" + (month + 1);
            } else {
                monthString = String.valueOf(month + 1);
            }

            if (day > 0 && day < 10) {
                dayString = "0" + (day);
            } else {
                dayString = String.valueOf(day);
            }

            DP_END_DATE = year + date_separator + monthString + date_separator + dayString;

            // If the start picker was never used, DP_START_DATE takes the saved start date.
            if (s_startDate != null && s_startDate.length() > 0 && DP_START_DATE == null) {
                DP_START_DATE = s_startDate;
            }
            // The changed flag follows the picked date even when the check below then clears the
            // field.
            if (!s_endDate.equals(DP_END_DATE)) {
                isEndDateChanged = true;
            } else {
                isEndDateChanged = false;
            }

            // Checks against the start date on screen, which may be the placeholder. A rejected
            // end date is replaced by the placeholder and END_DATE_ERROR is posted.
            startDate = visitStartDateText.getText().toString();
            boolean dateSetCorrect = PropertyUtils.isDateSetCorrect(startDate, DP_END_DATE);
            if (dateSetCorrect) {
                visitEndDateText.setText(DP_END_DATE);
            } else {
                visitEndDateText.setText(OPTION_DEFAULT_TEXT);
                Message msg = mHandler.obtainMessage();
                msg.what = END_DATE_ERROR;
                msg.sendToTarget();
            }

            DataSelected();
        }
    };

    /**
     * 获得修改数据Thread
     */
    private class GetProperty extends Thread {

        /**
         * The token is kept so the error view's retry can start a new GetProperty with it.
         */
        private String token;

        /**
         * GetProperty
         * @param token
         */
        public GetProperty(String token) {
            this.token = token;

        }

        @Override
        public void run() {
            GetAccessInfoResponse response;
            Message msg = mHandler.obtainMessage();

            // Fetches the saved access info for the current user; each outcome reaches mHandler as
            // GET_PROPERTY_NORESULT, DOWNLOAD_DATE_SUCESS or 0.
            GetAccessInfoRequest request = new GetAccessInfoRequest();
            mUser = User.getInstance();
            mUser = PropertyUtils.getUserInfo(AttributeEditActivity.this);
            request.setToken(token);
            request.setUserId(mUser.getUserID());

            try {
                DefaultHttpApiClient client = DefaultHttpApiClient.getDefaulRestApiClient();

                response = client.execute(request);
                // A null response or a non-zero code is turned into an exception, so it takes the
                // same error path as a network failure.
                if (response != null && response.getCode().intValue() == 0) {
                    runOnUiThread(() -> emptyView.holdAndShow(scrollView));
                    if ("NoResult".equals(response.getMsg())) {
                        // 没有结果
                        msg.what = GET_PROPERTY_NORESULT;
                        msg.sendToTarget();
                    } else {
                        // 获取选择者访问地
                        s_visitArea1 = PropertyUtils.getAccessAreaNamebyCode(accessAreas, (response.getAccessInfo()
                                .getAccessArea1()));
                        s_visitArea2 = PropertyUtils.getAccessAreaNamebyCode(accessAreas, (response.getAccessInfo()
                                .getAccessArea2()));

                        // 获取访问日期
                        try {
                            // MyNaviUtils.getDate turns saved dates into yyyy.MM.dd text; a
                            // missing date keeps the placeholder.
                            if (!TextUtils.isEmpty(response.getAccessInfo().getAccessDateFrom())) {
                                s_startDate = MyNaviUtils
                                        .getDate((response.getAccessInfo().getAccessDateFrom()), "yyyy.MM.dd");
                            }

                            if (!TextUtils.isEmpty(response.getAccessInfo().getAccessDateTo())) {
                                s_endDate = MyNaviUtils.getDate((response.getAccessInfo().getAccessDateTo()),
                                        "yyyy.MM.dd");
                            }
                            // 结束日早于开始日时，清除结束日
                            if (s_endDate.compareTo((s_startDate)) < 0) {
                                s_endDate = OPTION_DEFAULT_TEXT;
                            }

                        } catch (Exception e) {
                            // A failure while reading dates clears only the end date; the start
                            // date keeps whatever was set before the failure.
                            s_endDate = OPTION_DEFAULT_TEXT;
                            e.printStackTrace();
                        }

                        // 获取媒体ID
                        s_mediaId = response.getAccessInfo().getMediaId();

                        msg.what = DOWNLOAD_DATE_SUCESS;
                        msg.sendToTarget();
                    }
                } else {
                    throw new Exception();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The retry listener is set on the error view and starts a fresh GetProperty with
                // this thread's token; message 0 then dismisses loading.
                runOnUiThread(() -> {
                    emptyView.showAndHold(scrollView);
                    emptyView.setType(EmptyMessageView.Type.NetworkError);

                    emptyView.setOnClickListener(view -> {
                        GetProperty thread = new GetProperty(this.token);
                        thread.start();
                    });
                    // 防止再次显示没法连接页面期间点击返回,当loading还在转时,关闭无法正常与服务器连接页面
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                });
                msg.what = 0;
                msg.sendToTarget();
            }

        }

    }

    /**
     * 获取国、都市参考地址
     */
    private class getPropertyMst extends Thread {

        private ACTION action;

        /**
         * getPropertyMst
         * @param action
         */
        public getPropertyMst(ACTION action) {
            super();
            this.action = action;
        }

        @Override
        public void run() {
            // Runs the master fetch off the main thread; GetPropertyMstLogic reports back through
            // launchData or launchDataError.
            getMstlogic.GetPropertyMst(action);
        }

    }

    /**
     * 上传数据Thread
     */
    private class UploadDate extends Thread {

        private Property property;

        private ACTION action;

        /**
         * UploadDate
         * @param property
         * @param action
         */
        public UploadDate(Property property, ACTION action) {
            super();
            this.property = property;
            this.action = action;
        }

        @Override
        public void run() {
            // Runs the upload off the main thread; the outcome returns as PROPERTY_REGISTER.
            reaisterLogic.UploadDate(property, action);
        }

    }

    /**
     * Selects the last index whose text equals setItem. It selects index 0 when nothing matches,
     * including a null setItem. The selection triggers itemSelectedListener.
     */
    private void setSpinnerSelection(Spinner spinner, String[] Items, String setItem) {
        int num = 0;
        for (int i = 0; i < Items.length; i++) {
            if (Items[i].equals(setItem)) {
                num = i;
            }
        }
        spinner.setSelection(num, true);
    }

    /**
     * The List version of the same lookup, used for the master lists that carry the placeholder at
     * index 0.
     */
    private void setSpinnerSelection(Spinner spinner, List<String> Items, String setItem) {
        int num = 0;
        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).equals(setItem)) {
                num = i;
            }
        }
        spinner.setSelection(num, true);
    }

    /**
     * Finds the saved city among the addAreas of country countId and selects it at its index plus
     * one to skip the placeholder; the third matching area gives index 3. With no match, index 0
     * is selected. If s_liveCityCode does not parse, the exception is caught and nothing is
     * selected.
     */
    private void setCitySelection(int countId) {
        List<AddArea> mAddAreas = new ArrayList<AddArea>();
        if (addAreas != null && addAreas.size() > 0) {
            try {
                int cityId = Integer.parseInt(s_liveCityCode);
                int num = 0;
                // 参考地址数据反映至都市spinner
                for (int j = 0; j < addAreas.size(); j++) {
                    if (countId == addAreas.get(j).getCountryId()) {
                        mAddAreas.add(addAreas.get(j));
                    }
                }

                for (int i = 0; i < mAddAreas.size(); i++) {
                    if (mAddAreas.get(i).getAreaId() == cityId) {
                        num = i + 1;
                    }
                }
                citySpinner.setSelection(num, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * OK is enabled only when visit area 1 and the start date are marked selected and at least one
     * changed flag is set. Otherwise OK is disabled, by hasDateChanged when nothing has changed.
     */
    private void DataSelected() {
        if (isAccessArea1Selected && isStartDateSelected) {
            if (hasDateChanged()) {
                setButtonClickable();
            }
        } else {
            setButtonUnClickable();
        }
    }

    /**
     * Returns true if any of the nine changed flags is set; when none is, it also disables OK.
     */
    private boolean hasDateChanged() {
        if (!isAgeChanged && !isGenderChanged && !isCountryChanged && !isCityChanged && !isAccessArea1Changed
                && !isAccessArea2Changed && !isStartDateChanged && !isEndDateChanged && !isMediaIdChanged) {
            setButtonUnClickable();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both helpers call setEnabled only when the state actually differs.
     */
    private void setButtonClickable() {
        if (!attribute_ok.isEnabled()) {
            attribute_ok.setEnabled(true);
        }
    }

    private void setButtonUnClickable() {
        if (attribute_ok.isEnabled()) {
            attribute_ok.setEnabled(false);
        }
    }

    @Override
    public void launchData(final ResponseInfo obj) {
        // Shows the form, then turns the callback into a handler message. GET_PROPERTY_MST carries
        // the master map as GET_ADRESS_SUCCESS. PROPERTY_REGISTER becomes UPLOAD_DATE_SUCESS for a
        // non-empty result string and 1 otherwise. Any other command becomes 0.
        runOnUiThread(() -> emptyView.holdAndShow(scrollView));
        Message msg = mHandler.obtainMessage();
        @SuppressWarnings("unchecked")
        HashMap<String, List> contries = null;
        if (obj.getCommandType().equals(ACTION.GET_PROPERTY_MST)) {
            contries = (HashMap<String, List>) obj.getData();

            msg.obj = contries;
            msg.what = GET_ADRESS_SUCCESS;
        } else {
            msg.what = 0;
        }
        // This check runs after the first one, so for PROPERTY_REGISTER it overrides the 0 set in
        // the else branch.
        if (obj.getCommandType().equals(ACTION.PROPERTY_REGISTER)) {

            String result = (String) obj.getData();
            if (result != null && !result.isEmpty()) {
                msg.what = UPLOAD_DATE_SUCESS;
            } else {
                msg.what = 1;
            }
        }
        msg.sendToTarget();
    }

    @Override
    public void launchNoData() {
    }

    @Override
    public void launchDataError(final ErrorInfo obj) {

        // The retry restarts only the master fetch, and only when NetworkUtils reports a
        // connection; the rest of loading follows from that fetch's success.
        runOnUiThread(() -> {
            emptyView.showAndHold(scrollView);
            emptyView.setType(EmptyMessageView.Type.NetworkError);
            emptyView.setOnClickListener(view -> {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    new getPropertyMst(ACTION.GET_PROPERTY_MST).start();
                }
            });
            // 防止再次显示没法连接页面期间点击返回,当loading还在转时,关闭无法正常与服务器连接页面
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });

        // Code 0 or 1 only dismisses loading; msg.what stays 0 for any other command.
        Message msg = mHandler.obtainMessage();
        msg.obj = obj;
        if (obj.getCommandType().equals(ACTION.GET_PROPERTY_MST)) {
            msg.what = 0;
        }
        if (obj.getCommandType().equals(ACTION.PROPERTY_REGISTER)) {
            msg.what = 1;
        }
        msg.sendToTarget();

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the /UserInfo/ screen with no custom dimensions each time the activity starts.
        HashMap<Integer, String> infoMap = new HashMap<Integer, String>();
        trackerCustomDimension("/UserInfo/", infoMap);
    }

    /**
     * 年代性别验证
     * @param age
     * @param gender
     * @return
     */
    private boolean checkPropertyInput(String age, String gender) {

        // True only when both strings are numbers greater than 0: age "3" with gender "1" passes,
        // while "0" or a non-number fails.
        if (!StringUtils.isNumber(age) || !StringUtils.isNumber(gender) || Integer.valueOf(age) <= 0
                || Integer.valueOf(gender) <= 0) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到详细画面
     */
    @SuppressWarnings("rawtypes")
    public void transitFeatureDetail() {
        // Does nothing unless fromViewInfo exists, FEATUREID is non-empty and
        // FEATURE_TEMPLATE_FLAG is numeric.
        if (fromViewInfo != null) {

            Intent intent = null;

            // 获取bundle值
            String featureId = fromViewInfo.get("FEATUREID");
            String templateId = fromViewInfo.get("FEATURE_TEMPLATE_FLAG");
            String title = fromViewInfo.get("FEATURE_TITLE");
            String targetId = fromViewInfo.get("targetId");

            if (featureId != null && featureId.length() > 0 && StringUtils.isNumber(templateId)) {

                Intent detailIntent = new Intent();
                detailIntent.putExtra("FEATUREID", String.valueOf(featureId));
                detailIntent.putExtra("FEATURE_TITLE", title);

                // Template 1 opens FeatureShopActivity, or NewOpenShopListActivity without extras
                // when targetId is "19". Template 2 opens FeatureProductActivity, or
                // RaltavanProductListActivity with FEATUREID set to "7" when targetId is "7".
                // Template 3 opens FeatureDetailActivity. Other numbers open nothing.
                switch (Integer.valueOf(templateId)) {
                    case 1:
                        if ("19".equals(targetId)) {
                            intent = new Intent(aty, NewOpenShopListActivity.class);
                        } else {
                            detailIntent.setClass(aty, FeatureShopActivity.class);
                            intent = detailIntent;
                        }
                        break;
                    case 2:
                        // 商品列表画面
                        if ("7".equals(targetId)) {
                            detailIntent.setClass(aty, RaltavanProductListActivity.class);
                            detailIntent.putExtra("FEATUREID", "7");
                        } else {
                            detailIntent.setClass(aty, FeatureProductActivity.class);
                        }

                        intent = detailIntent;
                        break;
                    case 3:
                        detailIntent.setClass(aty, FeatureDetailActivity.class);
                        intent = detailIntent;
                        break;
                    default:
                        break;
                }
            }

            if (intent != null) {
                ActivityUtils.skipActivity(aty, intent);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.i("charSequence = " + s);
            Logger.i("s_mediaId = " + s_mediaId);
            // The media ID counts as changed when the text differs from the saved one. The setText
            // in DOWNLOAD_DATE_SUCESS also fires this watcher.
            if (!s.toString().equals(s_mediaId)) {
                isMediaIdChanged = true;
            } else {
                isMediaIdChanged = false;
            }
            DataSelected();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
