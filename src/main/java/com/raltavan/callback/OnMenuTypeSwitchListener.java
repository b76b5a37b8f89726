/*
 * Callback receiving the integer menu type being switched to.
 */
package com.raltavan.callback;

public interface OnMenuTypeSwitchListener {

	void onSwitch(int type);
}
