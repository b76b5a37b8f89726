/*
 * Timer task that, when run, sets the given EmptyMessageView's canClick flag back to true, ending
 * the click block that a tap started.
 */
package com.raltavan.views;

import java.util.TimerTask;

/**
 * 除了setEnable以外的另一种禁止多次点击的方案
 * 当点击后设置一个标志位，禁止再次点击，5秒后自动解除禁止
 */
class ClickResetTask extends TimerTask {
    final EmptyMessageView emptyMessageView;
    ClickResetTask(EmptyMessageView emptyMessageView) {
        this.emptyMessageView = emptyMessageView;
    }
    @Override
    public void run() {
        // 5秒后解除禁止重复点击，可再次点击
        emptyMessageView.canClick = true;
    }
}
