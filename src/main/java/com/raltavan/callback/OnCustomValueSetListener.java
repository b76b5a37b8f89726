package com.raltavan.callback;

/**
 * Callback delivering a string value chosen in a custom input.
 */
public interface OnCustomValueSetListener {

    /**
     * 设置值
     *
     * @param value
     */
    void onSet(String value);
}
