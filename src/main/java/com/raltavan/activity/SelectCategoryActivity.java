/*
 * Lets the user set advanced search conditions and returns them to the calling screen. Three
 * labels show the stored categories of types 1, 2 and 3 from CategoryLogic; they reload when the
 * category editor, opened from categorySetting, returns result 100. Three toggle buttons store yes
 * or no for coupon, Visa and duty-free on every change. A keyword box appears only when isNear is
 * false. The search button or keyboard action runs searchEvent, which returns result 3 with the
 * keyword, or result 2 with the isNear flag when the box is hidden, and then closes the screen.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.SelectedShopCategory;
import com.raltavan.data.SelectedShopCategoryEntity;
import com.raltavan.logic.CategoryLogic;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.utils.ParamsUtils;
import com.raltavan.views.StateButton;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 分类选择画面
 * 
 * @ClassName: SelectCategoryActivity
 * 
 */
public class SelectCategoryActivity extends RaltavanBaseActivity {
    private final String TAG = SelectCategoryActivity.class.getName();

    /**
     * These are the values for the flag dimensions built in searchEvent: an empty flag parameter
     * maps to off, and anything else to on.
     */
    private static String ON = "on";
    private static String OFF = "off";
    /**
     * 附近搜索 (true：在附近区域搜索   false：在全部搜索条件范围内搜索)
     */
    private boolean       isNear  = false;

    /**
     * 标题
     */
    private TitleBarView  selectCategoryTitle;

    /**
     * 三项区分栏
     */
    private RelativeLayout categorySetting;

    /**
     * MyCoupon区分
     */
    private StateButton             myCoupon;

    /**
     * Visa区分
     */
    private StateButton             visa;

    /**
     * DutyFree区分
     */
    private StateButton             dutyFree;

    /**<BR>
     * 第一项状态<BR>
     */
    private  SelectedShopCategory                  first   = null;
    /**<BR>
     * 第二项状态<BR>
     */
    private  SelectedShopCategory                  second  = null;
    /**<BR>
     * 第三项状态<BR>
     */
    private   List<SelectedShopCategory>          third   = new ArrayList<SelectedShopCategory>();

    /**
     * 附近区域搜索按钮
     */
    private Button          nearby_area_search_btn;

    /**
     * 分类逻辑层
     */
    private CategoryLogic   categoryLogic;

    /**
     * 历史数据层
     */
    private HistoryLogic    historyLogic;

    /**
     * 第一个区分文本框
     */
    private TextView        categoryone;
    /**
     * 第二个区分文本框
     */
    private TextView        categorytwo;
    /**
     * 第三个区分文本框
     */
    private TextView        categorythree;

    private EditText        keyword;

    private Button          btn_search_clear;

    private LinearLayout    search_view;

    private TextView.OnEditorActionListener searchAction = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Passing searchEvent's result back means an empty keyword leaves the key event
            // unconsumed, while a finished search consumes it.
            return searchEvent();
        }
    };

    private View.OnClickListener searchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            searchEvent();
        }
    };

    private View.OnClickListener categorySettingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SelectCategoryActivity.this, CategoryAcitvity.class);
            // Uses request code 0. onActivityResult ignores the request code and reacts only to
            // result code 100.
            startActivityForResult(intent, 0);
        }
    };

    /**
     * Keyword mode applies only while search_view is shown, which onCreate sets only when isNear
     * is false. Only in that branch are keyword and btn_search_clear bound, so they are non-null
     * whenever they are used here.
     */
    private boolean searchEvent() {
        Intent data = new Intent();
        data.putExtra("ISADVANCEDSEARCH", true);
        String keywordStr = "";
        if (search_view.isShown()) {
            // An empty keyword shows a toast and stops: no result is set and the screen stays
            // open.
            if (TextUtils.isEmpty(keyword.getText())) {
                Toast.makeText(getApplicationContext(), getString(R.string.AL0001), Toast.LENGTH_LONG)
                        .show();
                return false;
            }

            String key = keyword.getText().toString();
            // Deleting an existing entry before saving keeps one history entry per key, so
            // repeating a search re-saves it rather than adding a second copy.
            if (historyLogic.isExist(key)) {
                historyLogic.deleteByHistory(key);
            }
            historyLogic.save(key);
            data.putExtra("keyword", keyword.getText().toString());
            keywordStr = keyword.getText().toString();
            // Result code 3 carries the keyword; result code 2 below carries only the isNear flag.
            setResult(3, data);
        } else {
            data.putExtra("isNear", isNear);
            setResult(2, data);
        }
        
        // Builds analytics dimensions from the base request parameters. Dimensions 2, 3 and 4 hold
        // the three category names when present, 6 to 8 hold the couponFlg, taxFreeFlg and
        // unionPlayFlg values as on or off, and 5 holds the keyword when one was entered.
        HashMap<Integer, String> customDimensions = new HashMap<Integer, String>();
        Map<String, String> mapParams = new ParamsUtils(this, true).getBaseParams();
        if (mapParams != null) {
            String categoryName1 = mapParams.get("categoryName1");
            if(categoryName1 != null){
                customDimensions.put(2, categoryName1);
            }
            String categoryName2 = mapParams.get("categoryName2");
            if(categoryName2 != null){
                customDimensions.put(3, categoryName2);
            }
            String categoryName3 = mapParams.get("categoryName3");
            if(categoryName3 != null){
                customDimensions.put(4, categoryName3);
            }
            String couponFlg = mapParams.get("couponFlg").isEmpty() ? OFF : ON;
            customDimensions.put(6, couponFlg);
            String taxFreeFlg = mapParams.get("taxFreeFlg").isEmpty() ? OFF : ON;
            customDimensions.put(7, taxFreeFlg);
            String unionPlayFlg = mapParams.get("unionPlayFlg").isEmpty() ? OFF : ON;
            customDimensions.put(8, unionPlayFlg);
        }
        if (!keywordStr.isEmpty()) {
            customDimensions.put(5, keywordStr);
        }
        
        // Called after setResult in both branches, so the caller receives the chosen result code
        // and extras.
        finish();
        return true;
    }

    private StateButton.ButtonChangeStateListener change = new StateButton.ButtonChangeStateListener() {

        @Override
        public void onChangeState(StateButton stateButton, boolean isOn) {
            // Each toggle is saved immediately as the string yes or no in the entity's
            // categoryNameCH. The switch picks the save method by view id and ignores any other
            // id.
            SelectedShopCategoryEntity entity = new SelectedShopCategoryEntity();
            switch (stateButton.getId()) {
                case R.id.dutyFree:
                    entity.setCategoryNameCH(isOn ? "yes" : "no");
                    categoryLogic.saveDutyFreeExist(entity);
                    break;
                case R.id.myCoupon:
                    entity.setCategoryNameCH(isOn ? "yes" : "no");
                    categoryLogic.saveCoupon(entity);
                    break;

                case R.id.visa:
                    entity.setCategoryNameCH(isOn ? "yes" : "no");
                    categoryLogic.saveVisa(entity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化页面架构
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_category_layout);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取附近检索参数
        isNear = getIntent().getBooleanExtra("isNear", false);
        // 实例化分类逻辑层
        categoryLogic = new CategoryLogic(this);
        // the coupon, visa and duty-free rows read below are made when missing
        categoryLogic.setDefaultSelectedCategory();
        // 实例化历史数据逻辑层
        historyLogic = new HistoryLogic(this);
        search_view = (LinearLayout) findViewById(R.id.search_view);
        selectCategoryTitle = (TitleBarView) findViewById(R.id.selectCategoryTitle);
        categorySetting = (RelativeLayout) findViewById(R.id.categorySetting);
        myCoupon = (StateButton) findViewById(R.id.myCoupon);
        visa = (StateButton) findViewById(R.id.visa);
        dutyFree = (StateButton) findViewById(R.id.dutyFree);
        nearby_area_search_btn = (Button) findViewById(R.id.nearby_area_search_btn);
        // The initial states are read from storage before the change listeners are attached near
        // the end of onCreate, so setting them here saves nothing.
        myCoupon.setNowState(categoryLogic.getCouponStatus());
        visa.setNowState(categoryLogic.getVisaStatus());
        dutyFree.setNowState(categoryLogic.getDutyFreeStatus());
        categoryone = (TextView) findViewById(R.id.categoryone);
        categorytwo = (TextView) findViewById(R.id.categorytwo);
        categorythree = (TextView) findViewById(R.id.categorythree);
        

        String findText;
        if (isNear) {
            findText = getString(R.string.search_by_near);
            // Nearby mode hides the keyword box and leaves keyword and btn_search_clear unbound.
            search_view.setVisibility(View.GONE);
        } else {
            findText = getString(R.string.search_area_title);
            search_view.setVisibility(View.VISIBLE);

            keyword = (EditText) findViewById(R.id.keyword);
            btn_search_clear = (Button) findViewById(R.id.btn_search_clear);
            keyword.setOnEditorActionListener(searchAction);
            keyword.setHint(R.string.search_place_keyword);
            keyword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only while the box holds text.
                    if (keyword.getText().toString().length() > 0) {
                        btn_search_clear.setVisibility(View.VISIBLE);
                    } else {
                        btn_search_clear.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            btn_search_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword.setText("");
                }
            });
        }

        selectCategoryTitle.setBackButton();
        selectCategoryTitle.setTitle(findText);
        categorySetting.setOnClickListener(categorySettingListener);
        myCoupon.setButtonChangeStateListener(change);
        visa.setButtonChangeStateListener(change);
        dutyFree.setButtonChangeStateListener(change);
        nearby_area_search_btn.setOnClickListener(searchListener);
        // 初始化加载区分设置
        initCategorys();
    }

    /**
     * 初始化分类
     */
    public void initCategorys() {
        // Each label is filled by a Runnable posted to a new Handler on the calling thread, so the
        // text appears after the current call, such as onCreate, returns. The first, second and
        // third fields gate the reloads; while they stay null or empty, every call refreshes all
        // three labels.
        if (first == null) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // Shows the first stored type-1 category name, or the category_tips text when
                    // none is stored.
                    List<SelectedShopCategoryEntity> categories = categoryLogic.getCategoryByType(1);
                    if (!categories.isEmpty())
                        categoryone.setText(categories.get(0).getCategoryNameCH());
                    else
                        categoryone.setText(getString(R.string.category_tips));
                }
            });
        }

        if (second == null) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    List<SelectedShopCategoryEntity> categories = categoryLogic.getCategoryByType(2);
                    if (!categories.isEmpty())
                        categorytwo.setText(categories.get(0).getCategoryNameCH());
                    else
                        categorytwo.setText(getString(R.string.category_tips));
                }
            });

        }
        if (third.isEmpty()) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // All type-3 names are joined with commas, so A, B and C become "A,B,C". An
                    // empty list shows category_tips instead.
                    List<SelectedShopCategoryEntity> categories = categoryLogic.getCategoryByType(3);
                    StringBuffer sb = new StringBuffer();
                    if (!categories.isEmpty()) {
                        for (Iterator<SelectedShopCategoryEntity> iterator = categories.iterator(); iterator
                                .hasNext();) {
                            sb.append(iterator.next().getCategoryNameCH());
                            if (iterator.hasNext()) {
                                sb.append(",");
                            }
                        }
                        categorythree.setText(sb.toString());
                    } else
                        categorythree.setText(getString(R.string.category_tips));
                }
            });
        }
    }

    /**
     * 获取区分设置编辑结果
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 reloads the labels; the request code and the returned data are not
        // read.
        switch (resultCode) {
            case 100:// 返回区分设置页
                initCategorys();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 创建“无指定”选项
     * 
     * @return “无指定”选项
     */
    private SelectedShopCategory createUnrestrictedItem() {
        // Builds an entry that is already selected, with category id 0 and the non_selected_text
        // label.
        SelectedShopCategory category = new SelectedShopCategory();
        category.setSelected(true);
        category.setCategoryId(0);
        category.setCategoryNameCH(getString(R.string.non_selected_text));
        return category;
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {

    }
}
