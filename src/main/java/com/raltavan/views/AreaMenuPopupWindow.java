/*
 * Hosts an AreaMenuView inside a popup and forwards data loading, clearing, selection reset,
 * listener wiring and preset selection to that menu. Every forwarding method, and the listener
 * hookup in the constructor, does nothing when the menu view was not found in the inflated layout.
 * A tap on the area below the menu is reported to the base class's dismiss listener.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.List;

public class AreaMenuPopupWindow extends ConvenientPopupWindow{

    private View bottomView;

    private AreaMenuView areaMenuView;

    public AreaMenuPopupWindow( Activity activity, View view, OnMapAreaSelectListener mapAreaSelectListener) {
        super(activity, view);
        // initView reads rootView, so it must run after the superclass constructor. The
        // area-select listener is attached only afterwards because initView is what looks up the
        // menu view.
        initView();
        if(null != areaMenuView) {
            areaMenuView.setOnMapAreaSelectListener(mapAreaSelectListener);
        }
    }

    @Override
    protected void initView(){
        areaMenuView = (AreaMenuView) rootView.findViewById(R.id.mapSortMenuView);
        bottomView = rootView.findViewById(R.id.bottomView);
        // Nothing happens on this tap if no dismiss listener has been set.
        bottomView.setOnClickListener(view -> {
            if(null != onDismissListener) {
                onDismissListener.onDismiss();
            }
        });
    }

    public void addPoplarAreas(List<MapPopularAreaModel> popularAreas){
        if(null != areaMenuView){
            areaMenuView.addPoplarAreas(popularAreas);
        }
    }

    public <T extends BaseMapAreaTypeModel> void addAreas(List<T> areas){
        if(null != areaMenuView){
            areaMenuView.addAreas(areas);
        }
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        if(null != areaMenuView){
            areaMenuView.setOnMenuGAListener(onMenuGAListener);
        }
    }

    public void clear(){
        if(null != areaMenuView){
            areaMenuView.clear();
        }
    }

    @Override
    protected int setContentView() {
        // The layout returned here must contain the mapSortMenuView and bottomView ids that
        // initView looks up; bottomView is used without a null check.
        return R.layout.popupwindow_new_area_menu;
    }

    public void resetSelect(){
        if(null != areaMenuView){
            areaMenuView.resetSelect();
        }
    }

    public void setAreaForSpecialEditions(MapPopularAreaModel popularAreaModel, MapPopularAreaModel childPopularAreaModel){
        if(null != areaMenuView){
            areaMenuView.setAreaForSpecialEditions(popularAreaModel, childPopularAreaModel);
        }
    }
}
