/*
 * Immutable result of one request: an error flag with its message, and the raw body, which
 * requestGetData leaves null when the site can't be reached.
 */
package com.solvolix.net;

public class Response {

	private final boolean error;
	private final String errorMsg;
	private final String data;

	public Response(boolean error, String errorMsg, String data) {
		this.error = error;
		this.errorMsg = errorMsg;
		this.data = data;
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getData() {
		return data;
	}
}
