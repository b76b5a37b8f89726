/*
 * Sends every API request as a POST to a base URL plus the request's path, and parses the JSON
 * answer into the request's response class with Gson. The base URL comes from the bundled
 * properties or from a system property. Upload requests get a multipart body that includes their
 * file parts; all other requests get a URL-encoded form. Any status other than 200, a body that
 * parses to null, or any I/O or parsing failure surfaces as an HttpApiException. One shared
 * instance comes from getDefaulRestApiClient, and the settings are loaded once and then shared by
 * all callers.
 */
package com.raltavan.api;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The one client every screen and logic class uses. It POSTs the request's parameters to the API
 * base URL followed by the request's path (multipart for upload requests) and fills the request's
 * response class from the JSON body.
 */
public class DefaultHttpApiClient implements HttpApiClient {

	/**
	 * The settings that ship with the app (server.properties); a system property of the same name
	 * wins.
	 */
	public static final String API_BASE_URL = "api.base.url";
	/**
	 * Another setting key that is read through getSetting.
	 */
	public static final String SCAN_BASE_URL = "scan.base.url";
	/** The page whose answer (200) tells that Google's services are reachable. */
	public static final String GOOGLE_CHECK_URL = "google.check.url";
	/** The geocoding service (Google's JSON answers). */
	public static final String GEOCODE_URL = "geocode.url";

	/**
	 * Milliseconds, the unit both HttpURLConnection timeouts take, so connecting and each read may
	 * wait up to 30 seconds.
	 */
	private static final int TIMEOUT = 30000;
	private static DefaultHttpApiClient defaultClient;
	/**
	 * Loaded on the first getSetting call and kept for the life of the process.
	 */
	private static Properties settings;

	public static synchronized DefaultHttpApiClient getDefaulRestApiClient() {
		// The class lock of this synchronized method keeps two threads from creating two clients.
		if (defaultClient == null) {
			defaultClient = new DefaultHttpApiClient();
		}
		return defaultClient;
	}

	public static synchronized String getSetting(String name) {
		if (settings == null) {
			// Assigned before loading, so a missing or unreadable file leaves an empty set that is
			// never loaded again.
			settings = new Properties();
			try (InputStream in = DefaultHttpApiClient.class.getClassLoader().getResourceAsStream("server.properties")) {
				if (in != null) {
					settings.load(in);
				}
			} catch (Exception e) {
				// no settings file: only system properties apply
			}
		}
		// A system property wins; with neither source set the result is null, and the URL built
		// from it fails to parse, ending the call in an HttpApiException.
		return System.getProperty(name, settings.getProperty(name));
	}

	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> req) throws HttpApiException {
		String host = getSetting(API_BASE_URL);
		String path = req.GetApiPath();
		// The path is appended straight to the base, so the base must end with a slash and a
		// leading slash here is dropped: a base ending in "/" plus "/api/x.do" gives base +
		// "api/x.do".
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		Map<String, String> params = req.GetParameters();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			byte[] body;
			// Upload requests carry a map of file parts besides the plain parameters, so they are
			// sent as multipart.
			if (req instanceof HttpApiUploadRequest) {
				// A random UUID serves as the boundary, so it is unlikely to appear inside any
				// part.
				String boundary = UUID.randomUUID().toString();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipart(params, ((HttpApiUploadRequest<T>) req).getFileParams(), boundary);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = form(params).getBytes(StandardCharsets.UTF_8);
			}
			// The whole body is built in memory first and written in one go; closing the stream
			// ends the request body.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			int status = conn.getResponseCode();
			// Every other status, even another 2xx, counts as a failure here, and the body is not
			// read.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpApiException(host, path, String.valueOf(params), "HTTP " + status);
			}
			String json;
			try (InputStream in = conn.getInputStream()) {
				json = new String(readAll(in), StandardCharsets.UTF_8);
			}
			// Gson returns null for an empty body, which the next check catches; fields missing
			// from the JSON keep their defaults.
			T response = new Gson().fromJson(json, req.getResponseClass());
			if (response == null) {
				throw new HttpApiException(host, path, String.valueOf(params), "empty body");
			}
			// Gson skips transient fields, so the raw text has to be set here after the parse.
			response.setResopnse(json);
			return response;
		} catch (HttpApiException e) {
			// Rethrown as is, so the failures raised above are not wrapped a second time by the
			// catch below.
			throw e;
		} catch (Exception e) {
			// Other failures, such as a timeout or malformed JSON, are wrapped with the original
			// kept as the cause.
			HttpApiException ex = new HttpApiException(host, path, String.valueOf(params), e.toString());
			ex.initCause(e);
			throw ex;
		}
	}

	private static String form(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are left out rather than sent as "null"; a map holding only nulls
				// gives an empty body.
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: {q: "a b", n: null} becomes "q=a+b"; the order follows the map's
				// iteration order.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static byte[] multipart(Map<String, String> params, Map<String, FileItem> files, String boundary)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					// Each text part is written in UTF-8 after a boundary line, with CRLF line
					// ends as multipart form data requires.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		if (files != null) {
			for (Map.Entry<String, FileItem> e : files.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				File file = e.getValue().getFile();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// The file is read whole into memory; a missing file throws here and fails the
				// whole call.
				try (InputStream in = new FileInputStream(file)) {
					out.write(readAll(in));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
		}
		// The closing boundary with its trailing dashes ends the body, even when there were no
		// parts.
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Copies 8 KB at a time until read reports the end of the stream.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
