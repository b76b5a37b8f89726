/*
 * Shows a list of search-record strings in a ListView, one text row per entry, and reuses row
 * views through a view holder kept in each row's tag.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;

import java.util.List;

public class SearchRecordsAdapter extends BaseAdapter {
    private List<String> searchRecordsList;

    private LayoutInflater inflater;

    public SearchRecordsAdapter(Context context, List<String> list) {
        super();
        this.searchRecordsList = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return searchRecordsList == null ? 0 : searchRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list this returns null rather than indexing into it.
        return searchRecordsList.size() == 0 ? null : searchRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // On first use the row is inflated and its TextView is cached in the tag; recycled rows
        // read the holder back and skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.quick_search_lv_item, null);

            holder.recordTv = convertView.findViewById(R.id.search_content_tv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String content = searchRecordsList.get(position);
        holder.recordTv.setText(content);


        return convertView;
    }


    class ViewHolder {
        TextView recordTv;
    }

}
