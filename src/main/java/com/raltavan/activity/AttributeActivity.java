/*
 * Collects the user's profile attributes (gender, age, home country and city, visit dates, visit
 * areas and a media ID) and submits them. On start it shows a loading view and fetches master
 * lists on a worker thread. Success and failure arrive through launchData and launchDataError,
 * which post messages to mHandler so every UI change runs on the main thread. Spinner and date
 * listeners set selection flags, and DataSelected enables the OK button only when all required
 * inputs are set. Submitting maps spinner positions to codes, uploads a Property on another thread
 * and, when a token comes back, moves on to MainActivity.
 */
package com.raltavan.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.raltavan.api.model.AccessArea;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.Property;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetPropertyMstLogic;
import com.raltavan.logic.RaltavanBaseLogic.ACTION;
import com.raltavan.logic.PropertyRegisterLogic;
import com.raltavan.utils.CustomDatePickerDialog;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 用户属性填写界面
 *
 */
public class AttributeActivity extends RaltavanBaseActivity implements IDataLaunch {


    @BindView(id = R.id.bv_attribute_title)
    private TitleBarView characterAttriTitle;

    @BindView(id = R.id.sp_attribute_gender)
    private Spinner genderSpinner;

    @BindView(id = R.id.sp_attribute_age)
    private Spinner ageSpinner;

    @BindView(id = R.id.sp_attribute_live_country)
    private Spinner countrySpinner;

    @BindView(id = R.id.sp_attribute_live_city)
    private Spinner citySpinner;

    @BindView(id = R.id.sp_attribute_visit_area1)
    private Spinner visitAreaSpinner1;

    @BindView(id = R.id.sp_attribute_visit_area2)
    private Spinner visitAreaSpinner2;

    @BindView(id = R.id.tv_attribute_visit_start_date)
    private TextView visitStartDateText;

    @BindView(id = R.id.tv_attribute_visit_end_date)
    private TextView visitEndDateText;

    @BindView(id = R.id.tv_attribute_media_id)
    private EditText mediaIdText;

    @BindView(id = R.id.attribute_ok)
    private Button attribute_ok;

    @BindView(id = R.id.emptyView)
    private NoInfoDataView emptyView;

    @BindView(id = R.id.attribute_ScrollView)
    private ScrollView scrollView;

    /**
     * Sends the filled Property to the server; used only from the UploadDate worker thread.
     */
    private PropertyRegisterLogic reaisterLogic;

    /**
     * These strings hold the raw selections read by ConfirmFilled; the location and area fields
     * hold server codes, or an empty string when nothing was chosen.
     */
    private String sex;
    private String age;
    private String mediaId;
    private String startDate;
    private String endDate;
    private String liveCountry;
    private String liveCity;
    private String visitArea1;
    private String visitArea2;
    /**
     * Token returned by a successful registration, passed on to MainActivity.
     */
    private String token;
    private String gaName;
    /**
     * 常量区
     */
    private final int GET_ADRESS_SUCCESS = 2;
    /**
     * Message codes handled by mHandler; codes 0 (master-data failure) and 1 (submit failure) are
     * used as bare literals.
     */
    private final int END_DATE_ERROR = 3;
    private final int UPLOAD_DATE_SUCESS = 4;
    private final int VISIT_AREAS_CANNOT_SAME = 5;
    /**
     * Separator used to build the displayed visit dates, giving a yyyy.MM.dd text that
     * propertyRegister later parses with the attribute_date_format resource.
     */
    private String date_separator = ".";
    /**
     * 提示语/提示框
     */
    private LoadingView loading;
    /**
     * Placeholder shown as item 0 of every data-driven spinner and as empty date text; comparisons
     * against it decide whether a field counts as selected.
     */
    private String OPTION_DEFAULT_TEXT;
    private String DP_START_DATE;
    private String DP_END_DATE;

    /**
     * 是否选择
     */
    private boolean isGenderSelected = false;
    private boolean isAgeSelected = false;
    private boolean isCountrySelected = false;
    private boolean isCitySelected = false;
    private boolean isAccessArea1Selected = false;
    private boolean isStartDateSelected = false;

    /**
     * Master lists from the server; countryItems and visitareaItems hold the placeholder at index
     * 0 followed by these lists in order, so spinner position p maps to list index p - 1.
     */
    private List<Country> countries;
    private List<AddArea> addAreas;
    private List<AccessArea> accessAreas;

    private List<String> countryItems;
    private List<String> cityItems;
    private List<String> visitareaItems;

    /**
     * Date shared by both date dialogs: each dialog opens on it and each pick overwrites it, so
     * the next dialog starts from the last chosen date.
     */
    private int year, month, day;

    private GetPropertyMstLogic getMstlogic;

    @Override
    protected void setContent() {
        // Sets the layout before the framework binds the @BindView fields.
        setContentView(R.layout.attribute_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        loading = new LoadingView(aty);
        // Both logic objects receive this activity as their IDataLaunch callback, so their results
        // come back through launchData and launchDataError.
        reaisterLogic = new PropertyRegisterLogic(this);
        getMstlogic = new GetPropertyMstLogic(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 遮罩显示
        if (!aty.isFinishing()) {
            // The loading view stays up until mHandler handles the master-data result and
            // dismisses it.
            loading.show();
        }
        characterAttriTitle.setBackButton();
        characterAttriTitle.setTitle(getResources().getString(R.string.attribute_title));

        OPTION_DEFAULT_TEXT = getString(R.string.attribute_default_text);

        // Fetches master data on a worker thread; the spinners that depend on it are only filled
        // once GET_ADRESS_SUCCESS arrives.
        new getPropertyMst(ACTION.GET_PROPERTY_MST).start();
        // The button starts disabled, because no required field has a value yet.
        setButtonUnClickable();
        visitStartDateText.setOnClickListener(clickListener);
        visitEndDateText.setOnClickListener(clickListener);
        attribute_ok.setOnClickListener(clickListener);
        // The calendar defaults the date dialogs to today until the user picks a date.
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        /**
         * 得到年月日
         */
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        /**
         * 设置必须输入
         */
        MyNaviUtils.setMustInputView(this, new int[]{R.id.lbl_attribute_gender, R.id.lbl_attribute_age,
                R.id.lbl_attribute_country, R.id.lbl_attribute_city, R.id.lbl_attribute_start, R.id.lbl_attribute_area1});
    }

    /**
     * 初始化下拉列表
     */
    private void initSpinner() {
        // Gender and age come from fixed resource arrays, while the country and visit-area
        // spinners use the lists built in loadMstData, which must run first.
        String[] spinnergender = getResources().getStringArray(R.array.spinnergender);
        String[] spinnerage = getResources().getStringArray(R.array.spinnerage);

        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label,
                spinnergender);
        genderSpinner.setAdapter(adapter_gender);

        ArrayAdapter<String> adapter_age = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label, spinnerage);
        ageSpinner.setAdapter(adapter_age);

        ArrayAdapter<String> adapter_country = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label,
                countryItems);
        countrySpinner.setAdapter(adapter_country);

        ArrayAdapter<String> adapter_visitArea1 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label,
                visitareaItems);
        visitAreaSpinner1.setAdapter(adapter_visitArea1);

        ArrayAdapter<String> adapter_visitArea2 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.label,
                visitareaItems);
        visitAreaSpinner2.setAdapter(adapter_visitArea2);


        // The city spinner gets its adapter later, from the country selection, but its listener is
        // attached here.
        genderSpinner.setOnItemSelectedListener(itemSelectedListener);
        ageSpinner.setOnItemSelectedListener(itemSelectedListener);
        countrySpinner.setOnItemSelectedListener(itemSelectedListener);
        citySpinner.setOnItemSelectedListener(itemSelectedListener);
        visitAreaSpinner1.setOnItemSelectedListener(itemSelectedListener);
        visitAreaSpinner2.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Runs on the main thread and is the only place where network results reach the views; every
     * message, including validation toasts, ends by dismissing the loading view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A master-data failure hides the form behind the empty view and then falls
                // through to case 1 to show the same error toast.
                case 0:
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // fall through: same error toast as a failed submission
                case 1:
                    new ToastUtils(aty).show(R.string.AE0005);
                    break;
                case GET_ADRESS_SUCCESS:
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // loadMstData must run before initSpinner, because the adapters read
                    // countryItems and visitareaItems.
                    loadMstData((HashMap<String, List>) msg.obj);
                    initSpinner();
                    break;
                case END_DATE_ERROR:
                    new ToastUtils(aty).show(R.string.att_toast_end_date_error);
                    break;
                case UPLOAD_DATE_SUCESS:
                    // Recording that first use is done lets later launches skip this screen,
                    // assuming callers read the same key.
                    SharedPreferencesUtil.saveToFile(getBaseContext(), "isFirstUse", "no");
                    Intent attributeIntent = new Intent(AttributeActivity.this, MainActivity.class);
                    attributeIntent.putExtra("setting_token", token);
                    startActivity(attributeIntent);
                    // finish() runs before the GuideActivity check, and the code after it still
                    // executes in this handler call.
                    finish();
                    // 关闭引导页 (open only when the guide ran on this launch)
                    if (GuideActivity.instance != null) {
                        GuideActivity.instance.finish();
                    }
                    gaName = "/UserInfoComplete/";
                    tracker(gaName);
                    break;
                case VISIT_AREAS_CANNOT_SAME:
                    new ToastUtils(aty).show(R.string.att_toast_visit_area_cannot_same);
                    break;
            }
            if (loading != null) {
                loading.dismiss();
            }
        }
    };


    /**
     * Handles the OK button and both date fields; each click opens a new dialog seeded with the
     * shared year, month and day.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.attribute_ok:
                    ConfirmFilled();
                    break;
                case R.id.tv_attribute_visit_start_date:
                    CustomDatePickerDialog dialog = new CustomDatePickerDialog(AttributeActivity.this, startDateListener,
                            year, month, day);
                    dialog.show();
                    break;
                case R.id.tv_attribute_visit_end_date:
                    CustomDatePickerDialog dialog_end = new CustomDatePickerDialog(AttributeActivity.this, endDateListener,
                            year, month, day);
                    dialog_end.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reacts to every spinner change, including the initial selection a spinner reports when an
     * adapter is set, so flags and the city list follow the current choice.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Spinner spinner = (Spinner) adapterView;
            // The selected text is compared to the placeholder to decide whether a real choice was
            // made.
            String item = spinner.getSelectedItem().toString();

            switch (adapterView.getId()) {
                case R.id.sp_attribute_gender:
                    if (!item.equals(OPTION_DEFAULT_TEXT)) {
                        isGenderSelected = true;
                    } else {
                        isGenderSelected = false;
                    }
                    DataSelected();
                    break;
                case R.id.sp_attribute_age:
                    if (!item.equals(OPTION_DEFAULT_TEXT)) {
                        isAgeSelected = true;
                    } else {
                        isAgeSelected = false;
                    }
                    DataSelected();
                    break;
                case R.id.sp_attribute_live_country:
                    ArrayAdapter<String> adapter_city = null;
                    // The guard only builds a city adapter when the selected text matches the
                    // country list at that position; otherwise adapter_city stays null and the
                    // city spinner is given no items.
                    if (item.equals(countryItems.get(position))) {
                        if (addAreas != null && addAreas.size() > 0) {
                            if (position > 0) {
                                // Position p maps to countries index p - 1 because of the
                                // placeholder; for example, position 3 takes the code of
                                // countries.get(2), and the cities are those addAreas whose
                                // country id equals that code.
                                int code = countries.get(position - 1).getCode();
                                cityItems = new ArrayList<String>();
                                cityItems.add(OPTION_DEFAULT_TEXT);
                                for (int i = 0; i < addAreas.size(); i++) {
                                    if (addAreas.get(i).getCountryId() == code) {
                                        cityItems.add(addAreas.get(i).getAreaName());
                                    }
                                }
                                citySpinner.setClickable(true);
                                citySpinner.setBackgroundResource(R.drawable.attribute_box);
                            } else {
                                cityItems = new ArrayList<String>();
                                cityItems.add(OPTION_DEFAULT_TEXT);
                                citySpinner.setClickable(false);
                                citySpinner.setBackgroundResource(R.drawable.property_box_on);
                            }
                        }
                        // When addAreas is null or empty, cityItems is left as it was before and
                        // that list is reused here.
                        adapter_city = new ArrayAdapter<String>(aty, R.layout.spinner_item, R.id.label, cityItems);
                    }
                    citySpinner.setAdapter(adapter_city);
                    if (!item.equals(OPTION_DEFAULT_TEXT)) {
                        isCitySelected = true;
                    } else {
                        isCitySelected = false;
                    }
                    DataSelected();
                    break;
                case R.id.sp_attribute_live_city:
                    if (!item.equals(OPTION_DEFAULT_TEXT)) {
                        isCountrySelected = true;
                    } else {
                        isCountrySelected = false;
                    }
                    DataSelected();
                    break;
                case R.id.sp_attribute_visit_area1:
                    if (!item.equals(OPTION_DEFAULT_TEXT)) {
                        isAccessArea1Selected = true;
                    } else {
                        isAccessArea1Selected = false;
                    }
                    DataSelected();
                    break;
                // Visit area 2 is optional, so it sets no flag; it is checked only at submit time
                // against area 1.
                case R.id.sp_attribute_visit_area2:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Formats the picked date as yyyy.MM.dd, clears an end date that now comes before it, and
     * marks the start date as chosen.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            /**
             * 保存设置日期
             */
            AttributeActivity.this.year = year;
            AttributeActivity.this.month = month;
            AttributeActivity.this.day = day;
            String st_month = "0";
            // DatePicker months are 0-based, so month 2 becomes 03 and month 9 becomes 10; days 1
            // to 9 are zero-padded the same way, for example 5 becomes 05.
            if (AttributeActivity.this.month >= 0 && AttributeActivity.this.month < 9) {
                st_month += (AttributeActivity.this.month + 1);
            } else {
                st_month = String.valueOf(AttributeActivity.this.month + 1);
            }
            String st_day = "0";
            if (AttributeActivity.this.day > 0 && AttributeActivity.this.day < 10) {
                st_day += AttributeActivity.this.day;
            } else {
                st_day = String.valueOf(AttributeActivity.this.day);
            }
            DP_START_DATE = AttributeActivity.this.year + date_separator + st_month + date_separator + st_day;
            visitStartDateText.setText(DP_START_DATE);
            /**
             * 日期大小判断,如果结束日期小于起始日期,结束日期清空
             */
            endDate = visitEndDateText.getText().toString();
            if (!endDate.equals(OPTION_DEFAULT_TEXT)) {
                if (!PropertyUtils.isDateSetCorrect(DP_START_DATE, endDate)) {
                    visitEndDateText.setText(OPTION_DEFAULT_TEXT);
                    // toast
                    Message m = mHandler.obtainMessage();
                    m.what = END_DATE_ERROR;
                    m.sendToTarget();
                }
            }

            if (!DP_START_DATE.equals(OPTION_DEFAULT_TEXT)) {
                isStartDateSelected = true;
            } else {
                isStartDateSelected = false;
            }
            DataSelected();
        }
    };

    /**
     * Formats the end date the same way, but shows it only if PropertyUtils accepts it against the
     * current start text; otherwise the field is reset and a toast is shown. It sets no flag
     * because the end date is not required.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            /**
             * 保存设置日期
             */
            AttributeActivity.this.year = year;
            AttributeActivity.this.month = month;
            AttributeActivity.this.day = day;

            String st_month = "0";
            if (AttributeActivity.this.month >= 0 && AttributeActivity.this.month < 9) {
                st_month += (AttributeActivity.this.month + 1);
            } else {
                st_month = String.valueOf(AttributeActivity.this.month + 1);
            }
            String st_day = "0";
            if (AttributeActivity.this.day > 0 && AttributeActivity.this.day < 10) {
                st_day += AttributeActivity.this.day;
            } else {
                st_day = String.valueOf(AttributeActivity.this.day);
            }
            DP_END_DATE = AttributeActivity.this.year + date_separator + st_month + date_separator + st_day;
            /**
             * 日期大小判断,如果结束日期小于起始日期,结束日期清空
             */
            startDate = visitStartDateText.getText().toString();
            if (PropertyUtils.isDateSetCorrect(startDate, DP_END_DATE)) {
                visitEndDateText.setText(DP_END_DATE);
            } else {
                visitEndDateText.setText(OPTION_DEFAULT_TEXT);
                // toast
                Message m = mHandler.obtainMessage();
                m.what = END_DATE_ERROR;
                m.sendToTarget();
            }
        }
    };

    /**
     * Reads every input, turns spinner positions into server codes, and either submits or shows a
     * toast when both visit areas resolve to the same value.
     */
    private void ConfirmFilled() {
        final Message m = mHandler.obtainMessage();
        sex = genderSpinner.getSelectedItem().toString();
        age = ageSpinner.getSelectedItem().toString();
        mediaId = mediaIdText.getText().toString();
        startDate = visitStartDateText.getText().toString();
        endDate = visitEndDateText.getText().toString();
        // 国家
        if (countrySpinner.getSelectedItemPosition() > 0) {
            liveCountry = String.valueOf(countries.get(countrySpinner.getSelectedItemPosition() - 1).getCode());
        } else {
            liveCountry = "";
        }
        // 城市
        if (citySpinner.getSelectedItemPosition() > 0) {
            List<AddArea> list = new ArrayList<AddArea>();
            for (int i = 0; i < addAreas.size(); i++) {
                // liveCountry is compared as a string to each area's country id, so an empty
                // liveCountry matches no area.
                if (liveCountry.equals(String.valueOf(addAreas.get(i).getCountryId()))) {
                    list.add(addAreas.get(i));
                }
            }
            liveCity = String.valueOf((list.get(citySpinner.getSelectedItemPosition() - 1).getAreaId()));
        } else {
            liveCity = "";
        }
        // 来日地域1
        if (visitAreaSpinner1.getSelectedItemPosition() > 0) {
            visitArea1 = String.valueOf((accessAreas.get(visitAreaSpinner1.getSelectedItemPosition() - 1).getCode()));
        } else {
            visitArea1 = "";
        }
        // 来日地域2
        if (visitAreaSpinner2.getSelectedItemPosition() > 0) {
            visitArea2 = String.valueOf((accessAreas.get(visitAreaSpinner2.getSelectedItemPosition() - 1).getCode()));
        } else {
            visitArea2 = "";
        }
        // Two empty values also count as equal, but the button stays disabled until area 1 is
        // chosen, so that case only arises when both spinners resolve to the same code.
        if (!visitArea2.equals(visitArea1)) {
            propertyRegister();
        } else {
            m.what = VISIT_AREAS_CANNOT_SAME;
            m.sendToTarget();
        }
    }

    /**
     * 提交用户信息
     */
    private void propertyRegister() {
        // The loading view is shown here only if it is not already visible, and mHandler dismisses
        // it when the result arrives.
        if (!aty.isFinishing() && !loading.isShowing()) {
            loading.show();
        }
        Property property = new Property();
        // The token comes from the App instance and differs from the token field, which is filled
        // by the server's response.
        String token = ((App) aty.getApplication()).getToken();
        property.setToken(token);
        property.setSex(PropertyUtils.setSex2Code(aty, sex));
        property.setAge(PropertyUtils.setAge2Code(aty, age));
        property.setCountry(liveCountry);
        property.setArea(liveCity);
        // Dates still showing the placeholder are skipped; otherwise the text is parsed with the
        // attribute_date_format pattern and sent as epoch milliseconds in a string.
        if (startDate != null && !startDate.isEmpty()) {
            if (!startDate.equals(OPTION_DEFAULT_TEXT))
                property.setAccessDateFrom(String.valueOf(DateUtil.getDate(startDate, getString(R.string.attribute_date_format)).getTime()));
        }
        if (endDate != null && !endDate.isEmpty()) {
            if (!endDate.equals(OPTION_DEFAULT_TEXT))
                property.setAccessDateTo(String.valueOf(DateUtil.getDate(endDate, getString(R.string.attribute_date_format)).getTime()));
        }
        property.setAccessArea1(visitArea1);
        property.setAccessArea2(visitArea2);
        property.setMediaId(mediaId);
        // The upload runs on a worker thread; its outcome comes back through launchData or
        // launchDataError.
        new UploadDate(property, ACTION.PROPERTY_REGISTER).start();
    }

    /**
     * 加载马斯达数据
     *
     * @param map
     */
    private void loadMstData(HashMap<String, List> map) {
        // A null or empty map leaves every list unset, so initSpinner then gets whatever
        // countryItems and visitareaItems held before.
        if (map != null && map.size() > 0) {
            // 国家
            countries = (List<Country>) map.get("countries");
            // 城市
            addAreas = (List<AddArea>) map.get("addAreas");
            // 来日地域
            accessAreas = (List<AccessArea>) map.get("accessAreas");

            /**
             * 数据源初始化
             */
            // 国家
            if (countries != null && countries.size() > 0) {
                countryItems = new ArrayList<String>();
                countryItems.add(OPTION_DEFAULT_TEXT);
                for (int i = 0; i < countries.size(); i++) {
                    countryItems.add(countries.get(i).getCodeName());
                }
            }
            // 来日地域
            if (accessAreas != null && accessAreas.size() > 0) {
                visitareaItems = new ArrayList<String>();
                visitareaItems.add(OPTION_DEFAULT_TEXT);
                for (int i = 0; i < accessAreas.size(); i++) {
                    visitareaItems.add(accessAreas.get(i).getCodeName());
                }
            }
        }
    }

    @Override
    public void launchData(ResponseInfo info) {
        Message m = mHandler.obtainMessage();
        // Any response other than master data starts as code 0; a registration response then
        // overrides this with success when the token is non-empty, or code 1 when it is not.
        if (info.getCommandType().equals(ACTION.GET_PROPERTY_MST)) {
            m.obj = (HashMap<String, List>) info.getData();
            m.what = GET_ADRESS_SUCCESS;
        } else {
            m.what = 0;
        }
        // 来自提交属性数据
        if (info.getCommandType().equals(ACTION.PROPERTY_REGISTER)) {
            token = (String) info.getData();
            if (token != null && !token.isEmpty()) {
                m.what = UPLOAD_DATE_SUCESS;
            } else {
                m.what = 1;
            }
        }
        m.sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo obj) {
        Message m = mHandler.obtainMessage();
        m.obj = obj;
        if (obj.getCommandType().equals(ACTION.GET_PROPERTY_MST)) {
            m.what = 0;
        }
        if (obj.getCommandType().equals(ACTION.PROPERTY_REGISTER)) {
            m.what = 1;
        }
        m.sendToTarget();
    }

    /**
     * 判断所有数据是否已经选择
     */
    private void DataSelected() {
        if (isAgeSelected && isGenderSelected && isCountrySelected && isCitySelected && isAccessArea1Selected
                && isStartDateSelected) {
            setButtonClickable();
        } else {
            setButtonUnClickable();
        }
    }

    /**
     * 按钮可点击
     */
    private void setButtonClickable() {
        // Enabled state is only changed when it differs, so repeated calls have no effect.
        if (!attribute_ok.isEnabled()) {
            attribute_ok.setEnabled(true);
        }
    }

    /**
     * 按钮不可点击
     */
    private void setButtonUnClickable() {
        if (attribute_ok.isEnabled()) {
            attribute_ok.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Carries the Property and action into a worker thread so the upload stays off the main
     * thread.
     */
    class UploadDate extends Thread {
        public UploadDate(Property p, ACTION a) {
            property = p;
            action = a;
        }

        private Property property;
        private ACTION action;

        @Override
        public void run() {
            reaisterLogic.UploadDate(property, action);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchNoData() {

    }

    /**
     * Loads the master lists on a worker thread; PropertyMst results are delivered back through
     * launchData with GET_PROPERTY_MST.
     */
    class getPropertyMst extends Thread {
        public getPropertyMst(ACTION a) {
            action = a;
        }

        private ACTION action;

        @Override
        public void run() {
            getMstlogic.GetPropertyMst(action);
        }
    }
}
