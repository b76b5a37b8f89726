/*
 * Checks that one launch event reaches the upload body built under the registered key, without
 * running the upload. The event's language, its tag and the extra tag are all read from the body
 * the engine builds.
 */
package com.pelvarix.dmp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A launch event goes into the body that the upload task posts, under the registered key. */
@RunWith(RobolectricTestRunner.class)
public class PelvarixAnalyticsTest {

    @Test
    public void launchEventIsInTheUploadBody() throws Exception {
        // the upload task is queued, not run: it would post to the real endpoint
        List<Runnable> uploads = new ArrayList<>();
        // Every task started through AsyncTask lands in uploads and never runs, so the events stay
        // in the engine for the check below.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        Context context = RuntimeEnvironment.getApplication();

        PelvarixAnalytics.Tracker tracker = PelvarixAnalytics.getInstance(context, "KEY-1").newTracker();
        tracker.sendLaunchEvent("first-start");

        // Exactly one upload was queued for one launch event.
        assertEquals(1, uploads.size());
        // Building the body here drains the events the unrun task would have sent.
        JSONObject body = new JSONObject(tracker.engine.buildRequestBody());
        assertEquals("KEY-1", body.getString("key"));
        JSONArray events = body.getJSONArray("events");
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("launch", event.getString("tag"));
        // The event's data carries the same language that the body reports.
        assertEquals(body.getString("lang"), event.getJSONObject("data").getString("lang"));
        assertEquals("first-start", event.getJSONArray("tags").getString(0));
    }
}
