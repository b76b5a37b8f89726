/*
 * Holds one country as parsed from the server, a numeric id with its name; the id reads 0 when
 * absent.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A country entry of the countries list.
 */
public class ApiCountry implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
