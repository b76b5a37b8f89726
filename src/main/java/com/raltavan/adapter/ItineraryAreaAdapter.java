/*
 * Shows popular areas as labels between a header and a footer add button, and routes clicks to an
 * ItineraryAreaListener. Label taps and delete taps report the area's index in the data list,
 * offset for headers, while the footer's add button reports its own ImageView. The header holder
 * is empty and binds nothing.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

import java.util.List;

import org.kymjs.aframe.ui.AnnotateUtil;

public class ItineraryAreaAdapter extends HeaderAndFooterWrapper {
    private final LayoutInflater mInflater;
    private ItineraryAreaListener mListener;

    private List<PopularAreaModel> mAreas;

    private Activity activity;

    /**
     * The listener is set only here, since there is no setter, and the footer's add button needs
     * it to be non-null.
     */
    public ItineraryAreaAdapter(Activity activity, List<PopularAreaModel> data, ItineraryAreaListener mListener) {
        super(data);
        this.activity = activity;
        this.mAreas = data;
        this.mListener = mListener;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);

    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Subtracting the header count turns the adapter position into an index into mAreas; with
        // one header, position 1 is area 0.
        final int dataPosition = position - getHeadersCount();
        PopularAreaModel area = mAreas.get(dataPosition);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A null area entry gets no text and no listeners.
        if (area == null) {
            return;
        }
        itemViewHolder.mTvArea.setText(area.getAreaName());
        itemViewHolder.mTvArea.setOnClickListener((e)->{
            if (mListener != null) {
                // The label view is passed along with the data index.
                mListener.onClickLabelArea(itemViewHolder.mTvArea, dataPosition);
            }
        });
        itemViewHolder.mAreaDel.setOnClickListener((e)->{
            if (mListener != null) {
                mListener.onClickLabelAreaDel(dataPosition);
            }
        });
    }

    public List<PopularAreaModel> getAreas() {
        return mAreas;
    }

    /**
     * Replaces only this adapter's reference and does not notify RecyclerView; the list handed to
     * the superclass in the constructor is not touched here.
     */
    public void setAreas(List<PopularAreaModel> mAreas) {
        this.mAreas = mAreas;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            ImageView imgAdd = ((ImageView) view.findViewById(R.id.iv_add));
            imgAdd.setOnClickListener((e)->{
                // Unlike the row clicks, this call has no null check, so it relies on the listener
                // passed to the constructor.
                mListener.onClickAddArea(imgAdd);
            });
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvArea;

        private ImageView mAreaDel;

        public ItemViewHolder(View view) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            mTvArea = (TextView) view.findViewById(R.id.tv_area);
            mAreaDel = (ImageView) view.findViewById(R.id.iv_area_del);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View imageView) {
            super(imageView);
        }
    }

    /**
     * onClickLabelArea and onClickLabelAreaDel receive indexes into the area list, not adapter
     * positions.
     */
    public interface ItineraryAreaListener {
        void onClickLabelArea(View view, int position);
        void onClickAddArea(View view);
        void onClickLabelAreaDel(int position);
    }

}
