package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored ad data; AdLogic keeps it and reads back the first row.
 */
@Table(name = "adLogic")
public class AdLogicEntity implements Serializable {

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
