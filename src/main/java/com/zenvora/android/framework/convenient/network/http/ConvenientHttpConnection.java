/*
 * Sends form POST requests, each on its own new thread, and returns the outcome through a listener
 * on the main thread. The worker encodes the form, opens the connection, writes the body, reads
 * the status and, for 2xx, the body; the main-thread handler then calls success or error and
 * always end.
 */
package com.zenvora.android.framework.convenient.network.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvora.android.framework.convenient.network.http.listener.HttpConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ConvenientHttpConnection {
    private static final String TAG = ConvenientHttpConnection.class.getSimpleName();
    /**
     * Milliseconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts the parameters as a form (application/x-www-form-urlencoded) on a worker thread and
     * reports the answer to the listener on the main thread.
     *
     * @param headers  request headers, or null
     * @param encoding charset of the form and of the answer, null for UTF-8
     * @param params   form parameters, or null
     */
    public void sendHttpPost(final String url, final Map<String, String> headers, final String encoding,
                             final Map<String, String> params, final HttpConnectionListener listener) {
        new Thread(() -> {
            // The same charset encodes names, values and the body bytes and decodes the answer; an
            // unknown charset name throws an IOException and ends as error(-1).
            String charset = encoding == null ? "UTF-8" : encoding;
            HttpURLConnection connection = null;
            int code = -1;
            String result = null;
            try {
                StringBuilder body = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        // Pairs are joined in the map's iteration order; {a="1 2", b=null} gives
                        // a=1+2&b=.
                        body.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                                .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
                    }
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                // Set after Content-Type, so a caller's header of the same name replaces it.
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(charset));
                out.close();
                code = connection.getResponseCode();
                // Any other status leaves the result null, so the listener gets the status as the
                // error code; a 2xx with an empty body still counts as success.
                if (code >= 200 && code < 300) {
                    result = read(connection.getInputStream(), charset);
                }
            } catch (IOException e) {
                Log.e(TAG, "[sendHttpPost]---> " + url, e);
                // A failure after the status was read, such as while reading the body, still
                // reports -1.
                code = -1;
            } finally {
                if (connection != null) {
                    // Releases the connection on every path.
                    connection.disconnect();
                }
            }
            final int errorCode = code;
            final String response = result;
            // With no listener the request still runs but nobody is told.
            if (listener != null) {
                handler.post(() -> {
                    if (response != null) {
                        listener.success(response);
                    } else {
                        listener.error(errorCode);
                    }
                    listener.end();
                });
            }
        }).start();
    }

    /**
     * Reads to the end in 4 KB chunks, closes the stream, then decodes all bytes at once so a
     * character split across chunks stays whole.
     */
    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString(charset);
    }
}
