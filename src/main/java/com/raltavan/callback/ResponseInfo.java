package com.raltavan.callback;

/**
 * What a logic class hands back to its screen: the command that asked for the data, the data,
 * and for a registration the user data (the response body) beside it.
 */
public class ResponseInfo {

	private Object commandType;
	private Object data;
	private Object userData;

	public Object getCommandType() {
		return commandType;
	}

	public void setCommandType(Object commandType) {
		this.commandType = commandType;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
