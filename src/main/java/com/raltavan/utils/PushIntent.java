/*
 * Builds an Intent to the target activity that remembers its sender: the source activity is kept
 * for getFromActivity, its class name goes in the "from" extra and true in "push". A Serializable
 * extra whose value is null is stored under the empty key instead of its name.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * 带from标记的Intent
 *
 * @param <T> activity子类
 */
public class PushIntent<T extends Activity> extends Intent {

    private T fromActivity;

    public PushIntent(T fromActivity, Class classto) {
        super(fromActivity, classto);
        this.fromActivity = fromActivity;
        putExtra("from", fromActivity.getClass().getName());
        putExtra("push", true);
    }

    /**
     * 获得源Activity
     */
    public T getFromActivity() {
        return fromActivity;
    }

    @Override
    public Intent putExtra(String name, Serializable value) {
        return super.putExtra(value == null ? "" : name, value);
    }
}
