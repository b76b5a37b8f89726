package com.raltavan.callback;

/**
 * Player view callbacks for orientation changes and for the back action.
 */
public interface OnMediaPlayerViewListener {

    /**
     *
     * @param width 内容宿泊的宽度
     * @param height 内容宿泊的高度
     */
    void onSwitchScreenDirection(int width, int height);

    void onBack();
}
