/*
 * Wraps a single-choice ListView, filled by a PulldownItemAdapter, in a RelativeLayout. The first
 * setPullDownValues call creates the adapter. Text color and display type set before that are kept
 * in fields and applied when the adapter is created; later setter calls also forward to the
 * adapter. A row click marks that row selected, refreshes the list and reports the position
 * through OnPulldownItemClickListener. When the view becomes visible, it asks the listener for the
 * saved selections and reselects entry 0 or entry 1, depending on whether its String tag is "left"
 * or "right".
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltavan.adapter.PulldownItemAdapter;
import com.raltavan.adapter.model.PulldownItemData;

import java.util.List;

public class PulldownView extends RelativeLayout {
    private static final String TAG = "PulldownLeftView";
    /**
     * Tag values that choose which entry of getSelectPositions this view restores in
     * setVisibility.
     */
    public static final String LEFT_PULLDOWN = "left";
    public static final String RIGHT_PULLDOWN = "right";

    private ListView mListView;
    private PulldownItemAdapter mAdapter;
    private Context mContext;
    private OnPulldownItemClickListener mListener;
    /**
     * Id assigned by the caller; init sets it to -1 until setPulldownId is called.
     */
    private int pulldownId;
    private int textColor = Color.BLACK;
    private int displayType = 0;
    /**
     * Line limit stored by setListLines, which accepts only positive values.
     */
    private int mMaxListLines = 7;
    private int mDisplayListLines = 0;
    /**
     * String copy of the view tag, updated by setTag. It starts empty so the equals checks in
     * setVisibility always have a non-null receiver.
     */
    private String tag = "";

    public PulldownView(Context context) {
        super(context);
        init(context);
    }

    public PulldownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Init view
     *
     * @param context
     */
    private void init(Context context) {

        mContext = context;

        // add view to the container.
        mListView = new ListView(context);

        // The list fills the width, wraps its height and is pinned to the top-left corner.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mListView, params);

        // set attributes of list view.
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        pulldownId = -1;
    }

    /**
     * Set pulldown values.
     *
     * @param array
     */
    public void setPullDownValues(List<PulldownItemData> array) {
        // Null input is ignored and the current rows stay.
        if (array == null) {
            return;
        }
        // The first call builds the adapter with its click handler and the saved color and display
        // type; later calls only hand over the new rows.
        if (mAdapter == null) {
            mAdapter = new PulldownItemAdapter(mContext, array, new PulldownItemAdapter.PulldownItemAdapterListener() {

                @Override
                public void onPulldownItemAdapterClick(int position) {
                    // set selected position
                    mAdapter.setSelected(position);
                    // update adapter
                    mAdapter.notifyDataSetChanged();
                    // call callback of select item.
                    if (mListener != null) {
                        mListener.onPulldownItemClick(PulldownView.this, position);
                    }
                }
            });

            mAdapter.setItemTextColor(textColor);
            mAdapter.setDisplayType(displayType);
        } else {
            mAdapter.setDatas(array);
        }
        // The tag and the adapter are re-applied on every call, so the list redraws with the new
        // data.
        mAdapter.setTags(tag);
        mListView.setAdapter(mAdapter);

        array.size();
    }

    /**
     * Set the lines of the pulldown item list.
     *
     * @param lines
     */
    public void setListLines(int lines) {
        // A zero or negative count is rejected with a warning and the old limit is kept.
        if (lines > 0) {
            mMaxListLines = lines;
        } else {
            Log.w(TAG, "invalid lines!");
        }
    }

    /**
     * Set the id of the pulldown view.
     *
     * @param id
     */
    public void setPulldownId(int id) {
        this.pulldownId = id;
    }

    /**
     * Get the id of pulldown view.
     *
     * @return
     */
    public int getPulldownId() {
        return this.pulldownId;
    }

    /**
     * Set on pulldown item click listener.
     *
     * @param listener
     */
    public void setOnPulldownItemClickListener(OnPulldownItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Set divider of the list view.
     *
     * @param display
     */
    @Deprecated
    public void setDividerDisplay(boolean display) {
        if (display) {
            mListView.setDivider(new ColorDrawable(Color.WHITE));
            mListView.setDividerHeight(1);
        } else {
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
        }
    }

    public interface OnPulldownItemClickListener {
        /**
         * On pulldown item click listener
         *
         * @param pv
         * @param position
         */
        void onPulldownItemClick(PulldownView pv, int position);

        /**
         * Returns selected positions
         * index = 0 state left
         * index = 1 state right
         */
        int[] getSelectPositions();
    }

    public static final int DIVIDER_NONE = 0;
    public static final int DIVIDER_WHITE = 1;
    public static final int DIVIDER_GRAY = 2;

    /**
     * Set Divider
     *
     * @param type
     */
    public void setDividerType(int type) {
        // An unknown type matches no case and leaves the divider unchanged.
        switch (type) {
            case DIVIDER_NONE:
                mListView.setDivider(null);
                mListView.setDividerHeight(0);
                break;
            case DIVIDER_WHITE:
                mListView.setDivider(new ColorDrawable(Color.WHITE));
                mListView.setDividerHeight(1);
                break;
            case DIVIDER_GRAY:
                mListView.setDivider(new ColorDrawable(Color.GRAY));
                mListView.setDividerHeight(1);
                break;
        }
    }

    /**
     * Set item text color
     *
     * @param color
     */
    public void setPulldownItemColor(int color) {
        // The color is stored even when there is no adapter, so setPullDownValues can apply it
        // later.
        if (mAdapter != null) {
            mAdapter.setItemTextColor(color);
        }
        this.textColor = color;
    }

    /**
     * Set display type
     *
     * @param type
     */
    public void setDisplayType(int type) {
        if (mAdapter != null) {
            mAdapter.setDisplayType(type);
        }
        this.displayType = type;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // A non-String tag still reaches the View but leaves the string copy unchanged.
        if (tag instanceof String) {
            this.tag = (String)tag;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Selection is restored only when the view becomes visible. E.g. positions {3, -1} on a
        // view tagged "left" selects row 3, while a view tagged "right" ignores them because entry
        // 1 is negative.
        if (visibility == View.VISIBLE && mListener != null) {
            int[] positions = mListener.getSelectPositions();
            // A null array or one with fewer than two entries logs a warning and restores nothing.
            if (positions != null && positions.length >= 2) {
                if (positions[0] >= 0 && mAdapter != null && tag.equals(LEFT_PULLDOWN)) {
                    mAdapter.setSelected(positions[0]);
                    mAdapter.notifyDataSetChanged();
                }
                if (positions[1] >= 0 && mAdapter != null && tag.equals(RIGHT_PULLDOWN)) {
                    mAdapter.setSelected(positions[1]);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                Log.w(TAG, "positions is null or length < 2");
            }
        }
    }
}
