/*
 * Popup offering four fixed ranking options, each a MenuItemModel with a string temp id and a
 * localized name. initView rebuilds the models, shows them through a level-1 MapRankMenuAdapter
 * and forwards item clicks to OnMenuRankSelectListener. Tapping the bottom view dismisses the
 * popup.
 */
package com.raltavan.views;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.MapRankMenuAdapter;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuRankSelectListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class RankMenuPopupWindow extends ConvenientPopupWindow implements OnMapMenuItemClickListener {
    private View bottomView;
    private ListView rankListView;
    private List<MenuItemModel> rankMenuItemModels;
    private OnMenuRankSelectListener onMenuRankSelectListener;
    private MapRankMenuAdapter rankMenuAdapter;

    public RankMenuPopupWindow(Activity activity, View anchor, OnMenuRankSelectListener onMenuRankSelectListener) {
        super(activity, anchor);
        this.onMenuRankSelectListener = onMenuRankSelectListener;
        // setDefaultModels returns without building anything when context is null; initView calls
        // it again in any case.
        setDefaultModels();
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_popupwindow_menu_rank;
    }

    @Override
    protected void initView() {
        // Rebuilding here means the adapter gets a list even if the constructor's call returned
        // early.
        setDefaultModels();
        rankListView = (ListView) rootView.findViewById(R.id.rankListView);
        bottomView = rootView.findViewById(R.id.bottomView);

        rankMenuAdapter = new MapRankMenuAdapter(context, rankMenuItemModels, null);
        rankListView.setAdapter(rankMenuAdapter);
        rankMenuAdapter.setLevel(1);
        rankMenuAdapter.setOnMapMenuItemClickListener(this);

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setDefaultModels() {
        // With no context, no strings can be loaded, so the previous list is kept, which may still
        // be null.
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        rankMenuItemModels = new ArrayList<>();

        // List order is display order; the temp ids 2, 5, 3, 4 identify each option apart from its
        // position.
        MenuItemModel model2 = new MenuItemModel();
        model2.setTempId("2");
        model2.setName(resources.getString(R.string.map_menu_distance));
        rankMenuItemModels.add(model2);

        MenuItemModel model5 = new MenuItemModel();
        model5.setTempId("5");
        model5.setName(resources.getString(R.string.map_menu_rank_high_popularity));
        rankMenuItemModels.add(model5);

        MenuItemModel model3 = new MenuItemModel();
        model3.setTempId("3");
        model3.setName(resources.getString(R.string.map_menu_rank_best_evaluation));
        rankMenuItemModels.add(model3);

        MenuItemModel model4 = new MenuItemModel();
        model4.setTempId("4");
        model4.setName(resources.getString(R.string.map_menu_rank_most_commented));
        rankMenuItemModels.add(model4);
    }

    @Override
    public void onItemClicked(MenuItemModel itemModel, int state) {
        if (onMenuRankSelectListener != null) {
            onMenuRankSelectListener.onSelected(itemModel);
        }
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> listener) {
    }

    /**
     * Does nothing before initView has created the adapter.
     */
    public void resetSelect() {
        if (rankMenuAdapter != null) {
            rankMenuAdapter.resetSelect();
        }
    }
}
