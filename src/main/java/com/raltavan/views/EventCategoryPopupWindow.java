/*
 * Popup window listing event categories in a single ListView, with a synthetic "all categories"
 * entry of id -1 placed first. setData rebuilds the list and marks the entry whose id equals the
 * recorded selection. After setInitCategoryParams, the next setData also reports once whether that
 * initial id was found, through onInit or onInitNotFind. Items chosen in the adapter are forwarded
 * as onCategorySelected, and taps on the root background as onClose.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.EventListCategoryAdapter;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表分类弹出窗口
 */
public class EventCategoryPopupWindow extends ConvenientPopupWindow implements EventListCategoryAdapter.OnSelectedListener {

    private OnCategorySelectListener onCategorySelectListener;
    private EventListCategoryAdapter eventListCategoryAdapter;
    private List<EventCategoryModel> eventCategoryModels;
    private boolean initHasParams;
    /**
     * Category id marked as selected on each setData; it is 0 until set, so at first only a
     * category with id 0 would match.
     */
    private int eventCategorySelectedIdRecord;
    private ListView listView;

    public EventCategoryPopupWindow(Activity context, View rootView, OnCategorySelectListener onCategorySelectListener) {
        super(context, rootView);

        this.onCategorySelectListener = onCategorySelectListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_category;
    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.listView);
        eventListCategoryAdapter = new EventListCategoryAdapter(context, null);
        eventListCategoryAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
        listView.setBackgroundResource(R.color.color_bg_map_menu_list1);
        eventListCategoryAdapter.setOnSelectedListener(this);
        listView.setAdapter(eventListCategoryAdapter);

        rootView.setOnClickListener(v -> {
            if (onCategorySelectListener != null) onCategorySelectListener.onClose();
        });
    }

    public void setData(List<EventCategoryModel> data) {
        // Returns without effect while the adapter is null, which is the case until initView has
        // run.
        if (eventListCategoryAdapter == null) return;

        eventCategoryModels = new ArrayList<>();

        EventCategoryModel allModel = new EventCategoryModel();
        allModel.setCategoryId(-1);
        allModel.setCategoryName(context.getResources().getString(R.string.event_list_menu_all_category));
        eventCategoryModels.add(allModel);

        // A null list still yields a one-entry list that holds only the "all" entry.
        if (data != null) eventCategoryModels.addAll(data);

        for (EventCategoryModel eventCategoryModel : eventCategoryModels) {
            eventCategoryModel.setSelected(eventCategoryModel.getCategoryId() == eventCategorySelectedIdRecord);
        }

        // 首次带入参数选定初始值
        if (initHasParams) {
            // Cleared first so the initial match is reported only on the first setData after
            // setInitCategoryParams; for example, with id 7 present the first call gives one
            // onInit and later calls give none.
            initHasParams = false;
            boolean find = false;
            for (EventCategoryModel eventCategoryModel : eventCategoryModels) {
                if (eventCategoryModel.getCategoryId() == eventCategorySelectedIdRecord) {
                    find = true;
                    if (onCategorySelectListener != null) onCategorySelectListener.onInit(eventCategoryModel);
                    break;
                }
            }

            if (!find && onCategorySelectListener != null) onCategorySelectListener.onInitNotFind();
        }

        eventListCategoryAdapter.update(eventCategoryModels);
    }

    public void setEventCategorySelectedIdRecord(int eventCategorySelectedIdRecord) {
        this.eventCategorySelectedIdRecord = eventCategorySelectedIdRecord;
    }

    public void setInitCategoryParams(int categoryId) {
        setEventCategorySelectedIdRecord(categoryId);
        initHasParams = true;
        eventListCategoryAdapter.setSelectedCategoryId(categoryId);
    }

    @Override
    public void onSelected(EventCategoryModel model) {
        if (onCategorySelectListener != null) onCategorySelectListener.onCategorySelected(model);
    }

    public interface OnCategorySelectListener {
        /**
         * 初始化选定
         */
        void onInit(EventCategoryModel model);

        /**
         * 未找到对应的初始选定
         */
        void onInitNotFind();

        /**
         * 单品项选定
         */
        void onCategorySelected(EventCategoryModel model);

        /**
         * 点击关闭空背景
         */
        void onClose();
    }
}
