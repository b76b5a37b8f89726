/*
 * Part of the stand-in API server (see ApiServer): the data set. Each collection is one JSON array
 * of objects in stubs/apiserver/data/<name>.json (the directory can be set with the system property
 * apiserver.data), read when first used. What the app writes is added to the collections in
 * memory and kept until the server is started again.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Data {

	private static final Map<String, List<JsonObject>> collections = new HashMap<>();

	private Data() {
	}

	static synchronized void reset() {
		collections.clear();
	}

	/** The collection (an empty one when it has no file), live: adding to it keeps the item for the run. */
	public static synchronized List<JsonObject> list(String name) {
		List<JsonObject> items = collections.get(name);
		if (items == null) {
			items = new ArrayList<>();
			File file = new File(System.getProperty("apiserver.data", "stubs/apiserver/data"), name + ".json");
			if (file.exists()) {
				try {
					JsonArray array = JsonParser.parseString(
							new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
					for (JsonElement e : array) {
						items.add(e.getAsJsonObject());
					}
				} catch (IOException e) {
					throw new IllegalStateException("data set " + file, e);
				}
			}
			items = java.util.Collections.synchronizedList(items);
			collections.put(name, items);
		}
		return items;
	}

	/** The items of the collection that pass the test, in data-set order. */
	public static List<JsonObject> where(String name, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : new ArrayList<>(list(name))) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first item whose field equals value, or null. */
	public static JsonObject find(String name, String field, String value) {
		List<JsonObject> found = where(name, o -> value != null && value.equals(str(o, field)));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first area whose name (areaName or areaNameJP) the text holds, or null. */
	public static JsonObject areaNamed(String text) {
		for (JsonObject area : list("areas")) {
			for (String field : new String[] {"areaName", "areaNameJP"}) {
				if (!text(area, field).isEmpty() && text.contains(text(area, field))) {
					return area;
				}
			}
		}
		return null;
	}

	/** The field as a string, or null when it is absent or JSON null. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The field as a string, "" when it is absent. */
	public static String text(JsonObject o, String field) {
		String s = str(o, field);
		return s == null ? "" : s;
	}

	/** One more than the largest numeric value of the field in the collection. */
	public static synchronized int nextId(String name, String field) {
		int max = 0;
		for (JsonObject o : new ArrayList<>(list(name))) {
			try {
				max = Math.max(max, Integer.parseInt(str(o, field)));
			} catch (Exception ignored) {
				// not numeric
			}
		}
		return max + 1;
	}

	/** The distance in metres between two points given in degrees. */
	public static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The item's distance in metres from the point, from its gpsLatitude and gpsLongitude. */
	public static double meters(JsonObject item, double lat, double lng) {
		try {
			return meters(lat, lng, Double.parseDouble(str(item, "gpsLatitude")), Double.parseDouble(str(item, "gpsLongitude")));
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}
}
