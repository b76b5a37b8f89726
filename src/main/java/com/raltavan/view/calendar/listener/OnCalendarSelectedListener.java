/*
 * Callback that receives the day picked in a calendar grid.
 */
package com.raltavan.view.calendar.listener;

import java.util.Date;

public interface OnCalendarSelectedListener {
    public void onSelected(Date date);
}
