/*
 * Backs a list view with a list of items, reusing rows through ViewHolder and leaving only the
 * filling of each row to convert(). getView fetches or inflates a holder, passes it to convert
 * with the item at that position, then returns the holder's row view.
 */
package com.raltavan.adapter.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows all use one layout: subclasses only fill a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context myContext;
    protected List<T> myDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.myContext = context;
        this.myDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Shows datas in place of the current list.
     */
    public void setDatas(List<T> datas) {
        this.myDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view requests no items from it.
        return myDatas == null ? 0 : myDatas.size();
    }

    @Override
    public T getItem(int position) {
        return myDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is the recycled row, or null when a new one is needed; ViewHolder.get then
        // inflates mItemLayoutId.
        ViewHolder holder = ViewHolder.get(myContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);
}
