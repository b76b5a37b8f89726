/*
 * Part of the stand-in API server (see ApiServer): the answer envelopes.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Answer {

	private Answer() {
	}

	/** code 0, msg "success". */
	public static JsonObject ok() {
		return code(0, "success");
	}

	/** code -1, msg "NoResult": nothing matches. */
	public static JsonObject noResult() {
		return code(-1, "NoResult");
	}

	/** code -1 with the msg a caller checks ("DataDelete", "NoChanged", ...). */
	public static JsonObject fail(String msg) {
		return code(-1, msg);
	}

	public static JsonObject code(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** The items as a JSON array (copies, so that answers never share data-set objects). */
	public static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(o.deepCopy());
		}
		return a;
	}

	/** Any Java value (String, Map, List...) as JSON. */
	public static JsonElement json(Object value) {
		return new Gson().toJsonTree(value);
	}
}
