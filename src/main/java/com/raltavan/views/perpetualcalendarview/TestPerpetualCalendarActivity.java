/*
 * Test screen that inflates its layout through data binding and sets up the PerpetualCalendarView
 * in the three-page recentring mode with single-day selection.
 */
package com.raltavan.views.perpetualcalendarview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.raltavan.R;
import com.raltavan.databinding.ActivityTestPerpetualCalendarBinding;

import java.util.Date;

public class TestPerpetualCalendarActivity extends AppCompatActivity {

    private ActivityTestPerpetualCalendarBinding dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_perpetual_calendar);
        // The one-argument setup passes zero months, so the pager keeps three pages recentred on
        // the month shown.
        dataBinding.perpetualCalendarView.setup(getSupportFragmentManager());
        dataBinding.perpetualCalendarView.setSelectModel(PerpetualCalendarView.SelectModel.DAY);
        // Both callbacks are empty, so selections are only shown on screen and nothing acts on
        // them.
        dataBinding.perpetualCalendarView.setOnPerpetualCalendarListener(new PerpetualCalendarView.OnPerpetualCalendarListener() {
            @Override
            public void onDaySelected(Date dateInSelectedDayMode) {

            }

            @Override
            public void onRangeSelected(Date firstDateInSelectedRangeMode, Date lastDateInSelectedRangeMode) {

            }
        });
    }
}
