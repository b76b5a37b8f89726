/*
 * A serializable type with no fields of its own apart from its fixed serialVersionUID.
 */
package com.raltavan.utils;

import java.io.Serializable;

/**
 * The map screen's saved record, held by MapDataApplication.
 */
public class MapRecordModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
