/*
 * Serializable pair of PopularAreaModel values, first and second, each null until set; serializing
 * succeeds only if every set value is itself serializable.
 */
package com.raltavan.data;

import com.raltavan.api.model.PopularAreaModel;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AreaBean implements Serializable {
	private PopularAreaModel firstArea;
	private PopularAreaModel secondArea;
	public PopularAreaModel getFirstArea() {
		return firstArea;
	}
	public void setFirstArea(PopularAreaModel firstArea) {
		this.firstArea = firstArea;
	}
	public PopularAreaModel getSecondArea() {
		return secondArea;
	}
	public void setSecondArea(PopularAreaModel secondArea) {
		this.secondArea = secondArea;
	}

}
