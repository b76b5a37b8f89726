/*
 * The button owns a PulldownView held in a PopupWindow, and a tap toggles the popup. The view's
 * item callback records the choice, closes the popup and tells the listener. The recorded position
 * is handed back to the view through getSelectPositions.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltavan.adapter.model.PulldownItemData;

import java.util.List;

/**
 * A button whose tap drops a list of choices down under it. Picking a choice closes the list and
 * reports its position and text; the button's title is left to the listener.
 */
public class JPIPulldownButton extends Button {

    private final PulldownView pulldownView;
    private final PopupWindow popupWindow;
    private List<PulldownItemData> items;
    /**
     * Stays -1 until a choice is picked, and is kept when setPulldownItemData replaces the list.
     */
    private int selectedPosition = -1;
    private OnJPIPulldownViewListener listener;

    public JPIPulldownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulldownView = new PulldownView(context);
        pulldownView.setTag(PulldownView.LEFT_PULLDOWN);
        pulldownView.setOnPulldownItemClickListener(new PulldownView.OnPulldownItemClickListener() {
            @Override
            public void onPulldownItemClick(PulldownView pv, int position) {
                selectedPosition = position;
                hidePulldownView();
                if (listener != null) {
                    // The title is read from the list last given to setPulldownItemData, at the
                    // position the view reports.
                    listener.onPulldownItemClick(JPIPulldownButton.this, position, items.get(position).getItemName());
                }
            }

            @Override
            public int[] getSelectPositions() {
                // Only the first slot carries a choice; the second is fixed at -1.
                return new int[]{selectedPosition, -1};
            }
        });
        // The popup is focusable (the last argument) and is told of outside touches, so it closes
        // when the user taps elsewhere.
        popupWindow = new PopupWindow(pulldownView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                hidePulldownView();
            } else {
                showPulldownView();
            }
        });
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setButtonResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setPulldownItemData(List<PulldownItemData> items) {
        this.items = items;
        pulldownView.setPullDownValues(items);
    }

    public void setOnPulldownViewListener(OnJPIPulldownViewListener listener) {
        this.listener = listener;
    }

    private void showPulldownView() {
        // With no items, the popup does not open and the listener is not told.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Matches the button's width once the button is laid out. Before that, getWidth is 0 and
        // the popup wraps its content.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        pulldownView.setVisibility(VISIBLE);
        popupWindow.showAsDropDown(this);
        if (listener != null) {
            listener.onPulldownShow(this);
        }
    }

    public void hidePulldownView() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnJPIPulldownViewListener {

        void onPulldownShow(JPIPulldownButton v);

        void onPulldownItemClick(JPIPulldownButton v, int position, String title);
    }
}
