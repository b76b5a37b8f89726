/*
 * Wraps the two-level area menu view in a popup window: it inflates the menu layout, looks up the
 * menu view and hands the caller's selection listener on to it. The menu view reports a close
 * through onClosed, which dismisses the popup, so a finished pick or a click on the menu's root
 * view ends it. Callers feed data with setMenuData, which first resets the top-level highlights,
 * and open the popup with showOnConsult.
 */
package com.raltavan.views.linkagemenu;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.ui.ConvenientPopupWindow;
import com.raltavan.views.linkagemenu.listener.OnAreaMenuSelectListener;
import com.raltavan.views.linkagemenu.view.AreaLinkageMenuView;

import java.util.List;

/**
 * 功能描述：PopupWindow封装
 */
public class AreaLinkageMenuPopupWindow extends ConvenientPopupWindow implements AreaLinkageMenuView.OnMenuCloseListener {
    private AreaLinkageMenuView areaLinkageMenuView;

    public AreaLinkageMenuPopupWindow(Activity context, View relyView, OnAreaMenuSelectListener onAreaMenuSelectListener) {
        super(context, relyView);
        initView();
        if(areaLinkageMenuView != null) {
            areaLinkageMenuView.setOnAreaMenuSelectListener(onAreaMenuSelectListener);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_area_linkage_menu;
    }

    @Override
    protected void initView() {
        areaLinkageMenuView = (AreaLinkageMenuView) rootView.findViewById(R.id.areaLinkageMenuView);
        areaLinkageMenuView.setOnMenuCloseListener(this);
    }

    /**
     * Clears the selected flag on each top-level model before passing the list on, so a reopened
     * menu shows no highlighted first-level row; a null or empty list is still passed on
     * unchanged.
     */
    public void setMenuData(List<PopularAreaModel> menuData) {
        if(areaLinkageMenuView != null) {
            if (menuData != null && menuData.size() > 0) {
                for (PopularAreaModel model : menuData) {
                    model.setSelected(false);
                }
            }
            areaLinkageMenuView.setMenuData(menuData);
        }
    }

    @Override
    public void onClosed() {
        dismiss();
    }

    /**
     * Shows the menu from just under consultView down, over parentView's window; the list that
     * holds consultView stops scrolling so that the row stays under the menu.
     */
    public void showOnConsult(View parentView, View consultView, RecyclerView recyclerView) {
        recyclerView.stopScroll();
        int[] location = new int[2];
        consultView.getLocationOnScreen(location);
        // The popup's offset is the bottom edge of consultView on screen: a top of 300 px and a
        // height of 80 px give 380.
        show(parentView, location[1] + consultView.getHeight());
    }

    /**
     * An area pick as (parent, child): child is null when a first-level area without sub areas
     * was picked.
     */
    public interface OnAreaLinkCheckChangeListener extends OnAreaMenuSelectListener {

        void onChange(PopularAreaModel parentType, PopularAreaModel childType);

        @Override
        default void onSelected(PopularAreaModel level1, PopularAreaModel level2) {
            onChange(level1, level2);
        }
    }
}
