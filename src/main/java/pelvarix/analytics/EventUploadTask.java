/*
 * Sends the request body built by the AnalyticsEngine singleton as a POST to a fixed HTTPS
 * endpoint on a background thread and returns the reply text. The constructor looks up the engine
 * from the given context once. doInBackground then opens the connection, writes the body as UTF-8
 * and reads the reply only for status 200. Any exception is logged and the result is whatever had
 * been read, which is empty if the failure came before reading. The connection is disconnected in
 * every case.
 */
package pelvarix.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class EventUploadTask extends AsyncTask<Void, Void, String> {
    public AnalyticsEngine analyticsEngine;

    public EventUploadTask(Context context) {
        WeakReference<Context> contextReference = new WeakReference(context);
        this.analyticsEngine = AnalyticsEngine.getInstance((Context) contextReference.get());
    }

    @Override
    public String doInBackground(Void... params) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("api-dmp.analytics.example").path("sdk");
        Logger2.debug("SendEventAsyncTask", "url : " + builder.build().toString());
        StringBuilder sbResponse = new StringBuilder();
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(builder.build().toString());
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 3000 ms; if either expires, the exception is caught below and the
            // task returns an empty string.
            urlConnection.setReadTimeout(3000);
            urlConnection.setConnectTimeout(3000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            java.io.BufferedWriter writer = new java.io.BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(this.analyticsEngine.buildRequestBody());
            writer.flush();
            writer.close();
            outputStream.close();
            Logger2.debug("SendEventAsyncTask", "call  urlConnection.connect();");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            Logger2.debug("SendEventAsyncTask", "The response is: " + code);
            // Any status other than 200 also returns an empty string, so callers cannot tell a
            // rejected upload from a failed one by the result alone.
            if (code == 200) {
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string with
                // no separators.
                while ((line = reader.readLine()) != null) {
                    sbResponse.append(line);
                }

                Logger2.debug("SendEventAsyncTask", "response : " + sbResponse.toString());
            }
        } catch (Exception e) {
            Logger2.error("SendEventAsyncTask", e.getMessage(), e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return sbResponse.toString();
    }
}
