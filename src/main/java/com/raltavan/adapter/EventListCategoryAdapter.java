/*
 * Lists event categories as a single-choice menu. The chosen category is kept as an id and copied
 * onto each model's selected flag whenever a row is bound or clicked, and a click reports that
 * category through OnSelectedListener. Highlight colors come from setItemBackgroundResources and
 * apply only once both have been given.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.EventCategoryModel;

import java.util.List;

public class EventListCategoryAdapter extends BaseAdapter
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
    
    private OnSelectedListener onSelectedListener;
    
    /**选中 类别Id*/
    private int selectedCategoryId;
    
    private List<EventCategoryModel> eventCategoryModels;

    public EventListCategoryAdapter(Context context, List<EventCategoryModel> eventCategoryModels)
    {
        this.context = context;
        this.eventCategoryModels = eventCategoryModels;
    }
    
    @Override
    public int getCount()
    {
        return eventCategoryModels == null ? 0 : eventCategoryModels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return eventCategoryModels.get(position);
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
        EventCategoryModel model = eventCategoryModels.get(position);
        if(convertView == null || convertView.getTag() == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_map_menu, null);
            holder.itemRootView = convertView.findViewById(R.id.itemRootView);
            holder.categoryNameView = convertView.findViewById(R.id.textView);
        }
        else
        {
            holder =(ViewHolder) convertView.getTag();
        }
        holder.categoryNameView.setText("");
        holder.categoryNameView.setText(model.getCategoryName());
        // Rewritten from selectedCategoryId on every bind. The id starts at 0, so a category whose
        // id is 0 shows as selected until setSelectedCategoryId is called.
        model.setSelected(selectedCategoryId == model.getCategoryId());
        boolean isSelected = model.isSelected();
        // -1 marks an unset resource. Only the text view takes the selected background and red
        // text, while the root always keeps the unselected one.
        if(selectedColorResources != -1 && unSelectColorResources != -1)
        {
            holder.itemRootView.setBackgroundResource(unSelectColorResources);
            holder.categoryNameView.setBackgroundResource(isSelected ? selectedColorResources : unSelectColorResources);
            holder.categoryNameView.setTextColor(context.getResources().getColor(isSelected ? R.color.app_color_red : android.R.color.black));
        }
        // Every click, even one on the category already selected, refreshes the flags and reports
        // onSelected. With no listener, only the highlight moves.
        convertView.setOnClickListener(v -> {
            selectedCategoryId = model.getCategoryId();
            updateSelectState();
            if (onSelectedListener != null)
            {
                onSelectedListener.onSelected(model);
            }
        });
        return convertView;
    }
    
    public void setItemBackgroundResources(int selectedColorResources, int unSelectColorResources)
    {
        this.selectedColorResources = selectedColorResources;
        this.unSelectColorResources = unSelectColorResources;
    }
    
    /**
     * No notifyDataSetChanged is called here, so the new highlight shows only when rows are next
     * bound.
     */
    public void setSelectedCategoryId(int selectedCategoryId)
    {
        this.selectedCategoryId = selectedCategoryId;
    }
    
    /**
     * Replaces the list by reference and keeps selectedCategoryId, so a category with the same id
     * in the new list stays highlighted.
     */
    public void update(List<EventCategoryModel> list)
    {
        this.eventCategoryModels = list;
        notifyDataSetChanged();
    }
    
    public interface OnSelectedListener
    {
        void onSelected(EventCategoryModel model);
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
        if(eventCategoryModels != null && eventCategoryModels.size() > 0)
        {
            for (EventCategoryModel item : eventCategoryModels)
            {
                item.setSelected(item.getCategoryId() == selectedCategoryId);
            }
        }
        notifyDataSetChanged();
    }
    
    class ViewHolder
    {
        View itemRootView;
        TextView categoryNameView;
    }

}
