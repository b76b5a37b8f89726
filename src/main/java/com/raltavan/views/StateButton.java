/*
 * Toggle button with an on/off flag that switches its background between two drawables. A release
 * while enabled flips the flag and notifies the registered listener. setNowState changes the flag
 * and background without notifying it.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.raltavan.R;

public class StateButton extends Button {
    // 标记当前按钮是否选中
    private boolean nowState;

    public boolean isNowState() {
        return nowState;
    }

    /**
     * Changes made here refresh the background but never call the ButtonChangeStateListener.
     */
    public void setNowState(boolean nowState) {
        this.nowState = nowState;
        setButtonStatus();
    }

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ButtonChangeStateListener change;

    public void setButtonChangeStateListener(ButtonChangeStateListener change) {
        this.change = change;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在onTouchEvent回调方法中，改变Button的状态，true转换成false，false转换成true。
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // The state flips on every release while enabled, even one outside the button or after
            // a cancelled press.
            nowState = !nowState;
            // The background is updated before the listener runs, so the listener sees the new
            // look.
            setButtonStatus();
            if (null != change) {
                change.onChangeState(this, nowState);
            }
        }
        // The event still reaches Button, so ordinary click listeners run after the toggle.
        return super.onTouchEvent(event);
    }

    /**
     * 设置按钮的背景
     */
    public void setButtonStatus() {
        // Neither constructor calls this, so the background from the layout stays until the first
        // toggle or setNowState.
        if (nowState) {
            this.setBackgroundResource(R.drawable.category_switch_on);
        } else {
            this.setBackgroundResource(R.drawable.category_switch_off);
        }
    }

    public interface ButtonChangeStateListener {
        public void onChangeState(StateButton button, boolean nowState);
    }
}
