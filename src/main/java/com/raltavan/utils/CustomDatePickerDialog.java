/*
 * A DatePickerDialog with nothing added; month is zero-based, as DatePickerDialog expects, so
 * January is 0.
 */
package com.raltavan.utils;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the attribute screens; it opens at the date given.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}
}
