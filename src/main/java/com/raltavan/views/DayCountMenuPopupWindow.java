/*
 * Popup with a list of day counts from 1 to 60, each shown as a number followed by "天". Choosing a
 * row closes the popup and then passes the chosen number to the listener. Any dismissal, including
 * one caused by a choice, also calls the listener's onDismiss through this class acting as the
 * popup's own dismiss listener.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DayCountMenuPopupWindow extends ConvenientPopupWindow implements PopupWindow.OnDismissListener {

    private List<Integer> dayCountData;

    public DayCountMenuPopupWindow(Activity context, View anchorView, OnDayCountSelectListener onDayCountSelectListener) {
        super(context, anchorView);
        // initView runs before the listener is assigned. This works because the item click handler
        // reads the field only when a row is clicked.
        initView();
        this.onDayCountSelectListener = onDayCountSelectListener;
        setOnDismissListener(this);
    }

    private ListView listView;
    private DayCountAdapter dayCountAdapter;
    private OnDayCountSelectListener onDayCountSelectListener;

    @Override
    protected void initView() {
        // rootView and context are inherited from ConvenientPopupWindow, which inflates the layout
        // returned by setContentView.
        listView = (ListView) rootView.findViewById(R.id.listView);
        dayCountData = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            dayCountData.add(i);
        }
        dayCountAdapter = new DayCountAdapter();
        listView.setAdapter(dayCountAdapter);
        // Position maps directly to the value: row 0 gives 1 day and row 59 gives 60.
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            // Closes the popup first, so it closes even when no listener is set.
            dismiss();
            if (onDayCountSelectListener == null) return;
            if (dayCountData != null && dayCountData.size() > 0) {
                onDayCountSelectListener.onDayCountSelected(dayCountData.get(position));
            }
        });
    }

    @Override
    public void onDismiss() {
        if (onDayCountSelectListener != null) {
            onDayCountSelectListener.onDismiss();
        }
    }

    @Override
    protected int setContentView() {
        // Layout id handed to the base class, which must contain a ListView with id listView.
        return R.layout.popup_window_day_count_menu;
    }

    public class DayCountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dayCountData == null ? 0 : dayCountData.size();
        }

        @Override
        public Object getItem(int i) {
            return dayCountData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Same holder pattern as the map menu: a recycled view without a tag is inflated
            // again.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_day_count, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Appends the day unit to the number, for example 7 becomes "7天".
            viewHolder.textView.setText(dayCountData.get(i) + "天");

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    public interface OnDayCountSelectListener {
        void onDayCountSelected(int dayCount);

        void onDismiss();
    }
}
