/*
 * Shows one level of a popular-area hierarchy as a single-choice menu. The chosen area is kept as
 * an id and copied onto each model's selected flag on every bind and every click. Clicking an area
 * with no sub-areas calls onClearChild and then onSelectEnd, while clicking one with sub-areas
 * calls onSelected. Each call passes the level set through setLevel. update swaps the list and
 * reports whether the selected area in it has sub-areas, so the caller can tell whether the
 * selection leads to a deeper level.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.EventPopularAreaModel;

import java.util.List;

public class EventListAreaAdapter extends BaseAdapter
{
    private Context context;
    /**
     * 选中 背景色
     */
    private int selectedColorResources = -1;
    /**
     * 非选中 背景色
     */
    private int unSelectColorResources = -1;
    /**
     * 选中 区域Id
     */
    private int selectedAreaId;
    
    /**
     * When null, a click still moves the selection, but nothing is notified.
     */
    private OnSelectedListener onSelectedListener;
    
    /**
     * Depth of this list in the area hierarchy, passed back unchanged with every listener call.
     */
    private int level;
    
    private List<EventPopularAreaModel> eventPopularAreaModels;
    
    public EventListAreaAdapter(Context context, List<EventPopularAreaModel> eventPopularAreaModels)
    {
        this.context = context;
        this.eventPopularAreaModels = eventPopularAreaModels;
    }

    @Override
    public int getCount()
    {
        return eventPopularAreaModels == null ? 0 : eventPopularAreaModels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return eventPopularAreaModels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        EventPopularAreaModel model = eventPopularAreaModels.get(position);
        if (convertView == null || convertView.getTag() == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_map_menu, null);
            holder.itemRootView = convertView.findViewById(R.id.itemRootView);
            holder.areaNameView = convertView.findViewById(R.id.textView);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.areaNameView.setText("");
        holder.areaNameView.setText(model.getAreaName());
        // The flag is rewritten from selectedAreaId on every bind, so it follows the id rather
        // than any value the model arrived with. selectedAreaId starts at 0, so until
        // setSelectedAreaId is called an area whose id is 0 shows as selected.
        model.setSelected(selectedAreaId == model.getAreaId());
        boolean isSelected = model.isSelected();
        // -1 marks an unset resource, so colors apply only after setItemBackgroundResources
        // supplied both. The root keeps the unselected background, and only the text view switches
        // to the selected background and red text.
        if (selectedColorResources != -1 && unSelectColorResources != -1)
        {
            holder.itemRootView.setBackgroundResource(unSelectColorResources);
            holder.areaNameView.setBackgroundResource(isSelected ? selectedColorResources : unSelectColorResources);
            holder.areaNameView.setTextColor(context.getResources()
                    .getColor(isSelected ? R.color.app_color_red : android.R.color.black));
        }
        convertView.setOnClickListener(v -> {
            this.selectedAreaId = model.getAreaId();
            updateSelectState();
            List<EventPopularAreaModel> list = model.getPopularAreas();
            // A null list counts as no sub-areas. With no listener, neither branch runs.
            if ((list == null || list.size() <= 0) && onSelectedListener != null)
            {
                // 下级为空-选中
                onSelectedListener.onClearChild();
                onSelectedListener.onSelectEnd(model, level);
            }
            else if (list != null && list.size() > 0 && onSelectedListener != null)
            {
                onSelectedListener.onSelected(model, level);
            }
        });
        return convertView;
    }
    
    public void setItemBackgroundResources(int selectedColorResources, int unSelectColorResources)
    {
        this.selectedColorResources = selectedColorResources;
        this.unSelectColorResources = unSelectColorResources;
    }
    
    public void setSelectedAreaId(int selectedAreaId)
    {
        this.selectedAreaId = selectedAreaId;
    }
    
    /**
     * Example: selectedAreaId 7 and a new list holding area 7 with three sub-areas returns true. A
     * null or empty list, or a selected area without sub-areas, returns false.
     */
    public boolean update(List<EventPopularAreaModel> list)
    {
        eventPopularAreaModels = list;
        notifyDataSetChanged();
        if(list != null && list.size() > 0)
        {
            for (EventPopularAreaModel item : list)
            {
                if(item.getAreaId() == selectedAreaId && item.getPopularAreas() != null && item.getPopularAreas().size() > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * onClearChild and onSelectEnd come as a pair for areas without sub-areas, and onSelected
     * comes alone for areas that have them.
     */
    public interface OnSelectedListener
    {
        void onSelected(EventPopularAreaModel model, int level);
        
        void onSelectEnd(EventPopularAreaModel model, int level);
        
        void onClearChild();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener)
    {
        this.onSelectedListener = onSelectedListener;
    }
    
    /**
     * 更新选中状态
     */
    private void updateSelectState()
    {
        if(eventPopularAreaModels != null && eventPopularAreaModels.size() > 0)
        {
            for (EventPopularAreaModel item : eventPopularAreaModels)
            {
                item.setSelected(item.getAreaId() == selectedAreaId);
            }
        }
        notifyDataSetChanged();
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }

    class ViewHolder
    {
        View itemRootView;
        TextView areaNameView;
    }

}
