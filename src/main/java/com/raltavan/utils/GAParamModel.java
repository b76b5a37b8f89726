/*
 * A serializable holder of an item's id, name and second name, so the trio can be passed from one
 * screen to the next.
 */
package com.raltavan.utils;

import java.io.Serializable;

/**
 * The GA parameters a screen hands to the next one (id, name and another name of the item).
 */
public class GAParamModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String otherName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}
}
