package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The user's own settings; SettingsUserLogic keeps one row.
 */
@Table(name = "settingsUser")
public class SettingsUserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id. */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
