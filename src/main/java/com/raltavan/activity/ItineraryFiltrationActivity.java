package com.raltavan.activity;

import android.content.Intent;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryCheckBoxAdapter;
import com.raltavan.api.model.CategoryInfo;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.logic.ItineraryLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the suggested trips and day plans: areas, trip categories, seasons and months. Asked
 * for a result (search lists), it answers RESULT_OK with the "condition"; opened from the suggest
 * tab, it opens the search screen with the filter ("flag" = this screen).
 */
public class ItineraryFiltrationActivity extends ItineraryFilterActivity {
    private ItineraryCheckBoxAdapter mCategoryAdapter;
    private ItineraryCheckBoxAdapter mSeasonAdapter;
    private ItineraryCheckBoxAdapter mMonthAdapter;

    @Override
    protected void initFilters() {
        showPart(false, R.id.ll_filter_distance, R.id.cb_filter_coupon);
        mCategoryAdapter = showChecks(R.id.rv_filter_category,
                codeItems(ItineraryLogic.getAllTripCategory()), mCondition.getCategoryIds());
        mSeasonAdapter = showChecks(R.id.rv_filter_season,
                codeItems(ItineraryLogic.getAllTripSeasonCategory()), mCondition.getSeasonIds());
        mMonthAdapter = showChecks(R.id.rv_filter_month, monthItems(), mCondition.getMonths());
    }

    private static List<CategoryInfo> codeItems(List<CodeMaster> codes) {
        List<CategoryInfo> items = new ArrayList<CategoryInfo>();
        if (codes != null) {
            for (CodeMaster code : codes) {
                items.add(checkItem(code.getCode(), code.getCodeName()));
            }
        }
        return items;
    }

    @Override
    protected void readFilters() {
        mCondition.setCategoryIds(checkedIds(mCategoryAdapter));
        mCondition.setSeasonIds(checkedIds(mSeasonAdapter));
        mCondition.setMonths(checkedIds(mMonthAdapter));
    }

    @Override
    protected void returnCondition(Intent intent) {
        if (getCallingActivity() == null) {
            intent.setClass(this, ItinerarySearchActivity.class);
            intent.putExtra("flag", ItineraryFiltrationActivity.class.getName());
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
