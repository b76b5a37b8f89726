package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryAreaFilterAdapter;
import com.raltavan.adapter.ItineraryCheckBoxAdapter;
import com.raltavan.adapter.model.SearchConditionBean;
import com.raltavan.api.model.CategoryInfo;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.data.AreaBean;
import com.raltavan.logic.ItineraryLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

/**
 * The common part of the itinerary filter screens: the filter ("condition") they are given, its
 * areas (a list sized to its rows, see ItineraryAreaFilterAdapter), its distance and its check
 * lists. Each screen shows its own parts and hands the filter back its own way.
 */
public abstract class ItineraryFilterActivity extends RaltavanBaseActivity {
    /** Distances in metres; 0 is no limit. */
    private static final int[] DISTANCES = {0, 1000, 3000, 5000, 10000};

    @BindView(id = R.id.lv_filter_area)
    public ListView listArea;
    @BindView(id = R.id.iv_back, click = true)
    private View mIvBack;
    @BindView(id = R.id.tv_filter_reset, click = true)
    private View mTvReset;
    @BindView(id = R.id.tv_filter_add_area, click = true)
    private View mTvAddArea;
    @BindView(id = R.id.btn_filter_confirm, click = true)
    private View mBtnConfirm;
    @BindView(id = R.id.sp_filter_distance)
    protected Spinner mSpDistance;

    protected SearchConditionBean mCondition;
    private List<AreaBean> mAreas;
    private ItineraryAreaFilterAdapter mAreaAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_filter_activity);
    }

    @Override
    protected void initData() {
        mCondition = (SearchConditionBean) getIntent().getSerializableExtra("condition");
        if (mCondition == null) {
            mCondition = new SearchConditionBean();
        }
        mAreas = new ArrayList<AreaBean>();
        if (mCondition.getAreaList() != null) {
            for (AreaBean area : mCondition.getAreaList()) {
                // An area name not found in the database gives no area.
                if (area != null && area.getSecondArea() != null) {
                    mAreas.add(area);
                }
            }
        }
        mAreaAdapter = new ItineraryAreaFilterAdapter(this, mAreas);
        listArea.setAdapter(mAreaAdapter);
        ItineraryFacilityFilterActivity.setListViewHeightBasedOnChildren(listArea);

        List<String> names = new ArrayList<String>();
        int selected = 0;
        for (int i = 0; i < DISTANCES.length; i++) {
            names.add(DISTANCES[i] == 0 ? getString(R.string.its_distance_any)
                    : getString(R.string.its_distance_km, DISTANCES[i] / 1000));
            if (DISTANCES[i] == mCondition.getDistance()) {
                selected = i;
            }
        }
        mSpDistance.setAdapter(new ArrayAdapter<String>(this, R.layout.item_bean_list, R.id.text_item, names));
        mSpDistance.setSelection(selected);
        initFilters();
    }

    /** Shows this screen's parts, filled from mCondition. */
    protected abstract void initFilters();

    /** Writes this screen's parts into mCondition. */
    protected abstract void readFilters();

    /** Hands mCondition back to the screen that asked. */
    protected abstract void returnCondition(Intent intent);

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filter_reset:
                mAreas.clear();
                mAreaAdapter.notifyDataSetChanged();
                ItineraryFacilityFilterActivity.setListViewHeightBasedOnChildren(listArea);
                mSpDistance.setSelection(0);
                mCondition.setCategoryIds(null);
                mCondition.setSeasonIds(null);
                mCondition.setMonths(null);
                mCondition.setCouponFlg(null);
                initFilters();
                break;
            case R.id.tv_filter_add_area:
                pickArea();
                break;
            case R.id.btn_filter_confirm:
                mCondition.setAreaList(mAreas);
                mCondition.setDistance(DISTANCES[mSpDistance.getSelectedItemPosition()]);
                readFilters();
                Intent intent = new Intent();
                intent.putExtra("condition", mCondition);
                returnCondition(intent);
                break;
        }
    }

    /**
     * Offers the popular areas (loaded from the server the first time) and adds the one picked: a
     * top area stands for itself, a child area shows its parent.
     */
    private void pickArea() {
        new Thread(() -> {
            List<PopularAreaModel> areas = ItineraryLogic.getItineraryAllPopularAreasFromDB();
            if (areas == null || areas.isEmpty()) {
                new ItineraryLogic(null).getItineraryPopularArea();
                areas = ItineraryLogic.getItineraryAllPopularAreasFromDB();
            }
            final List<AreaBean> choices = new ArrayList<AreaBean>();
            final List<String> names = new ArrayList<String>();
            if (areas != null) {
                for (PopularAreaModel area : areas) {
                    choices.add(areaBean(area, area));
                    names.add(area.getAreaName());
                    if (area.getPopularAreas() != null) {
                        for (PopularAreaModel child : area.getPopularAreas()) {
                            choices.add(areaBean(area, child));
                            names.add(area.getAreaName() + " - " + child.getAreaName());
                        }
                    }
                }
            }
            runOnUiThread(() -> {
                // a screen left while the areas loaded offers nothing
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(this)
                    .setTitle(R.string.its_filter_area)
                    .setItems(names.toArray(new String[0]), (dialog, which) -> {
                        for (AreaBean area : mAreas) {
                            if (area.getSecondArea().getAreaId() == choices.get(which).getSecondArea().getAreaId()) {
                                return;
                            }
                        }
                        mAreas.add(choices.get(which));
                        mAreaAdapter.notifyDataSetChanged();
                        ItineraryFacilityFilterActivity.setListViewHeightBasedOnChildren(listArea);
                    })
                    .show();
            });
        }).start();
    }

    private static AreaBean areaBean(PopularAreaModel first, PopularAreaModel second) {
        AreaBean bean = new AreaBean();
        bean.setFirstArea(first);
        bean.setSecondArea(second);
        return bean;
    }

    /** Fills a check list of (id, name) pairs, checking the ids in the comma separated text. */
    protected ItineraryCheckBoxAdapter showChecks(int listId, List<CategoryInfo> items, String checkedIds) {
        List<String> checked = TextUtils.isEmpty(checkedIds) ? new ArrayList<String>()
                : Arrays.asList(checkedIds.split(","));
        for (CategoryInfo item : items) {
            item.setChecked(checked.contains(String.valueOf(item.getId())));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(listId);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ItineraryCheckBoxAdapter adapter = new ItineraryCheckBoxAdapter(this, items);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    protected static CategoryInfo checkItem(int id, String name) {
        CategoryInfo info = new CategoryInfo();
        info.setId(id);
        info.setContent(name);
        return info;
    }

    /** The checked ids joined by commas, "" when none is checked. */
    protected static String checkedIds(ItineraryCheckBoxAdapter adapter) {
        StringBuilder ids = new StringBuilder();
        for (CategoryInfo info : adapter.getList()) {
            if (info.isChecked()) {
                ids.append(ids.length() == 0 ? "" : ",").append(info.getId());
            }
        }
        return ids.toString();
    }

    /** The month check list, 1 to 12. */
    protected List<CategoryInfo> monthItems() {
        List<CategoryInfo> months = new ArrayList<CategoryInfo>();
        for (int month = 1; month <= 12; month++) {
            months.add(checkItem(month, getString(R.string.its_month, month)));
        }
        return months;
    }

    /** Shows or hides the views of one part. */
    protected void showPart(boolean show, int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
