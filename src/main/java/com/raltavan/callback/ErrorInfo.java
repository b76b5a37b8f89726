package com.raltavan.callback;

/**
 * What a logic class hands back to its screen on failure: the command, an error code, the cause
 * and any data that goes with it.
 */
public class ErrorInfo {

	private Object commandType;
	private int errorCode;
	private Throwable throwable;
	private Object data;

	public Object getCommandType() {
		return commandType;
	}

	public void setCommandType(Object commandType) {
		this.commandType = commandType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
