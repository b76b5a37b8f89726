package com.raltavan.callback;

/**
 * The tab a page asks its host to switch to, with the data for it.
 */
public class ChangeTabInfo {

	private Class<?> target;
	private Object data;

	public Class<?> getTarget() {
		return target;
	}

	public void setTarget(Class<?> target) {
		this.target = target;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
