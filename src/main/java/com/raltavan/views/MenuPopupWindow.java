/*
 * Popup holding three category columns, built from the same layout as the map menu, each backed by
 * a CategoryAdapter indexed by level minus one. Data for the first column arrives through add.
 * Taps from all columns go to onItemClicked, which keeps the chosen path in selectedModels and
 * fills or empties the columns to the right. A leaf tap hands a copy of the path and the tapped
 * row's index to the select listener, and the same copy to the GA listener.
 */
package com.raltavan.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.ProductCategoryMaster;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.callback.OnMenuItemSelectListener;

import java.util.List;

/**
 * The product category menu: three columns (large class, step-2 class, maker) dropping down
 * under the menu bar. A category with sub categories opens them in the next column; picking a
 * leaf reports the chosen path, one model per level (null under a leaf above level 3), with the
 * leaf's row, and tells the GA listener.
 */
public class MenuPopupWindow extends PopupWindow {

    /**
     * Chosen model per level, with index 0 for the first column; entries under the deepest tap are
     * null.
     */
    private final MenuItemModel[] selectedModels = new MenuItemModel[3];
    private final CategoryAdapter[] adapters = new CategoryAdapter[3];
    private final Activity activity;
    private final OnMenuItemSelectListener onMenuItemSelectListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    public MenuPopupWindow(Activity activity, View anchor, OnMenuItemSelectListener onMenuItemSelectListener) {
        super(activity);
        this.activity = activity;
        this.onMenuItemSelectListener = onMenuItemSelectListener;
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_map_sort_menu, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, lets the popup close on an outside touch, and
        // focusable lets it take the back key.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        int[] listIds = {R.id.SortLeve1View, R.id.SortLeve2View, R.id.SortLeve3View};
        for (int i = 0; i < 3; i++) {
            final ListView listView = (ListView) rootView.findViewById(listIds[i]);
            // Only the second and third columns get a callback that shows or hides their ListView.
            adapters[i] = new CategoryAdapter(activity, i == 0 ? null
                    : show -> listView.setVisibility(show ? View.VISIBLE : View.GONE));
            adapters[i].setLevel(i + 1);
            listView.setAdapter(adapters[i]);
            adapters[i].setOnMapMenuItemClickListener(this::onItemClicked);
        }
        // A column's selected row takes the background of the next column's unselected rows, so
        // the chosen row matches the color of the column it opened.
        adapters[0].setSelectedResourceId(R.color.color_bg_map_menu_list2);
        adapters[0].setUnSelectedResourceId(R.color.color_bg_map_menu_list1);
        adapters[1].setSelectedResourceId(R.color.color_bg_map_menu_list3);
        adapters[1].setUnSelectedResourceId(R.color.color_bg_map_menu_list2);
        adapters[2].setSelectedResourceId(R.color.color_bg_map_menu_list3);
        adapters[2].setUnSelectedResourceId(R.color.color_bg_map_menu_list3);
    }

    /**
     * Shows masters as the first column (on the UI thread: the caller's load thread hands them on).
     */
    public void add(List<ProductCategoryMaster> masters) {
        // Runs on the UI thread because add is called from a load thread. The other two columns
        // are emptied so that no children of an earlier list remain.
        activity.runOnUiThread(() -> {
            adapters[0].refreshAdapter(masters);
            adapters[1].refreshAdapter(null);
            adapters[2].refreshAdapter(null);
        });
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }

    public void show(View anchor) {
        // A second call while the popup is showing does nothing.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    private void onItemClicked(MenuItemModel model, int level) {
        ProductCategoryMaster master = (ProductCategoryMaster) model;
        selectedModels[level - 1] = master;
        // Clears the path below the tap and empties the columns two or more places to the right;
        // the column right next to the tap is filled or emptied below. A tap at level 1 empties
        // column 3 here.
        for (int i = level; i < 3; i++) {
            selectedModels[i] = null;
            if (i > level) {
                adapters[i].refreshAdapter(null);
            }
        }
        // A non-leaf opens its children, unmarked, in the next column; a level-3 tap is always a
        // leaf.
        if (!master.isFoliage() && level < 3) {
            for (ProductCategoryMaster child : master.getProductCategoryMasters()) {
                child.setSelected(false);
            }
            adapters[level].refreshAdapter(master.getProductCategoryMasters());
            return;
        }
        if (level < 3) {
            adapters[level].refreshAdapter(null);
        }
        // A copy, so later taps do not change what the listeners received. A leaf at level 2 gives
        // {first, leaf, null}.
        MenuItemModel[] models = selectedModels.clone();
        if (onMenuItemSelectListener != null) {
            List<ProductCategoryMaster> column = adapters[level - 1].getData();
            // The row index is the leaf's position in its column's list, or -1 when that column
            // has no list.
            onMenuItemSelectListener.onSelected(models, column == null ? -1 : column.indexOf(master));
        }
        if (onMenuGAListener != null) {
            onMenuGAListener.onSelected(models);
        }
    }

    /**
     * Base adapter that remembers the last list it was given, so the leaf's row index can be
     * looked up.
     */
    private static class CategoryAdapter extends BaseMapAreaMenuAdapter<ProductCategoryMaster> {

        private List<ProductCategoryMaster> data;

        CategoryAdapter(Activity activity, OnMapMenuShowHideListener listener) {
            super(activity, null, listener);
        }

        @Override
        public void refreshAdapter(List<ProductCategoryMaster> list) {
            data = list;
            super.refreshAdapter(list);
        }

        List<ProductCategoryMaster> getData() {
            return data;
        }

    }
}
