/*
 * Inflates a row layout once and stores itself as the row's tag, so a recycled row brings its
 * holder back through get(). Child views are found by id on first use and remembered in a sparse
 * array. The setText calls return the holder so they can be chained.
 */
package com.raltavan.adapter.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row view of a {@link CommonAdapter} with its looked-up child views, kept as the row's tag
 * so that a recycled row is not searched again.
 */
public class ViewHolder {

    /**
     * Maps view ids to the children already found in convertView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false applies the layout's own layout params
        // without adding the row to the list.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * @return the holder of convertView, or of a new row inflated from layoutId when there is none
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is something else is not reused; a fresh row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id with no matching view stores null, which the next call treats as not found, so it
        // searches again.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * @param textSize in sp
     */
    public ViewHolder setText(int viewId, String text, int textSize) {
        TextView view = getView(viewId);
        view.setText(text);
        view.setTextSize(textSize);
        return this;
    }
}
