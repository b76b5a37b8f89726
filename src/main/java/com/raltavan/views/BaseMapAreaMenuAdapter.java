/*
 * Lists map menu entries as single-text rows and tracks which one the user picked. The selection
 * is kept on the models themselves through their selected flag, so it survives view recycling and
 * is visible to anyone holding the same list. Tapping a row clears every flag, marks the tapped
 * model and checks whether its concrete class differs from the last tapped one, which reports a
 * menu type switch. It then redraws and passes the model and this adapter's level to the click
 * listener. refreshAdapter swaps the list, forgets the last class and tells the show/hide listener
 * whether there is anything to show.
 */
package com.raltavan.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.callback.OnMenuTypeSwitchListener;

import java.util.List;

/**
 * Generic over the item model so that subclasses can hold nearby, popular or area models. The
 * class of each clicked item decides which menu type is reported.
 */
public abstract class BaseMapAreaMenuAdapter<T extends MenuItemModel> extends BaseAdapter {
    public static final int TYPE_MENU_NEARBY = 0;
    public static final int TYPE_MENU_POPULAR = 1;
    public static final int TYPE_MENU_AREA = 2;

    /**
     * Concrete class of the last clicked item, or null after a refresh; compared by identity in
     * checkTypeSwitch.
     */
    private Class<? extends MenuItemModel> mClass;
    protected Context context;
    protected List<T> data;
    private int selectedTextColor;
    private int unSelectedTextColor;
    private OnMapMenuItemClickListener onMapMenuItemClickListener;
    private OnMenuTypeSwitchListener onMenuTypeSwitchListener;
    private OnMapMenuShowHideListener onMapMenuShowHideListener;
    private int selectedResourceId;
    private int unSelectedResourceId;
    /**
     * Menu depth passed back with every click; stays -1 unless setLevel is called.
     */
    private int level = -1;
    private boolean isTextCenter = false;

    /**
     * The text colours are resolved once here. The two background ids come from the overridable
     * methods below, so a subclass can supply its own defaults, and the setters can still replace
     * them later.
     */
    public BaseMapAreaMenuAdapter(Context context, List<T> data, OnMapMenuShowHideListener onMapMenuShowHideListener) {
        this.context = context;
        this.data = data;
        this.onMapMenuShowHideListener = onMapMenuShowHideListener;
        Resources rs = context.getResources();
        selectedTextColor = rs.getColor(R.color.app_color_red);
        unSelectedTextColor = rs.getColor(android.R.color.black);
        selectedResourceId = selectedResourceId();
        unSelectedResourceId = unSelectedResourceId();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets refreshAdapter(null) show an empty menu without
        // failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        T model = data.get(position);

        // A recycled view without a holder tag is treated like a missing one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_map_menu, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(model.getName());
        // A background id of 0 from either setter turns off background switching entirely, leaving
        // whatever background the layout gives.
        if (selectedResourceId != 0 && unSelectedResourceId != 0) {
            viewHolder.textView.setBackgroundResource(model.isSelected ? selectedResourceId : unSelectedResourceId);
        }
        // The text colour is set on every bind, both selected and unselected, so a recycled row
        // never keeps the colour of its previous item.
        viewHolder.textView.setTextColor(model.isSelected ? selectedTextColor : unSelectedTextColor);
        if (isTextCenter) {
            viewHolder.textView.setGravity(Gravity.CENTER);
        }

        // The listener is replaced on every bind, so it always captures the model and position
        // currently shown in this row.
        convertView.setOnClickListener(v -> {
            // Clearing every flag before marking the tapped model keeps at most one item selected
            // across the list.
            clearAllModelSelected();
            model.setSelected(true);
            checkTypeSwitch(model, position);
            notifyDataSetChanged();
            if (onMapMenuItemClickListener != null) {
                onMapMenuItemClickListener.onItemClicked(model, level);
            }
        });
        return convertView;
    }

    /**
     * Reports a switch only when the tapped model's class differs from the previous tap. For
     * example, after a MapAreaModel a tap on a MapNearbyModel reports TYPE_MENU_NEARBY, and a
     * second nearby tap reports nothing. Without a listener it returns before updating mClass.
     */
    private void checkTypeSwitch(T data, int position) {
        if (onMenuTypeSwitchListener == null) return;
        Class mCurrentClass = data.getClass();
        if (mClass != mCurrentClass) {
            if (mCurrentClass == MapNearbyModel.class) {
                onMenuTypeSwitchListener.onSwitch(TYPE_MENU_NEARBY);
            } else if (mCurrentClass == MapPopularAreaModel.class) {
                onMenuTypeSwitchListener.onSwitch((TYPE_MENU_POPULAR));
            } else if (mCurrentClass == MapAreaModel.class) {
                onMenuTypeSwitchListener.onSwitch(TYPE_MENU_AREA);
            }
        }
        // Recorded even for classes that match none of the three types, so the next comparison is
        // against this tap.
        mClass = mCurrentClass;
    }

    public void clearAllModelSelected() {
        if (data != null) {
            for (MenuItemModel model : data) {
                model.setSelected(false);
            }
        }
    }

    public void setOnMenuTypeSwitchListener(OnMenuTypeSwitchListener onMenuTypeSwitchListener) {
        this.onMenuTypeSwitchListener = onMenuTypeSwitchListener;
    }

    class ViewHolder {
        TextView textView;
    }

    public void setOnMapMenuItemClickListener(OnMapMenuItemClickListener onMapMenuItemClickListener) {
        this.onMapMenuItemClickListener = onMapMenuItemClickListener;
    }

    /**
     * Resetting mClass means the first tap after a refresh always counts as a switch. The
     * show/hide listener gets true only for a non-null, non-empty list.
     */
    public void refreshAdapter(List<T> list) {
        mClass = null;
        data = list;
        if (onMapMenuShowHideListener != null) {
            onMapMenuShowHideListener.onChanged(list != null && list.size() > 0);
        }
        notifyDataSetChanged();
    }

    public void setSelectedResourceId(int selectedResourceId) {
        this.selectedResourceId = selectedResourceId;
    }

    public void setUnSelectedResourceId(int unSelectedResourceId) {
        this.unSelectedResourceId = unSelectedResourceId;
    }

    /**
     * Default background for selected rows; subclasses may override it, since the constructor
     * reads it through this method.
     */
    public int selectedResourceId() {
        return R.color.color_bg_map_menu_list3;
    }

    public int unSelectedResourceId() {
        return R.color.color_bg_map_menu_list2;
    }

    /**
     * Sets the value passed as the second argument of onItemClicked.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setTextCenter(boolean textCenter) {
        isTextCenter = textCenter;
    }
}
