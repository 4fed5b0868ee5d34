/*
 * Callback for Util.requestGetData; requestId tells which request answered, and the call runs on
 * the worker thread.
 */
package com.solvolix.net;

public interface ResponseListener {
	void onResponse(Response r, int requestId);
}
