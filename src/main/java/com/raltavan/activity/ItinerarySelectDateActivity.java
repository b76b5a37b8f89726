/*
 * Runs a screen where the user picks a date range on a calendar view and sees the chosen start and
 * end dates in two text views. A start and end passed in as millisecond extras pre-fill both the
 * labels and the calendar. The listener fields mStartDate and mEndDate are the state shared with
 * the Next button. Next only returns a result once both dates are set, sending them back with the
 * incoming id under result code 1.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

import java.util.Date;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ItinerarySelectDateActivity extends RaltavanBaseActivity {


    private PerpetualCalendarView perpetualCalendarView;
    private Button mBtNext;
    /**
     * A null value means that side of the range is not chosen yet; the Next handler relies on
     * this.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Echoed back to the caller unchanged; defaults to 1 when the extra is absent.
     */
    private int id;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        mBtNext = (Button) findViewById(R.id.date_next);

        id = getIntent().getIntExtra("id", 1);
        TextView startTv = (TextView) findViewById(R.id.startText);
        TextView endTv = (TextView) findViewById(R.id.endText);
        perpetualCalendarView = (PerpetualCalendarView) findViewById(R.id.select_date);
        perpetualCalendarView.setup(getSupportFragmentManager(), 15);

        //是否接收到上一个activity传递过来的日历值
        if(getIntent().getLongExtra("startdate", 0) != 0){
            mStartDate = new Date(getIntent().getLongExtra("startdate", 0));
            mEndDate = new Date(getIntent().getLongExtra("enddate", 0));
            startTv.setText(PerpetualCalendarView.DATE_FORMAT.format(mStartDate));
            endTv.setText(PerpetualCalendarView.DATE_FORMAT.format(mEndDate));
            perpetualCalendarView.setSelectedDate(mStartDate, mEndDate);
        }

        perpetualCalendarView.setSelectModel(PerpetualCalendarView.SelectModel.RANGE);
        perpetualCalendarView.setOnPerpetualCalendarListener(new PerpetualCalendarView.OnPerpetualCalendarListener() {
            @Override
            public void onRangeSelected(Date start, Date end) {
                TextView startTv = (TextView) findViewById(R.id.startText);
                TextView endTv = (TextView) findViewById(R.id.endText);
                // A new start begins a new range, so the end is cleared and its label reset; Next
                // refuses until an end arrives.
                if(start != null){
                    mStartDate = start;
                    startTv.setText(PerpetualCalendarView.DATE_FORMAT.format(start));
                    mEndDate = null;
                    endTv.setText(getString(R.string.it_end_date));
                }
                // Handled after the start branch, so if both come in one call the end survives the
                // reset above.
                if(end != null){
                    mEndDate = end;
                    endTv.setText(PerpetualCalendarView.DATE_FORMAT.format(end));
                }

            }

            @Override
            public void onDaySelected(Date date) {
                TextView startTv = (TextView) findViewById(R.id.startText);
                TextView endTv = (TextView) findViewById(R.id.endText);
                // A single-day pick is treated as a one-day range with start and end equal.
                if(date != null){
                    mStartDate = date;
                    mEndDate = date;
                    startTv.setText(PerpetualCalendarView.DATE_FORMAT.format(date));
                    endTv.setText(PerpetualCalendarView.DATE_FORMAT.format(date));
                }
            }
        });

        mBtNext.setOnClickListener(v -> {
            // The start is checked before the end, so with neither chosen only the start prompt
            // appears.
            if(mStartDate == null){

                Toast.makeText(this,getString(R.string.it_please_choose_start_date),Toast.LENGTH_SHORT).show();
                return;
            }
            if(mEndDate == null) {
                Toast.makeText(this,getString(R.string.it_please_choose_end_date),Toast.LENGTH_SHORT).show();
                return;
            }

            Intent data = new Intent();
            data.putExtra("startdate_return", mStartDate);
            data.putExtra("enddate_return", mEndDate);
            data.putExtra("id", id);
            // Code 1 is used rather than RESULT_OK, so the caller must test for 1 to read the
            // dates.
            this.setResult(1,data);
            this.finish();
        });


        findViewById(R.id.iv_back_bt).setOnClickListener(v -> finish());
    }

    @Override
    protected void setContent() {

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports code -1 with an empty intent that carries no dates.
        setResult(-1,new Intent());
    }
}
