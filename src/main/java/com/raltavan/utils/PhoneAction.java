/*
 * Opens the system dialer prefilled with a number, started from the held activity, without placing
 * the call.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * <p>
 * 电话帮助类
 *
 */
public class PhoneAction {

    private Activity ctxt;

    public PhoneAction(Activity ctxt) {
        this.ctxt = ctxt;
    }

    /**
     *
     * @param num：电话号码
     */
    public void dial(String num) {
        // The number is appended after "tel:" as given, without encoding.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        // Starts the dialer in a new task.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctxt.startActivity(dialIntent);
    }

}
