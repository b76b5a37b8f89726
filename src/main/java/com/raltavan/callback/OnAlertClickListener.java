/*
 * Callback receiving an AlertDialog.Builder when an alert is clicked.
 */
package com.raltavan.callback;

import android.app.AlertDialog;

public interface OnAlertClickListener
{
	void onClick(AlertDialog.Builder builder);
}
