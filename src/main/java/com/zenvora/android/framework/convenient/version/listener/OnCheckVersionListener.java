/*
 * Single-method callback that delivers a success flag plus a JSONObject payload.
 */
package com.zenvora.android.framework.convenient.version.listener;

import org.json.JSONObject;

public interface OnCheckVersionListener {
    public void onCheck(boolean isSuccess, JSONObject version);
}
