/*
 * Common fields that Gson fills from every JSON answer; the client then stores the raw text
 * through setResopnse.
 */
package com.raltavan.api;

import java.io.Serializable;

/**
 * Base of every API response: the code (0 on success, -1 on failure) and the msg the server
 * sends with it ("NoResult", "DataDelete", "NoChanged", "success" and the like).
 */
public class HttpApiResponse implements Serializable, HttpApiError {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null when the JSON has no code, where an int field would read 0.
	 */
	private Integer code;
	private String msg;
	/**
	 * The whole JSON body as received, for callers that read parts no field holds.
	 */
	private transient String resopnse;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResopnse() {
		return resopnse;
	}

	public void setResopnse(String resopnse) {
		this.resopnse = resopnse;
	}

	/**
	 * No translation table is kept here: the error code is shown as the server sent it.
	 */
	@Override
	public String translateErrorToCn(String code) {
		return code;
	}
}
