/*
 * Drives three category columns from one list of categories. Taps from all three adapters go to
 * onItemClicked, which records the path in selectedModels and opens the next column for a category
 * that has children. For a leaf, it publishes the path and notifies the listeners. refresh
 * rebuilds the columns from data and that path, so setData, setEnableReservation, resetSelect and
 * the shop-type preset all keep the open columns consistent with the selection.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.LocationShopDataActivity;
import com.raltavan.adapter.MapSortMenuAdapter;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.utils.ShopType;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-column shop category menu of the map and shop lists. A category with sub categories opens
 * them in the next column; a leaf is the choice and is reported with the category above it
 * (isAll true when the leaf is that category's "all" entry, id "0"). The featured (reservation)
 * entry, id "-100", is listed only while reservation is enabled.
 */
public class MapSortMenuView extends FrameLayout {

    /**
     * Compared with getCategoryId as a string; refresh drops the matching first-level entry while
     * enableReservation is false.
     */
    private static final String ID_RESERVATION = "-100";
    private static final String ID_ALL = "0";

    private final MapSortMenuAdapter level1Adapter;
    private final MapSortMenuAdapter level2Adapter;
    private final MapSortMenuAdapter level3Adapter;
    private List<MapCategoriesModel> data;
    /**
     * Chosen category per level, with index 0 for the first column; entries below the deepest tap
     * are null. It is replaced by a new array on reset and on a shop-type preset, and refresh
     * reads it to decide which columns stay open.
     */
    private MapCategoriesModel[] selectedModels = new MapCategoriesModel[3];
    /**
     * Models marked by setSelectAllByShopType, kept so that the next preset or
     * clearCustomSelectedItems can unmark them.
     */
    private final List<MapCategoriesModel> shopTypeSelected = new ArrayList<>();
    private boolean enableReservation = true;
    private OnMapSortSelectListener onMapSortSelectListener;
    private OnCustomValueSetListener onCustomValueSetListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    public MapSortMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_map_sort_menu, null);
        addView(rootView);
        final ListView leve1View = (ListView) rootView.findViewById(R.id.SortLeve1View);
        final ListView leve2View = (ListView) rootView.findViewById(R.id.SortLeve2View);
        final ListView leve3View = (ListView) rootView.findViewById(R.id.SortLeve3View);
        level1Adapter = new MapSortMenuAdapter(context, null, null);
        // The second and third columns pass a callback that shows or hides their ListView. The
        // first column has none and stays visible.
        level2Adapter = new MapSortMenuAdapter(context, null, show -> leve2View.setVisibility(show ? VISIBLE : GONE));
        level3Adapter = new MapSortMenuAdapter(context, null, show -> leve3View.setVisibility(show ? VISIBLE : GONE));
        leve1View.setAdapter(level1Adapter);
        leve2View.setAdapter(level2Adapter);
        leve3View.setAdapter(level3Adapter);
        level1Adapter.setLevel(1);
        level1Adapter.setLevel1ItemResourceId();
        level2Adapter.setLevel(2);
        level2Adapter.setLevel2ItemResourceId();
        level3Adapter.setLevel(3);
        level3Adapter.setLevel3ItemResourceId();
        // All three columns share one handler, which learns the column from the level argument.
        level1Adapter.setOnMapMenuItemClickListener(this::onItemClicked);
        level2Adapter.setOnMapMenuItemClickListener(this::onItemClicked);
        level3Adapter.setOnMapMenuItemClickListener(this::onItemClicked);
    }

    private void onItemClicked(MenuItemModel model, int level) {
        MapCategoriesModel category = (MapCategoriesModel) model;
        // A tap at level 2 keeps level 1, sets level 2 and clears level 3, so the path always ends
        // at the tapped category.
        selectedModels[level - 1] = category;
        for (int i = level; i < selectedModels.length; i++) {
            selectedModels[i] = null;
        }
        // Every first-column tap is reported as a main sort change, leaf or not, before the rest
        // of the path is handled.
        if (level == 1 && onMapSortSelectListener != null) {
            onMapSortSelectListener.onMainSortChanged(category);
        }
        // A category with children opens them, with no row marked, in the next column. A
        // third-column tap is always treated as a leaf, whatever its flag.
        if (!category.isFoliage() && level < 3) {
            clearSelected(category.getCategories());
            if (level == 1) {
                // Opening a new second column also empties the third, which belonged to the
                // previous first-level choice.
                level2Adapter.refreshAdapter(category.getCategories());
                level3Adapter.refreshAdapter(null);
            } else {
                level3Adapter.refreshAdapter(category.getCategories());
            }
            return;
        }
        // A leaf closes the columns to its right.
        if (level == 1) {
            level2Adapter.refreshAdapter(null);
            level3Adapter.refreshAdapter(null);
        } else if (level == 2) {
            level3Adapter.refreshAdapter(null);
        }
        // The category one level up, or null for a leaf in the first column.
        MapCategoriesModel parent = level > 1 ? selectedModels[level - 2] : null;
        // the map's and the shop lists' requests send the chosen category path
        MapDataApplication.setCATEGORIE_ID_ARRAY(selectedModels);
        LocationShopDataActivity.setCATEGORIE_ID_ARRAY(selectedModels);
        if (onMapSortSelectListener != null) {
            onMapSortSelectListener.onSelected(category, parent, ID_ALL.equals(category.getCategoryId()));
        }
        if (onMenuGAListener != null) {
            // The analytics listener gets the path array itself, which later taps overwrite in
            // place.
            onMenuGAListener.onSelected(selectedModels);
        }
    }

    /**
     * Unmarks every model of a list; a null list, as for a category without children, is ignored.
     */
    private static void clearSelected(List<MapCategoriesModel> models) {
        if (models != null) {
            for (MapCategoriesModel model : models) {
                model.setSelected(false);
            }
        }
    }

    public void setData(List<MapCategoriesModel> categoriesModels) {
        this.data = categoriesModels;
        refresh();
    }

    /**
     * Rebuilds the first column from data, minus the featured entry while reservation is off. It
     * then reopens the second column on the children of a non-leaf first choice, and the third
     * only when that holds and the second choice is also a non-leaf.
     */
    private void refresh() {
        List<MapCategoriesModel> level1 = new ArrayList<>();
        if (data != null) {
            for (MapCategoriesModel model : data) {
                if (enableReservation || !ID_RESERVATION.equals(model.getCategoryId())) {
                    level1.add(model);
                }
            }
        }
        level1Adapter.refreshAdapter(level1);
        // Example: a non-leaf first choice with a leaf second choice keeps column two open and
        // empties column three.
        MapCategoriesModel open1 = selectedModels[0] != null && !selectedModels[0].isFoliage() ? selectedModels[0] : null;
        level2Adapter.refreshAdapter(open1 == null ? null : open1.getCategories());
        MapCategoriesModel open2 = open1 != null && selectedModels[1] != null && !selectedModels[1].isFoliage() ? selectedModels[1] : null;
        level3Adapter.refreshAdapter(open2 == null ? null : open2.getCategories());
    }

    public void setEnableReservation(boolean enableReservation) {
        this.enableReservation = enableReservation;
        refresh();
    }

    /**
     * Drops the user's choice: nothing is marked and only the first column shows.
     */
    public void resetSelect() {
        // A fresh array clears the path, so refresh reopens no column.
        selectedModels = new MapCategoriesModel[3];
        if (data != null) {
            for (MapCategoriesModel model : data) {
                model.setSelected(false);
                // Marks are cleared on the first two levels only; third-level models are not
                // visited.
                clearSelected(model.getCategories());
            }
        }
        refresh();
    }

    /**
     * Marks the category of a shop type (with its "all" entry) as the menu's choice and shows its
     * name on the menu tab. Shop categories use the ids of the itinerary categories: 1 eat, 2 buy,
     * 4 play; the featured shops are "-100".
     */
    public void setSelectAllByShopType(ShopType shopType) {
        String id;
        // Shop types other than the four listed leave the menu untouched.
        switch (shopType) {
            case EAT:
                id = "1";
                break;
            case BUY:
                id = "2";
                break;
            case PLAY:
                id = "4";
                break;
            case RESERVATION:
                id = ID_RESERVATION;
                break;
            default:
                return;
        }
        // Marks of the previous preset are dropped before new ones are set.
        clearSelected(shopTypeSelected);
        clearCustomSelectedItems();
        if (data == null) {
            return;
        }
        // Every first-level category with the id is marked; with several matches, the last one
        // becomes the path.
        for (MapCategoriesModel model : data) {
            if (!id.equals(model.getCategoryId())) {
                continue;
            }
            model.setSelected(true);
            shopTypeSelected.add(model);
            // The path becomes this category with nothing below it, and its all child, if there is
            // one, fills the second level.
            selectedModels = new MapCategoriesModel[]{model, null, null};
            if (model.getCategories() != null) {
                for (MapCategoriesModel child : model.getCategories()) {
                    if (ID_ALL.equals(child.getCategoryId())) {
                        child.setSelected(true);
                        shopTypeSelected.add(child);
                        selectedModels[1] = child;
                    }
                }
            }
            // The tab text is set to the category's name, once for each matching category.
            if (onCustomValueSetListener != null) {
                onCustomValueSetListener.onSet(model.getName());
            }
        }
        // refresh opens the second column on the chosen category's children when it is not a leaf.
        refresh();
    }

    /**
     * Unmarks what setSelectAllByShopType marked, unless the user has chosen it since.
     */
    public void clearCustomSelectedItems() {
        for (MapCategoriesModel model : shopTypeSelected) {
            boolean chosen = false;
            // Compared by reference, so an equal but distinct model counts as not chosen.
            for (MapCategoriesModel selected : selectedModels) {
                chosen |= selected == model;
            }
            if (!chosen) {
                model.setSelected(false);
            }
        }
        shopTypeSelected.clear();
        refresh();
    }

    public void setOnMapSortSelectListener(OnMapSortSelectListener onMapSortSelectListener) {
        this.onMapSortSelectListener = onMapSortSelectListener;
    }

    public void setOnCustomValueSetListener(OnCustomValueSetListener onCustomValueSetListener) {
        this.onCustomValueSetListener = onCustomValueSetListener;
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }
}
