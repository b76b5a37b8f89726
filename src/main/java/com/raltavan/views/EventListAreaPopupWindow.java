/*
 * Popup window with two linked ListViews for picking an event area: level-1 areas on the left and
 * the chosen area's sub-areas on the right. setData wraps the incoming tree. It adds an "all
 * areas" entry of id -1 at the top and an "all" entry carrying the parent's id at the head of each
 * non-empty sub-list. It then shows the level-1 list and the sub-list of the recorded level-1 id.
 * The adapters call back into onSelected, onClearChild and onSelectEnd, which keep selectedAreaIds
 * in step and report final choices to the OnAreaSelectListener. setInitAreaIdParams followed by
 * setData reports once, via onInit or onInitNotFind, whether the initial ids exist.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.EventListAreaAdapter;
import com.raltavan.api.model.EventPopularAreaModel;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表地区弹出窗口
 */
public class EventListAreaPopupWindow extends ConvenientPopupWindow implements EventListAreaAdapter.OnSelectedListener {

    private OnAreaSelectListener onAreaSelectListener;
    private EventListAreaAdapter level1EventListAreaAdapter;
    private EventListAreaAdapter level2EventListAreaAdapter;

    private ListView level1AreaListView;
    private ListView level2AreaListView;

    private List<EventPopularAreaModel> popularAreas;

    /**
     * Set by setInitAreaIdParams and cleared by the next non-cached setData, which is the only
     * place the initial ids are checked.
     */
    private boolean initHasParams;
    /**
     * Sub-list last shown on the right, kept so its selected flags can be cleared when another
     * level-1 area or a level-2 item is chosen.
     */
    private List<EventPopularAreaModel> previousLevel2AreaRecords;
    /**
     * Selected level-1 and level-2 ids, with -1 meaning none; the array starts as {0, 0} because
     * Java zero-fills new int arrays.
     */
    private int[] selectedAreaIds = new int[2];

    public EventListAreaPopupWindow(Activity context, View rootView, OnAreaSelectListener onAreaSelectListener) {
        super(context, rootView);

        this.onAreaSelectListener = onAreaSelectListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_list_area;
    }

    @Override
    protected void initView() {
        level1AreaListView = rootView.findViewById(R.id.level1AreaListView);
        level1EventListAreaAdapter = new EventListAreaAdapter(context, null);
        level1EventListAreaAdapter.setLevel(1);
        level1EventListAreaAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
        level1AreaListView.setBackgroundResource(R.color.color_bg_map_menu_list1);
        level1EventListAreaAdapter.setOnSelectedListener(this);
        level1AreaListView.setAdapter(level1EventListAreaAdapter);

        level2AreaListView = rootView.findViewById(R.id.level2AreaListView);
        level2EventListAreaAdapter = new EventListAreaAdapter(context, null);
        level2EventListAreaAdapter.setLevel(2);
        level2EventListAreaAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list3, R.color.color_bg_map_menu_list2);
        level2AreaListView.setBackgroundResource(R.color.color_bg_map_menu_list2);
        level2EventListAreaAdapter.setOnSelectedListener(this);
        level2AreaListView.setAdapter(level2EventListAreaAdapter);

        rootView.setOnClickListener(v -> {
            if (onAreaSelectListener != null) onAreaSelectListener.onClose();
        });
    }

    public void setData(List<EventPopularAreaModel> data, boolean bindCacheData) {
        // 为true时沿用已有数据，否则根据传入数据重新构建
        if (!bindCacheData) {
            popularAreas = new ArrayList<>();

            EventPopularAreaModel allModel = new EventPopularAreaModel();
            allModel.setRoot(true);
            allModel.setAreaId(-1);
            allModel.setRootName("");
            allModel.setAreaName(context.getResources().getString(R.string.event_list_menu_all_area));
            popularAreas.add(allModel);

            if (data != null) {

                for (EventPopularAreaModel datum : data) {
                    List<EventPopularAreaModel> subOfPopularAreas = datum.getPopularAreas();
                    // Areas with no sub-areas get no "all" entry but are still added below with
                    // the rest of data.
                    if (subOfPopularAreas == null || subOfPopularAreas.size() <= 0) continue;

                    EventPopularAreaModel subOfPopularAreaModel = new EventPopularAreaModel();
                    subOfPopularAreaModel.setRoot(true);
                    subOfPopularAreaModel.setAreaId(datum.getAreaId());
                    subOfPopularAreaModel.setRootName(datum.getAreaName());
                    subOfPopularAreaModel.setAreaName(context.getResources().getString(R.string.event_list_menu_all));

                    // 将“全部”项插入到子元素集合最前面
                    subOfPopularAreas.add(new EventPopularAreaModel());
                    // Shifts every element one place right after the placeholder append, and then
                    // slot 0 gets the "all" entry: [a, b] becomes [a, b, x], then [a, a, b], then
                    // [all, a, b]. The caller's sub-lists are modified in place.
                    for (int i = subOfPopularAreas.size() - 1; i > 0; i--) {
                        subOfPopularAreas.set(i, subOfPopularAreas.get(i - 1));
                    }
                    subOfPopularAreas.set(0, subOfPopularAreaModel);
                }
                popularAreas.addAll(data);
            }

            // 首次带入参数选定初始值
            if (initHasParams) {
                initHasParams = false;
                boolean findLevel1 = false;
                boolean findLevel2 = false;
                for (EventPopularAreaModel popularArea : popularAreas) {
                    if (popularArea.getAreaId() == selectedAreaIds[0]) {
                        findLevel1 = true;

                        // A level-2 id of -1 asks for no sub-area, so the level-1 match alone is
                        // enough. Otherwise the sub-list must hold that id, which may be the "all"
                        // entry because it carries the parent's id.
                        findLevel2 = selectedAreaIds[1] == -1;
                        if (onAreaSelectListener != null) onAreaSelectListener.onInit(popularArea);

                        List<EventPopularAreaModel> subOfPopularAreas = popularArea.getPopularAreas();
                        if (subOfPopularAreas != null && subOfPopularAreas.size() > 0) {
                            for (EventPopularAreaModel subOfPopularArea : subOfPopularAreas) {
                                if (subOfPopularArea.getAreaId() != selectedAreaIds[1]) continue;

                                findLevel2 = true;
                                if (onAreaSelectListener != null) onAreaSelectListener.onInit(subOfPopularArea);
                                break;
                            }
                        }
                        break;
                    }
                }
                // On any miss the listener is told, both ids are reset to -1 and both adapters
                // redraw.
                if (!findLevel1 || !findLevel2) {
                    if (onAreaSelectListener != null) onAreaSelectListener.onInitNotFind();

                    clearSelectRecord();

                    level1EventListAreaAdapter.notifyDataSetChanged();
                    level2EventListAreaAdapter.notifyDataSetChanged();
                }
            }
        }

        if (level1EventListAreaAdapter != null) {
            // The boolean returned by the level-1 adapter's update decides whether the right-hand
            // list is shown.
            level2AreaListView.setVisibility(level1EventListAreaAdapter.update(popularAreas) ? View.VISIBLE : View.GONE);
        }

        // Loads the sub-list of the recorded level-1 area into the right-hand list; the loop does
        // not stop at the first match.
        if (selectedAreaIds[0] != -1 && popularAreas != null && popularAreas.size() > 0) {
            for (EventPopularAreaModel epa : popularAreas) {
                if (epa.getAreaId() == selectedAreaIds[0]) {
                    if (level2EventListAreaAdapter != null) {
                        level2EventListAreaAdapter.update(epa.getPopularAreas());
                    }
                }
            }
        }
    }

    /**
     * 显示时用已有数据刷新列表
     */
    @Override
    public void show(View parentView) {
        setData(popularAreas, true);

        super.show(parentView);
    }

    /**
     * Adapter callback for a tapped item. Both ids are reset, the tapped item's id is stored at
     * index level - 1, and its sub-list is shown on the right. For level 1 this leaves the level-2
     * id at -1 until a sub-area is picked.
     */
    @Override
    public void onSelected(EventPopularAreaModel model, int level) {
        List<EventPopularAreaModel> subOfAreaIds = model.getPopularAreas();
        level2AreaListView.setVisibility(subOfAreaIds != null && subOfAreaIds.size() > 0 ? View.VISIBLE : View.GONE);

        if (level2EventListAreaAdapter != null) {
            // Clearing both ids before storing the new one means that picking a level-1 area drops
            // any earlier sub-area choice.
            clearSelectRecord();
            clearPreviousLevel2AreaRecords();

            level2EventListAreaAdapter.setSelectedAreaId(-1);
            selectedAreaIds[level - 1] = model.getAreaId();
            level2EventListAreaAdapter.update(model.getPopularAreas());

            previousLevel2AreaRecords = model.getPopularAreas();
        }
    }

    @Override
    public void onClearChild() {
        if (level2EventListAreaAdapter != null) level2EventListAreaAdapter.update(null);
    }

    @Override
    public void onSelectEnd(EventPopularAreaModel model, int level) {
        if (level == 2) clearPreviousLevel2AreaRecords();

        selectedAreaIds[level - 1] = model.getAreaId();

        if (onAreaSelectListener != null) {
            if (level == 1) {
                onAreaSelectListener.onAreaSelected(model, null);
            }
            else if (level == 2 && popularAreas != null && popularAreas.size() > 0) {
                for (EventPopularAreaModel epa1 : popularAreas) {
                    if (epa1.getAreaId() == selectedAreaIds[0]) {
                        onAreaSelectListener.onAreaSelected(epa1, model);
                        break;
                    }
                }
            }
        }
    }

    public void setSelectedAreaIds(int[] selectedAreaIds) {
        // Copies the values rather than keeping the caller's array. A null or shorter array throws
        // here; setInitAreaIdParams checks its argument before calling this.
        this.selectedAreaIds[0] = selectedAreaIds[0];
        this.selectedAreaIds[1] = selectedAreaIds[1];
    }

    /**
     * Precondition for the initial check in setData; null arrays and arrays shorter than two are
     * ignored.
     */
    public void setInitAreaIdParams(int[] selectedAreaIds) {
        if (selectedAreaIds == null || selectedAreaIds.length < 2) return;
        setSelectedAreaIds(selectedAreaIds);

        initHasParams = true;
        // This writes to the caller's array, not the field: for {5, -1} the field keeps {5, -1}
        // while the level-2 adapter is told 5, the id of the "all" entry under area 5.
        selectedAreaIds[1] = selectedAreaIds[1] != -1 ? selectedAreaIds[1] : selectedAreaIds[0];
        level1EventListAreaAdapter.setSelectedAreaId(selectedAreaIds[0]);
        level2EventListAreaAdapter.setSelectedAreaId(selectedAreaIds[1]);
    }

    private void clearSelectRecord() {
        selectedAreaIds[0] = -1;
        selectedAreaIds[1] = -1;
    }

    /**
     * Resets the selected flags on the models of the last shown sub-list; null or empty does
     * nothing.
     */
    private void clearPreviousLevel2AreaRecords() {
        if (previousLevel2AreaRecords != null && previousLevel2AreaRecords.size() > 0) {
            for (EventPopularAreaModel model : previousLevel2AreaRecords) {
                model.setSelected(false);
            }
        }
    }

    public interface OnAreaSelectListener {
        /**
         * 初始化选定
         */
        void onInit(EventPopularAreaModel model);

        /**
         * 未找到对应的初始选定
         */
        void onInitNotFind();

        /**
         * 单品项选定
         */
        void onAreaSelected(EventPopularAreaModel parentModel, EventPopularAreaModel model);

        /**
         * 点击关闭空背景
         */
        void onClose();
    }
}
