/*
 * Pairs a category or season id and its label with a checked flag that the edit screen toggles;
 * the flag starts false, so every box starts unticked.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A check box entry (trip category or season) of the trip edit screen.
 */
public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String content;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
