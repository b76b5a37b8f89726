/*
 * Declares no fields or methods beyond its serial version, so an instance carries no data of its
 * own.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * What the server hands back for a location update (UpdateLocationResponse).
 */
public class ResponseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
