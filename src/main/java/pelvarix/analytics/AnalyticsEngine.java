/*
 * Collects analytics events in memory until they are sent. logEvent appends a JSON event,
 * addEventTag extends the most recent one, and buildRequestBody serialises the key, language and
 * pending events and then empties the list. Every method that touches the events or the key
 * synchronizes on the one engine, so events logged from several threads keep their order, and no
 * body is built in the middle of a log.
 */
package pelvarix.analytics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The one engine of the process: it holds the registered licence key and the events logged since
 * the last upload, and builds the body that EventUploadTask posts.
 */
public class AnalyticsEngine {
    private static AnalyticsEngine engine;

    private final Context context;
    private String licenseKey;
    private final List<JSONObject> events = new ArrayList<>();

    private AnalyticsEngine(Context context) {
        // A null context is allowed, and getLanguage then falls back to the default locale.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The engine, made with the given context on the first call. */
    public static synchronized AnalyticsEngine getEngine(Context context) {
        // The context matters only on the first call; later contexts are ignored.
        if (engine == null) {
            engine = new AnalyticsEngine(context);
        }
        return engine;
    }

    /** Same as {@link #getEngine(Context)}. */
    public static AnalyticsEngine getInstance(Context context) {
        return getEngine(context);
    }

    /** The key that the events are sent under; a later key replaces it. */
    public synchronized void registerKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /** The language of the app's configuration, e.g. "ja". */
    public String getLanguage() {
        // The first entry of the configuration's locale list is the preferred one.
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** Adds an event with its tag, its data (may be null) and the time it was logged. */
    public synchronized void logEvent(String tag, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            // JSONObject.put with a null value removes the key, so an event logged with null data
            // has no "data" entry.
            event.put("data", data);
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // A failed put is logged and the event is still added with whatever was set before it.
            Logger2.error("AnalyticsEngine", e.getMessage(), e);
        }
        events.add(event);
    }

    /** Adds a tag to the event logged last; nothing if no event is waiting. */
    public synchronized void addEventTag(String eventTag) {
        if (events.isEmpty()) {
            return;
        }
        // The tag goes onto the event in the list itself, so the next buildRequestBody carries it.
        // After a build has emptied the list, tags are dropped until another event is logged.
        JSONObject event = events.get(events.size() - 1);
        JSONArray tags = event.optJSONArray("tags");
        if (tags == null) {
            tags = new JSONArray();
            try {
                event.put("tags", tags);
            } catch (JSONException e) {
                Logger2.error("AnalyticsEngine", e.getMessage(), e);
            }
        }
        // Tags keep the order they were added in, and duplicates are kept.
        tags.put(eventTag);
    }

    /**
     * {"key": ..., "lang": ..., "events": [{"tag", "data", "time", "tags"}, ...]} with the events
     * logged since the last call, which are taken out so that each is sent once.
     */
    public synchronized String buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            // A null key removes "key" from the body instead of sending null.
            body.put("key", licenseKey);
            body.put("lang", getLanguage());
            // The JSONArray constructor copies the list's entries, so the clear below leaves this
            // body intact.
            body.put("events", new JSONArray(events));
        } catch (JSONException e) {
            Logger2.error("AnalyticsEngine", e.getMessage(), e);
        }
        // The list is emptied even when building failed, so those events are never sent.
        events.clear();
        return body.toString();
    }
}
