/*
 * Runs the whole app end to end off a device. main starts ApiServer, points the app's URL
 * properties at it, and runs Start through JUnit so that Robolectric builds the launch activity.
 * walk then plays both user and system in a loop: it feeds the looper, answers dialogs, permission
 * requests and location listeners, and follows every explicit activity start until nothing happens
 * for three simulated seconds. texts and find read the view tree, texts for the printed report and
 * find to locate widgets.
 */
package com.raltavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import apiserver.ApiServer;

/**
 * Starts the app as its users do: the stand-in API server, then the launcher activity under
 * Robolectric (the host). The host's part: it starts each activity the app asks for, loads the
 * web pages (page finished), answers the permission requests (the user grants them, after tapping
 * the instructions' next button) and gives the device location; each screen is printed.
 * {@code mvn -q test-compile exec:exec@start}
 */
public class Launcher {

    /** The device's position the host reports (Tokyo). */
    static final double LATITUDE = 35.6812, LONGITUDE = 139.7671;

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        // The number start returns is used as the port of every URL below.
        String host = "http://127.0.0.1:" + server.start(0);
        // The properties are set before the JUnit run begins, so they are in place before any
        // activity is built.
        System.setProperty("api.base.url", host + ApiServer.API_ROOT);
        System.setProperty("google.check.url", host + "/google");
        System.setProperty("geocode.url", host + "/maps/api/geocode/json");
        // Only Start.start runs. JUnitCore prints nothing by itself here, so the failures are
        // printed below.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The server is stopped first. The exit code is 0 only when the run succeeded, so a
        // calling script can tell the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager's launch intent names the activity the manifest marks for the
            // launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            walk(launch, true);
        }
    }

    /**
     * Starts the intent's activity and follows the activities it starts until one stays; returns
     * the screen it lands on.
     */
    public static Activity walk(Intent intent, boolean print) {
        // the device: on Wi-Fi, with network location on
        Application app = RuntimeEnvironment.getApplication();
        // Code that checks connectivity sees a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(
                LocationManager.NETWORK_PROVIDER, true);
        Activity current = open(intent, print);
        Location sent = null;
        Dialog answered = null;
        ShadowActivity.PermissionsRequest answeredRequest = null;
        // quiet counts simulated milliseconds since something last happened, and every handled
        // event resets it. The walk ends only after 3000 ms, that is 30 rounds with nothing to do.
        long quiet = 0;
        while (quiet < 3000) {
            // This advances the main looper's clock by 100 ms and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as requests to the server, time to
            // finish and post their results.
            sleep(20);
            quiet += 100;
            ShadowActivity shadow = shadowOf(current);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the same dialog, so answered makes sure each dialog
            // is handled only once.
            if (dialog != null && dialog != answered && dialog.isShowing()) {
                answered = dialog;
                WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
                // Robolectric's WebView loads nothing, so the page-finished callback is sent here
                // with the URL it was asked for, and idle runs what that callback posts.
                if (web != null && shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (print) {
                    System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                }
                // The next button is tapped only when the dialog has one. The cast holds for a
                // Button.
                View next = dialog.findViewById(R.id.nextButton);
                if (next != null) {
                    if (print) {
                        System.out.println("  (user taps " + ((TextView) next).getText() + ")");
                    }
                    next.performClick();
                }
                quiet = 0;
            }
            // The last request stays the same until a new one is made, so it is compared with the
            // one already answered.
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answeredRequest) {
                answeredRequest = asked;
                if (print) {
                    System.out.println("  permissions asked, user grants: " + Arrays.toString(asked.requestedPermissions));
                }
                // Granting in the shadow application makes later permission checks pass. The
                // result callback is then delivered by hand with every permission granted.
                shadowOf(current.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                quiet = 0;
            }
            ShadowLocationManager lm = shadowOf((LocationManager) current.getSystemService(Context.LOCATION_SERVICE));
            // One fix is sent as soon as any network-provider listener registers. sent stays set,
            // so a walk sends only one location.
            if (sent == null && !lm.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()) {
                sent = new Location(LocationManager.NETWORK_PROVIDER);
                sent.setLatitude(LATITUDE);
                sent.setLongitude(LONGITUDE);
                sent.setTime(System.currentTimeMillis());
                if (print) {
                    System.out.println("  device location: " + LATITUDE + "," + LONGITUDE);
                }
                lm.simulateLocation(sent);
                quiet = 0;
            }
            // getNextStartedActivity takes the intent off the queue. Intents without a component
            // are dropped, and the activity left behind is not finished.
            Intent started = shadow.getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                current = open(started, print);
                quiet = 0;
            }
        }
        if (print) {
            System.out.println("Landed on " + current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView()));
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, boolean print) {
        try {
            // The unchecked cast holds as long as the component names an Activity class.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (print) {
                System.out.println(type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a screen shows: its visible texts, images, web pages and pagers. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // trim removes the trailing space that every item leaves.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A GONE or INVISIBLE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each view adds at most one item, and a TextView with empty text adds none. Example: a
        // titled TextView, an ImageView with a drawable and a ViewPager whose adapter has 3 pages
        // give "[title] [image] [pager: 3 pages]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof WebView) {
            sb.append("[page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("] ");
        } else if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            sb.append("[image] ");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            sb.append("[pager: ").append(((ViewPager) view).getAdapter().getCount()).append(" pages] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Depth-first search that tests the view itself before its children, returns the first match
     * whatever its visibility, and returns null when none is found.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again instead of being dropped.
            Thread.currentThread().interrupt();
        }
    }
}
