/*
 * Renders CategoryInfo items as checkbox rows in a RecyclerView and keeps each item's checked flag
 * in step with its checkbox. Clicks write the flag straight into the list that getList exposes,
 * and clearData resets every flag at once.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.CategoryInfo;

import java.util.List;

public class ItineraryCheckBoxAdapter extends RecyclerView.Adapter {
    private List<CategoryInfo> list;
    private Context context;
    private final LayoutInflater inflater;

    public ItineraryCheckBoxAdapter(Context context, List<CategoryInfo> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.itinerary_checkbox_item, parent, false);
        return new GrideHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryInfo info = list.get(position);
        GrideHolder holderGride = (GrideHolder) holder;
        holderGride.checkBox.setChecked(info.isChecked());
        holderGride.textView.setText(info.getContent());
        // The checkbox has already toggled on click, so its state is copied into the model; no
        // refresh is needed because the view already shows it.
        holderGride.checkBox.setOnClickListener((e)->{
            list.get(position).setChecked(holderGride.checkBox.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class GrideHolder extends RecyclerView.ViewHolder{
        TextView textView;
        CheckBox checkBox;

        public GrideHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_content);
            checkBox = (CheckBox) view.findViewById(R.id.cb_icon);

        }
    }

    /**
     * Returns the live list, so callers read the current check flags directly.
     */
    public List<CategoryInfo> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying, so notifyDataSetChanged must be called afterwards.
     */
    public void setList(List<CategoryInfo> list) {
        this.list = list;
    }

    /**
     * Unchecks every item and then redraws, so all visible boxes clear.
     */
    public void clearData(){
        for(CategoryInfo info:list){
            info.setChecked(false);
        }
        notifyDataSetChanged();
    }

}
