/*
 * Adds no fields; only a serial version id is declared on the paged base.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer to a local push log.
 */
public class SaveLocalPushLogResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

}
