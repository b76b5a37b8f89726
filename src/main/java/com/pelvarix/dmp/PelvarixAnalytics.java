/*
 * Wraps an analytics engine behind a license-keyed entry point. A constructor or getInstance
 * records a weakly held Context and an optional license key, and newTracker hands out Tracker
 * objects bound to that key. Each Tracker registers the key with the engine when it is built. Its
 * sendEvent then logs the event, optionally tags it and starts an upload task. A key must be set,
 * by constructor or setLicenseKey, before newTracker returns a tracker.
 */
package com.pelvarix.dmp;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import pelvarix.analytics.AnalyticsEngine;
import pelvarix.analytics.EventUploadTask;
import pelvarix.analytics.Logger2;

public class PelvarixAnalytics {
    public class Tracker {
        public WeakReference<Context> contextRef;

        public AnalyticsEngine engine;
        /**
         * Puts the engine's language under "lang". If the put fails, the JSONException is
         * swallowed and an empty object is returned.
         */
        public JSONObject buildLanguageInfo() {
            JSONObject lang = new JSONObject();
            try {
                lang.put ("lang", AnalyticsEngine.getEngine(this.contextRef.get()).getLanguage());
            } catch (JSONException ignored) {}
            return lang;

        }

        /**
         * The engine is looked up through the weakly held context, and the key is registered once
         * per tracker, before any event can be sent.
         */
        private Tracker(Context context, String licenseKey) {
            this.contextRef = new WeakReference<>(context);
            this.engine = AnalyticsEngine.getEngine(this.contextRef.get());
            this.engine.registerKey(licenseKey);
        }

        /**
         * The event is logged and tagged with the engine before a fresh upload task is created and
         * executed, so every call starts its own upload attempt.
         */
        public void sendEvent(String tag, JSONObject data, String desc) {
            Logger2.info("PelvarixAnalytics.Tracker", "sendEvent(" +tag+"/"+data+"/"+desc+") invoked!!");
            this.engine.logEvent(tag, data);
            if (desc != null) {
                this.engine.addEventTag(desc);
            }
            EventUploadTask upLoadTask = new EventUploadTask(this.contextRef.get());
            upLoadTask.execute();
        }

        public void sendLaunchEvent() {
            sendLaunchEvent(null);
        }

        /**
         * A launch event uses the tag "launch" with the language object as payload; a null desc
         * skips the tagging step.
         */
        public void sendLaunchEvent(String desc) {
            sendEvent("launch", buildLanguageInfo(), desc);
        }
    }

    public WeakReference<Context> contextRef;
    public String licenseKey = null;

    public static PelvarixAnalytics instance;

    /**
     * Validates both arguments, then returns the static instance if one is set, otherwise a new
     * object built from this context and key. When an instance already exists, the supplied key is
     * not applied to it.
     */
    public static PelvarixAnalytics getInstance(Context context,String licenseKey) {
        if (context == null) {
            throw new IllegalArgumentException("first argument context cannot be null!!!");
        }
        if (licenseKey == null || licenseKey.isEmpty()) {
            throw new IllegalArgumentException("second argument licenseKey cannot be null or empty!!!");
        }
        PelvarixAnalytics instance = PelvarixAnalytics.instance ;
        if (instance != null) {
            return instance;
        }
        instance =  new PelvarixAnalytics(context,licenseKey) ;
        return instance ;
    }

    /**
     * A result built here has no key, so setLicenseKey is needed before newTracker yields a
     * tracker.
     */
    public static PelvarixAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!!!");
        }
        PelvarixAnalytics instance = PelvarixAnalytics.instance ;
        if (instance != null) {
            return instance;
        }
        instance =  new PelvarixAnalytics(context) ;
        return instance ;
    }


    /**
     * Returns null rather than throwing when no key is set, so callers must check the result.
     */
    public Tracker newTracker() {
        Logger2.info("PelvarixAnalytics","call  newTracker()");
        if (this.licenseKey == null) {
            Logger2.warn("PelvarixAnalytics", "PelvarixAnalytics.licenseKey == null");
            return null;
        } else {
            return new Tracker(this.contextRef.get(), this.licenseKey);
        }
    }

    public void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!!!");
        }
        this.contextRef = new WeakReference<>(context);
    }

    public void setLicenseKey(String licenseKey) {
        if (licenseKey == null || licenseKey.isEmpty()) {
            throw new IllegalArgumentException("licenseKey cannot be null or empty!!!");
        }
        this.licenseKey = licenseKey;
    }

    /**
     * Only the context is stored here; licenseKey stays null until set.
     */
    public PelvarixAnalytics(Context context) {
        this.contextRef = new WeakReference<>(context);
        // initial AnalyticsEngine for later use!!
        AnalyticsEngine.getEngine(this.contextRef.get());
    }


    public PelvarixAnalytics(Context context, String licenseKey) {
        this(context);
        this.licenseKey = licenseKey;
    }
}
