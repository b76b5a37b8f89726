/*
 * Adds paging data to the common response fields; Gson fills total and timestamp by name from the
 * JSON and leaves 0 when one is absent.
 */
package com.raltavan.api;

/**
 * Base of the responses that come in pages: the total number of matches over all pages, and
 * the server's timestamp of the data sent.
 */
public class HttpApiPageReponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private int total;
	private long timestamp;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
