/*
 * A stand-in for the app's API server (and the scan partner API and Google's connectivity check and
 * geocoding), which can't be had here: a small working replacement on the JDK's own HTTP server.
 * Every answer is computed from the request and the data set in stubs/apiserver/data (see Data);
 * what the app writes is kept for the run.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

	/** The path prefix of the app's API; the request classes' paths follow it. */
	public static final String API_ROOT = "/guide_api/";

	/** Answers one path. */
	public interface Handler {
		JsonObject answer(Call call) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<>();
	private HttpServer server;

	public ApiServer() {
		// Each area registers its paths here.
		ItineraryApi.register(this);
		FeatureApi.register(this);
		ShopApi.register(this);
		EventApi.register(this);
		SysApi.register(this);
		UserApi.register(this);
		ScanPartnerApi.register(this);
		CommentApi.register(this);
		CouponApi.register(this);
		ProductApi.register(this);
		SearchApi.register(this);
		AdApi.register(this);
		ShopDetailApi.register(this);
		FeatureContentApi.register(this);
		AccountApi.register(this);
		PushApi.register(this);
		NoticeApi.register(this);
		ExchangeApi.register(this);
		RssApi.register(this);
		SettingsApi.register(this);
		TripApi.register(this);
		EventListApi.register(this);
		EventDetailApi.register(this);
		FavoriteApi.register(this);
		GoogleApi.register(this);
	}

	/** Registers an app API path as the request class names it (with or without a leading "/"). */
	public void api(String path, Handler handler) {
		routes.put(API_ROOT + strip(path), handler);
	}

	/** Registers a path outside the app API (the scan partner API), from the root. */
	public void raw(String path, Handler handler) {
		routes.put("/" + strip(path), handler);
	}

	private static String strip(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/** Starts on 127.0.0.1 at the port (0 for a free one) with a fresh data set; returns the port. */
	public int start(int port) throws IOException {
		Data.reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		byte[] picture = AccountApi.picture(ex.getRequestURI().getPath());
		try {
			Handler h = routes.get(ex.getRequestURI().getPath());
			if (picture != null) {
				body = null;
			} else if (h == null) {
				status = 404;
				body = "{\"code\":-1,\"msg\":\"NotFound\"}";
			} else {
				body = new Gson().toJson(h.answer(new Call(ex)));
			}
		} catch (Exception e) {
			status = 500;
			body = "{\"code\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		// a picture the server keeps (an uploaded avatar), else the JSON answer
		byte[] bytes = body == null ? picture : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", body == null ? "image/jpeg" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts the server alone: java apiserver.ApiServer [port], port 8080 by default. */
	public static void main(String[] args) throws IOException {
		int port = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API server on http://127.0.0.1:" + port + API_ROOT);
	}
}
