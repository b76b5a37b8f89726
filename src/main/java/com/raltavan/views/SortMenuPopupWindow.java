/*
 * Wraps a MapSortMenuView in a popup window and passes its listeners, data and selection calls
 * through to that view. Below the menu is a dimmed bottom area; tapping it tells an inherited
 * dismiss listener instead of closing the window here. Each pass-through setter acts only once
 * initView has found the menu view in rootView.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;
import com.raltavan.utils.ShopType;

import java.util.List;

public class SortMenuPopupWindow extends ConvenientPopupWindow {

    //排序选择控件
    private MapSortMenuView mapSortMenuView;

    //底部半透明区域
    private View bottomView;

    //数据
    private List<MapCategoriesModel> categoriesModels;

    @Override
    protected int setContentView() {
        // initView looks up mapSortMenuView and bottomView in the rootView built from this layout.
        return R.layout.popupwindow_menu_sort;
    }

    public SortMenuPopupWindow(Activity activity, View anchor, OnMapSortSelectListener onMapSortSelectListener) {
        super(activity, anchor);
        // initView must come first, because setOnMapSortSelectListener forwards only after
        // mapSortMenuView has been found.
        this.initView();
        this.setOnMapSortSelectListener(onMapSortSelectListener);

    }

    @Override
    protected void initView() {

        mapSortMenuView = rootView.findViewById(R.id.mapSortMenuView);
        // categoriesModels is never assigned in this class, so the menu starts with its unset
        // value until setData supplies a list.
        mapSortMenuView.setData(categoriesModels);

        bottomView = rootView.findViewById(R.id.bottomView);

        //设置底部半透明点击关闭
        bottomView.setOnClickListener((View view) -> {
            // The window is not dismissed here; closing is left to whoever set onDismissListener,
            // and with none set the tap does nothing.
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public void setOnMapSortSelectListener(OnMapSortSelectListener onMapSortSelectListener) {
        // Calls made while mapSortMenuView is null are dropped, not stored for later.
        if (mapSortMenuView != null) {
            mapSortMenuView.setOnMapSortSelectListener(onMapSortSelectListener);
        }
    }

    public void setOnCustomValueSetListener(OnCustomValueSetListener onCustomValueSetListener) {

        if (mapSortMenuView != null) {
            mapSortMenuView.setOnCustomValueSetListener(onCustomValueSetListener);
        }
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {

        if (mapSortMenuView != null) {
            mapSortMenuView.setOnMenuGAListener(onMenuGAListener);
        }
    }

    public void setData(List<MapCategoriesModel> mapCategoriesModels) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setData(mapCategoriesModels);
        }
    }

    public void resetSelect() {

        if (mapSortMenuView != null) {
            mapSortMenuView.resetSelect();
        }
    }

    public void setSelectAllByShopType(ShopType shopType) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setSelectAllByShopType(shopType);
        }
    }

    public void clearCustomSelectedItems() {
        if (mapSortMenuView != null) {
            mapSortMenuView.clearCustomSelectedItems();
        }
    }

    public void setEnableReservation(boolean enableReservation) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setEnableReservation(enableReservation);
        }
    }
}
