/*
 * Shows a two-column area menu: the left list holds first-level areas and the right list holds the
 * sub areas of the last one picked. Each list's adapter reports row clicks to one of two inner
 * listeners, which either fill the right list or pass the final pick to the outer listener and
 * then ask the close listener to close the menu. setMenuData adds an "all" entry to the front of
 * each sub-area list before the left list is filled. A click on the root view also requests a
 * close.
 */
package com.raltavan.views.linkagemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenvora.android.framework.convenient.object.ObjectUtil;
import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.views.linkagemenu.adapter.AreaLinkageMenuAdapter;
import com.raltavan.views.linkagemenu.listener.OnAreaMenuSelectListener;

import java.util.List;

/**
 * 功能描述：二级联动菜单控件
 */
public class AreaLinkageMenuView extends FrameLayout {
    private static final int ALL_AREA_ID = -1;
    private Context context;
    private View rootView;

    private ListView level1ListView;
    private ListView level2ListView;

    private AreaLinkageMenuAdapter level1Adapter;
    private AreaLinkageMenuAdapter level2Adapter;

    /**
     * The last first-level area picked; second-level clicks are ignored until it is set, and while
     * it is set updateMenuData leaves the lists unchanged.
     */
    private PopularAreaModel level1DataRecord;

    private List<PopularAreaModel> menuData;
    private OnMenuCloseListener onMenuCloseListener;

    public AreaLinkageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_area_linkage_menu, null);
        addView(rootView);

        level1ListView = (ListView) rootView.findViewById(R.id.level1ListView);
        level2ListView = (ListView) rootView.findViewById(R.id.level2ListView);

        level1Adapter = new AreaLinkageMenuAdapter(context, null);
        level2Adapter = new AreaLinkageMenuAdapter(context, null);

        level1ListView.setAdapter(level1Adapter);
        level2ListView.setAdapter(level2Adapter);

        level1Adapter.setMenuLevel(1);
        level1Adapter.setLevel1ItemResourceId();
        level1Adapter.setOnAreaMenuSelectListener(onLevel1AreaMenuSelectListener);
        level2Adapter.setMenuLevel(2);
        level2Adapter.setLevel2ItemResourceId();
        level2Adapter.setOnAreaMenuSelectListener(onLevel2AreaMenuSelectListener);

        rootView.setOnClickListener(v -> {
            if(onMenuCloseListener != null) {
                onMenuCloseListener.onClosed();
            }
        });

    }

    /**
     * A null or empty list is stored, but the columns are not refreshed.
     */
    public void setMenuData(List<PopularAreaModel> menuData) {
        this.menuData = menuData;
        if (menuData != null && menuData.size() > 0) {
            setDefaultMenuData();
            updateMenuData();
        }
    }

    /**
     * Changes the caller's sub-area lists in place. For a parent named A with id 5 and subs [B,
     * C], the list becomes [an entry named "全部A" with id -1 and parent 5, B, C]. A second call
     * finds -1 first and adds nothing, and parents without sub areas get no entry.
     */
    private void setDefaultMenuData() {

        PopularAreaModel allAreaModel;
        for (PopularAreaModel model : menuData) {
            List<PopularAreaModel> subAreas = model.getPopularAreas();
            if (subAreas != null && subAreas.size() > 0
                    && subAreas.get(0).getAreaId() != ALL_AREA_ID) {
                allAreaModel = new PopularAreaModel();
                allAreaModel.setAreaId(ALL_AREA_ID);
                allAreaModel.setAreaName("全部"+model.getAreaName());
                allAreaModel.setParentAreaId(model.getAreaId());
                subAreas.add(0,allAreaModel);
            }
        }

    }

    private void updateMenuData() {
        // Runs only before any first-level pick: it fills the left list and empties the right list
        // until a parent is chosen.
        if (level1DataRecord == null) {
            level1ListView.setVisibility(View.VISIBLE);
            level1Adapter.refreshAdapter(menuData);
            level2Adapter.refreshAdapter(null);
        }
    }

    public void setOnAreaMenuSelectListener(OnAreaMenuSelectListener onAreaMenuSelectListener) {
        this.onAreaMenuSelectListener = onAreaMenuSelectListener;
    }

    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener) {
        this.onMenuCloseListener = onMenuCloseListener;
    }

    private OnAreaMenuSelectListener onAreaMenuSelectListener;

    /**
     * 一级菜单监听
     */
    private OnAreaMenuSelectListener onLevel1AreaMenuSelectListener = new OnAreaMenuSelectListener() {
        @Override
        public void onSelected(PopularAreaModel level1, PopularAreaModel level2) {
            // If the area has sub areas, their flags are reset, they fill the right list, and the
            // menu stays open for a second pick. Otherwise the first-level area itself is the
            // final pick: it is reported as (level1, null) and the menu closes.
            if (level1 == null) return;
            level1DataRecord = level1;
            List<PopularAreaModel> subAreas = level1.getPopularAreas();
            if (subAreas != null && subAreas.size() > 0) {
                for (PopularAreaModel model : subAreas) {
                    model.setSelected(false);
                }
                level2Adapter.refreshAdapter(subAreas);
            } else {
                level2Adapter.refreshAdapter(null);

                if (onAreaMenuSelectListener != null) {
                    onAreaMenuSelectListener.onSelected(level1, null);
                }

                if(onMenuCloseListener != null) {
                    onMenuCloseListener.onClosed();
                }
            }
        }
    };

    /**
     * 二级菜单监听
     */
    private OnAreaMenuSelectListener onLevel2AreaMenuSelectListener = new OnAreaMenuSelectListener() {
        @Override
        public void onSelected(PopularAreaModel level1, PopularAreaModel level2) {
            // Reports the pick as (recorded first-level area, copy of level2), with "全部" removed
            // from the copy's name, so the "all" entry for A is reported with the name A. Renaming
            // the separate copy keeps the row's own text. The menu closes even when no outer
            // listener is set.
            if(level1DataRecord == null || level2 == null) return;

            if (onAreaMenuSelectListener != null) {
                PopularAreaModel newPopularAreaModel = null;
                try {
                    newPopularAreaModel = new PopularAreaModel();
                    ObjectUtil.objectCopy(newPopularAreaModel, level2, null);
                    String areaName = level2.getAreaName().replace("全部", "");
                    newPopularAreaModel.setAreaName(areaName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                onAreaMenuSelectListener.onSelected(level1DataRecord, newPopularAreaModel != null?newPopularAreaModel:level2);
            }

            if(onMenuCloseListener != null) {
                onMenuCloseListener.onClosed();
            }
        }
    };


    /**
     * Asked to close the menu after a final pick or a click on the root view.
     */
    public interface OnMenuCloseListener{
        public void onClosed();
    }
}
