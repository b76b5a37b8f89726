/*
 * Binds a list of area models to single-text rows for one level of the area menu, and draws each
 * row's background and text colour from the model's selected flag. A row click clears every flag
 * in the list, marks the clicked model, redraws, and then reports the model to the listener in the
 * slot that matches the configured menu level. Selection is stored in the models themselves, so
 * any other holder of the same list sees the change.
 */
package com.raltavan.views.linkagemenu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.views.linkagemenu.listener.OnAreaMenuSelectListener;

import java.util.List;

public class AreaLinkageMenuBaseAdapter extends BaseAdapter {

    private boolean isTextCenter = false;

    private int selectedResourceId;
    private int unSelectedResourceId;
    private int selectedTextColor;
    private int unSelectedTextColor;

    protected List<PopularAreaModel> data;
    protected Context context;
    /**
     * 1 reports picks as (model, null), 2 as (null, model); any other value reports nothing.
     */
    private int menuLevel = 1;

    private OnAreaMenuSelectListener onAreaMenuSelectListener;

    /**
     * Both text colours start as black, and the background ids come from the overridable default
     * methods; the setters can replace them later.
     */
    public AreaLinkageMenuBaseAdapter(Context context, List<PopularAreaModel> data) {
        this.context = context;
        this.data = data;
        Resources resources = context.getResources();
        selectedTextColor = resources.getColor(android.R.color.black);
        unSelectedTextColor = resources.getColor(android.R.color.black);
        selectedResourceId = selectedResourceId();
        unSelectedResourceId = unSelectedResourceId();
    }

    public int selectedResourceId() {
        return R.color.color_bg_map_menu_list3;
    }

    public int unSelectedResourceId() {
        return R.color.color_bg_map_menu_list2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until data is set.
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
        final PopularAreaModel model = data.get(position);
        ViewHolder viewHolder;
        // A recycled row without a holder tag is treated like no row, and a new one is inflated.
        if(convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_area_linkage_menu, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(model.getAreaName());

        // The background is left unchanged when either id is 0.
        if(selectedResourceId != 0 && unSelectedResourceId != 0) {
            viewHolder.textView.setBackgroundResource(model.isSelected() ? selectedResourceId : unSelectedResourceId);
        }
        viewHolder.textView.setTextColor(model.isSelected() ? selectedTextColor : unSelectedTextColor);
        if(isTextCenter) {
            viewHolder.textView.setGravity(Gravity.CENTER);
        }
        // -1 marks the "all areas" entry
        if(model.getAreaId() == -1){
            viewHolder.textView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        }

        // Flags are cleared and set before notifying, so both the redraw and the listener see only
        // this row selected; when no listener is set, the click still updates the highlight.
        convertView.setOnClickListener(v -> {
            clearAllModelSelected();
            model.setSelected(true);

            notifyDataSetChanged();

            if (onAreaMenuSelectListener == null) return;

            switch (menuLevel){
                case 1:
                    onAreaMenuSelectListener.onSelected(model, null);
                    break;

                case 2:
                    onAreaMenuSelectListener.onSelected(null, model);
                    break;
            }
        });
        return convertView;
    }

    /**
     * Stores the given list reference, not a copy; passing null empties the list.
     */
    public void refreshAdapter(List<PopularAreaModel> menuData) {
        this.data = menuData;
        notifyDataSetChanged();
    }

    public void clearAllModelSelected() {
        if(data != null) {
            for (PopularAreaModel model : data) {
                model.setSelected(false);
            }
        }
    }

    /**
     * Ids set here replace the constructor defaults; 0 for either turns off background drawing in
     * getView.
     */
    public void setSelectedResourceId(int selectedResourceId) {
        this.selectedResourceId = selectedResourceId;
    }

    public void setUnSelectedResourceId(int unSelectedResourceId) {
        this.unSelectedResourceId = unSelectedResourceId;
    }

    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    public void setOnAreaMenuSelectListener(OnAreaMenuSelectListener onAreaMenuSelectListener) {
        this.onAreaMenuSelectListener = onAreaMenuSelectListener;
    }

    class ViewHolder {

        public TextView textView;

    }
}
