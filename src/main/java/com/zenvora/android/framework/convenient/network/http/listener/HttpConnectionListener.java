/*
 * Implemented by callers of sendHttpPost; one instance serves one request.
 */
package com.zenvora.android.framework.convenient.network.http.listener;

/**
 * Callbacks of a ConvenientHttpConnection request, called on the main thread: success or error,
 * then end.
 */
public interface HttpConnectionListener {
    /** The response body of a 2xx answer. */
    public void success(String result);

    /** The HTTP status of any other answer, or -1 when no answer came. */
    public void error(int errorCode);

    /**
     * Runs after both outcomes, so cleanup such as hiding progress belongs here.
     */
    public void end();
}
