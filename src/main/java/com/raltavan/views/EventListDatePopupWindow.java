/*
 * Popup window for choosing a start and end date for the event list, with both dates held in
 * selectedDates. Tapping either date field opens a CalendarSelectDialog preset with the current
 * dates, and its result fills the array and both fields. Confirm passes the two dates to the
 * OnClickListener, cancel blanks the fields and dates while leaving the window open, and the
 * bottom view or root background reports onClose. show and setSelectedDates write the stored dates
 * back into the fields.
 */
package com.raltavan.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.Date;

/**
 * 活动列表日期弹出窗口
 */
public class EventListDatePopupWindow extends ConvenientPopupWindow {

    public static final int TYPE_START_DATE = 0;
    public static final int TYPE_END_DATE = 1;

    private RaltavanBaseActivity activity;
    private OnClickListener onClickListener;
    private CalendarSelectDialog calendarSelectDialog;
    private TextView startDateView;
    private TextView endDateView;
    private Button confirmButton;
    private Button cancelButton;
    private View bottomView;

    /**
     * Index 0 holds the start date and index 1 the end date; either may be null.
     */
    private Date[] selectedDates = new Date[2];

    public EventListDatePopupWindow(RaltavanBaseActivity context, View rootView, OnClickListener onClickListener) {
        super(context, rootView);

        activity = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_list_date;
    }

    @Override
    protected void initView() {
        startDateView = rootView.findViewById(R.id.startDateView);
        startDateView.setOnClickListener(v -> openDateDialog(TYPE_START_DATE));

        endDateView = rootView.findViewById(R.id.endDateView);
        endDateView.setOnClickListener(v -> openDateDialog(TYPE_END_DATE));

        confirmButton = rootView.findViewById(R.id.confirmButton);
        // Dates are sent only when a listener is set, and a field with empty text sends null even
        // if a date is stored for it.
        confirmButton.setOnClickListener(v -> {
            if (onClickListener != null) {
                // 当文本框内容被清空
                if (TextUtils.isEmpty(startDateView.getText())) selectedDates[0] = null;
                if (TextUtils.isEmpty(endDateView.getText())) selectedDates[1] = null;

                onClickListener.onConfirm(selectedDates[0], selectedDates[1]);
            }
        });

        cancelButton = rootView.findViewById(R.id.cancelButton);
        // Clears both fields and both dates but does not call onClose, so the window stays up.
        cancelButton.setOnClickListener(v -> {
            startDateView.setText("");
            endDateView.setText("");
            selectedDates[0] = null;
            selectedDates[1] = null;
        });

        bottomView = rootView.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClose();
        });

        rootView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClose();
        });
    }

    /**
     * Only non-null dates overwrite the fields, so a field keeps its earlier text when its slot is
     * null.
     */
    @Override
    public void show(View parentView) {

        // 已有值，回显日期
        if (selectedDates != null && selectedDates.length == 2 && startDateView != null && endDateView != null) {
            if (selectedDates[0] != null) {
                startDateView.setText(EventListActivity.DATE_FORMAT.format(selectedDates[0]));
            }
            if (selectedDates[1] != null) {
                endDateView.setText(EventListActivity.DATE_FORMAT.format(selectedDates[1]));
            }
        }

        super.show(parentView);
    }

    private void openDateDialog(int selectType) {
        // The callback keeps a stored date when the dialog returns null for it, so choosing only
        // an end date leaves the start date as it was.
        calendarSelectDialog = new CalendarSelectDialog(activity, activity.getSupportFragmentManager(), 12, (st, et) -> {
            if (st != null) selectedDates[0] = st;
            if (et != null) selectedDates[1] = et;

            setDateValues(selectedDates[0], selectedDates[1]);
        });
        if (selectedDates[0] != null) calendarSelectDialog.setStartDate(selectedDates[0]);
        if (selectedDates[1] != null) calendarSelectDialog.setEndDate(selectedDates[1]);
        // The type decides which of setSelectStartDate and setSelectEndDate is turned on; any
        // other value turns on neither.
        switch (selectType) {
            case TYPE_START_DATE:
                calendarSelectDialog.setSelectStartDate(true);
                break;
            case TYPE_END_DATE:
                calendarSelectDialog.setSelectEndDate(true);
                break;
            default:
                break;
        }
        calendarSelectDialog.show();
    }

    private void setDateValues(Date startDate, Date endDate) {
        // Returns while initView has not assigned the fields; a null date gives an empty field.
        if (startDateView == null || endDateView == null) return;

        startDateView.setText(startDate != null ? EventListActivity.DATE_FORMAT.format(startDate) : "");
        endDateView.setText(endDate != null ? EventListActivity.DATE_FORMAT.format(endDate) : "");
    }

    public void setSelectedDates(Date[] selectedDates) {
        if (this.selectedDates == null) {
            this.selectedDates = new Date[2];
        }
        else {
            this.selectedDates[0] = null;
            this.selectedDates[1] = null;
        }

        // A null or one-element argument throws here and is caught, leaving the slots not yet
        // copied as null; for example, {d} copies d as the start and leaves the end null.
        try {
            this.selectedDates[0] = selectedDates[0];
            this.selectedDates[1] = selectedDates[1];
        } catch (Exception e) {}

        setDateValues(this.selectedDates[0], this.selectedDates[1]);
    }

    public interface OnClickListener {
        /**
         * 确认选定日期
         */
        void onConfirm(Date startDate, Date endDate);

        /**
         * 点击关闭空背景
         */
        void onClose();
    }
}
