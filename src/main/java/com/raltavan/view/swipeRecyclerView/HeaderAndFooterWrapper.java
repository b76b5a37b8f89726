package com.raltavan.view.swipeRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a data list with header rows before it and footer rows after it, each
 * row type built from a layout: adapter positions run headers, then data, then footers. The data
 * list given to the constructor is kept (not copied), so rows follow its changes after a notify.
 * Subclasses make a holder for each kind of row and fill it; bindDefaultViewHolder gets the
 * adapter position, so the data index is position - getHeadersCount().
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_DEFAULT = 0;
    /** The n-th header has view type TYPE_HEADER + n. */
    public static final int TYPE_HEADER = 100000;
    /** The n-th footer has view type TYPE_FOOTER + n. */
    public static final int TYPE_FOOTER = 200000;

    private final List<?> datas;
    private final List<Integer> headerLayouts = new ArrayList<>();
    private final List<Integer> footerLayouts = new ArrayList<>();
    private int defaultLayout;

    public HeaderAndFooterWrapper(List<?> datas) {
        this.datas = datas;
    }

    public void addHeaderView(int layoutId) {
        headerLayouts.add(layoutId);
    }

    public void addFootView(int layoutId) {
        footerLayouts.add(layoutId);
    }

    /**
     * The layout of the data rows.
     */
    public void setDefaultView(int layoutId) {
        defaultLayout = layoutId;
    }

    public int getHeadersCount() {
        return headerLayouts.size();
    }

    public int getFootersCount() {
        return footerLayouts.size();
    }

    private int getRealItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER + position;
        }
        int footer = position - getHeadersCount() - getRealItemCount();
        if (footer >= 0) {
            return TYPE_FOOTER + footer;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType >= TYPE_FOOTER) {
            return createFooterViewHolder(inflater.inflate(footerLayouts.get(viewType - TYPE_FOOTER), parent, false));
        }
        if (viewType >= TYPE_HEADER) {
            return createHeaderViewHolder(inflater.inflate(headerLayouts.get(viewType - TYPE_HEADER), parent, false));
        }
        return createDefaultViewHolder(inflater.inflate(defaultLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType >= TYPE_FOOTER) {
            bindFooterViewHolder(holder);
        } else if (viewType >= TYPE_HEADER) {
            bindHeaderViewHolder(holder);
        } else {
            bindDefaultViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(View view);

    public abstract RecyclerView.ViewHolder createDefaultViewHolder(View view);

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder);

    /**
     * @param position the adapter position (headers included)
     */
    public abstract void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position);
}
