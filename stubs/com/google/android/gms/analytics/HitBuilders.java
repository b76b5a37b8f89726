// Stand-in for Google Analytics' HitBuilders: each builder collects the fields the app sets into the
// map that Tracker.send takes (the hit type under "type").
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected abstract static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> fields = new HashMap<String, String>();

        HitBuilder(String type) {
            // The hit type goes under "type" and the setters use plain keys such as "category",
            // unlike the Google Analytics builders, which use Measurement Protocol keys such as
            // "&t" and "&ec".
            fields.put("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            fields.put(key, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            return set("dimension" + index, dimension);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class SocialBuilder extends HitBuilder<SocialBuilder> {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            return set("network", network);
        }

        public SocialBuilder setAction(String action) {
            return set("action", action);
        }

        public SocialBuilder setTarget(String target) {
            return set("target", target);
        }
    }
}
