/*
 * Adds no fields; only a serial version id is declared here.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer to a push log.
 */
public class SavePushLogResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

}
