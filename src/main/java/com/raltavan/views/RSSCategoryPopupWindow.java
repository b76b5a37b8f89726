/*
 * Popup that lists RSS categories under a synthetic "all categories" entry and reports choices to
 * an OnCategorySelectListener. The chosen category is tracked by its category string in
 * rssCategorySelectedIdRecord. setData rebuilds the list, marks the models whose name matches that
 * string as selected, and hands the list to the adapter. After setInitCategoryParams, the next
 * setData also reports once, through onInit or onInitNotFind, whether the stored category exists.
 * A click on the root view calls onClose.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.RSSListCategoryAdapter;
import com.raltavan.api.model.RSSCategoryModel;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list view.
 */
public class RSSCategoryPopupWindow extends ConvenientPopupWindow implements RSSListCategoryAdapter.OnSelectedListener {

    private ListView listView;
    private List<RSSCategoryModel> rssCategoryModels;
    private OnCategorySelectListener onCategorySelectListener;
    private RSSListCategoryAdapter rssListCategoryAdapter;
    private String rssCategorySelectedIdRecord = "";
    /**
     * Set by setInitCategoryParams and cleared by the next setData, so each call triggers the init
     * callbacks once.
     */
    private boolean initHasParams;

    public RSSCategoryPopupWindow(Activity activity, View anchor, OnCategorySelectListener onCategorySelectListener) {
        super(activity, anchor);
        this.onCategorySelectListener = onCategorySelectListener;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);

        // The adapter starts with no data; rows arrive through setData.
        rssListCategoryAdapter = new RSSListCategoryAdapter(context, null);
        rssListCategoryAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
        listView.setBackgroundResource(R.color.color_bg_map_menu_list1);

        rssListCategoryAdapter.setOnSelectedListener(this);
        listView.setAdapter(rssListCategoryAdapter);

        rootView.setOnClickListener(v -> {
            if (onCategorySelectListener != null) {
                onCategorySelectListener.onClose();
            }
        });
    }

    public void setData(List<RSSCategoryModel> categoryModels) {
        // Data passed in before initView has created the adapter is dropped.
        if (rssListCategoryAdapter != null) {
            this.rssCategoryModels = new ArrayList<>();

            // The leading entry has only the localized all-categories name, so it is selected when
            // the record equals that name.
            RSSCategoryModel newCM = new RSSCategoryModel();
            newCM.setCategory(context.getResources().getString(R.string.event_list_menu_all_category));
            rssCategoryModels.add(newCM);
            if (categoryModels != null) {
                rssCategoryModels.addAll(categoryModels);
            }
            for (RSSCategoryModel model : this.rssCategoryModels) {
                // Matching is by category name, so every model with a matching name is shown as
                // selected.
                model.setSelected(rssCategorySelectedIdRecord.equals(model.getCategory()));
            }
            if (initHasParams) {
                initHasParams = false;

                boolean findItem = false;
                // The first model whose name matches goes to onInit; if none matches,
                // onInitNotFind is called instead.
                for (RSSCategoryModel model : rssCategoryModels) {
                    if (rssCategorySelectedIdRecord.equals(model.getCategory())) {
                        findItem = true;
                        if (onCategorySelectListener != null) {
                            onCategorySelectListener.onInit(model);
                        }
                        break;
                    }
                }
                if (!findItem && onCategorySelectListener != null) {
                    onCategorySelectListener.onInitNotFind();
                }
            }

            rssListCategoryAdapter.update(this.rssCategoryModels);
        }
    }

    public void setRSSCategorySelectedIdRecord(String rssCategorySelectedIdRecord) {
        this.rssCategorySelectedIdRecord = rssCategorySelectedIdRecord;
    }

    public void setInitCategoryParams(String categorySelectedIdRecord) {
        // Uses the adapter directly, so it needs initView to have run. It stores the category and
        // arms the one-time init report for the next setData.
        setRSSCategorySelectedIdRecord(categorySelectedIdRecord);
        initHasParams = true;
        rssListCategoryAdapter.setSelectedCategoryId(categorySelectedIdRecord);
    }

    @Override
    public void onSelected(RSSCategoryModel selectedModel) {
        if (onCategorySelectListener != null) {
            onCategorySelectListener.onCategorySelected(selectedModel);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_rss_category;
    }

    public interface OnCategorySelectListener {

        void onCategorySelected(RSSCategoryModel rssCategoryModel);

        void onClose();

        void onInit(RSSCategoryModel rssCategoryModel);

        void onInitNotFind();
    }
}
