package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.Launcher;
import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.SplashActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.fragment.MapFragment;
import com.raltavan.location.listener.RaltaVanLocationListener;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.service.LocalPushServices;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the stand-in server for a screen test, opens screens as the app's jumps open them and waits for their items. */
abstract class ServerScreenTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        String host = "http://127.0.0.1:" + server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, host + ApiServer.API_ROOT);
        System.setProperty(DefaultHttpApiClient.GOOGLE_CHECK_URL, host + "/google");
        System.setProperty(DefaultHttpApiClient.GEOCODE_URL, host + "/maps/api/geocode/json");
    }

    @After
    public void stopServer() throws InterruptedException {
        // a loading dialog still open, or a map still loading its shops, is a request still running:
        // its answer must not reach the next test
        for (int i = 0; i < 100 && (loading() || !MapFragment.LOADING_SHOPDATA_SET.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the next test starts the app afresh: a map load whose answer was not taken must not block its map
        MapFragment.LOADING_SHOPDATA_SET.clear();
        server.stop();
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
        System.clearProperty(DefaultHttpApiClient.GOOGLE_CHECK_URL);
        System.clearProperty(DefaultHttpApiClient.GEOCODE_URL);
    }

    /** The home screen as the launcher opens it (its local-push service is not bound here). */
    static MainActivity startMain() {
        return launchMain().get();
    }

    static ActivityController<MainActivity> launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, LocalPushServices.class));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The home screen once it has kept the settings it loads at start (after the trip codes and areas). */
    static MainActivity startedWithItsSettings() throws InterruptedException {
        MainActivity main = startMain();
        waitFor("no settings were kept", () -> new SettingsLogic(main).getSettings() != null);
        return main;
    }

    /** A link tapped while the app runs in the background, resolved as the system does. */
    static Activity openLink(String link) {
        return openLink(link, true);
    }

    /**
     * A link tapped, resolved as the system does, while the app runs in the background (two of its
     * tasks, same version) or while it does not run.
     */
    static Activity openLink(String link, boolean running) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sharedpreferences_file_key_name_permission_instructions_agree", Context.MODE_PRIVATE)
                .edit().putBoolean("sharedpreferences_key_name_permission_instructions_agree", true).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        SharedPreferencesUtil.saveToFile(app, "isFirstUse", "no");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_DB_VERSION", "8");
        if (running) {
            startMain();  // this version has run
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, MainActivity.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task, task));
        }

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        return Launcher.walk(view.setClassName(app, target.activityInfo.name), false);
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits until no loading dialog shows, as a user must (it takes the taps meant for the screen below). */
    static void waitForLoading() throws InterruptedException {
        waitFor("the loading dialog stayed open", () -> !loading());
    }

    private static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> (d instanceof ProgressDialog || d instanceof LoadingView) && d.isShowing());
    }

    /** Waits for the app's one-off location request (RaltaVanLocationListener) and answers it with the device's position. */
    static void reportPosition(double latitude, double longitude) throws InterruptedException {
        ShadowLocationManager device = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        waitFor("the app asked for no position", () -> device.getLocationUpdateListeners().stream()
                .anyMatch(listener -> listener instanceof RaltaVanLocationListener));
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            device.simulateLocation(here);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the fix reaches the listener, which stops listening
    }

    /** Opens the menu of the tab and taps the row showing first in its first column, then the one showing second in the next. */
    static void pick(Activity activity, int tab, String first, String second) {
        activity.findViewById(tab).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow(menu.findViewById(R.id.SortLeve1View), first);
        clickRow(menu.findViewById(R.id.SortLeve2View), second);
    }

    /** Taps the control that holds the shown text view reading just the text. */
    static void tap(View root, String text) {
        View row = find(root, text);
        assertNotNull("nothing shows " + text, row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the menu column that shows the text. */
    static void clickRow(ListView column, String text) {
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            View row = column.getAdapter().getView(i, null, column);
            if (text.equals(firstText(row))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the menu column");
    }

    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The shops of the activity's shop list, in order (the recommended block left out). */
    static List<String> listedShops(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.kjListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Shop) {
                names.add(((Shop) adapter.getItem(i)).getShopName());
            }
        }
        return names;
    }

    /** The screen the intent's extras (FEATURE, FOLDER, AD, PUSH) lead to through PremiumJumpLoginUtils, started. */
    static Activity jump(Intent extras) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PremiumJumpLoginUtils.exeJump(extras, host, false);
        return start(shadowOf(host).getNextStartedActivity());
    }

    /** Logs in as the demo user on LoginActivity as the given screen opened it. */
    static void logIn(Intent login) throws InterruptedException {
        Activity activity = start(login);
        ((EditText) activity.findViewById(R.id.et_login_mail)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.et_login_psw)).setText("demo1234");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor("the screen stayed open", activity::isFinishing);
    }

    /** The activity the intent names, started (created, resumed, visible). */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a text view under the activity's window shows each text (as a part of its text). */
    static void waitForTexts(Activity activity, String... texts) throws InterruptedException {
        waitForTexts(activity.getWindow().getDecorView(), texts);
    }

    /** Waits until a text view under root shows each text (the window is laid out tall each round, so that whole lists show). */
    static void waitForTexts(View root, String... texts) throws InterruptedException {
        View window = root.getRootView();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 8000);
            boolean all = true;
            for (String text : texts) {
                all &= shows(root, text);
            }
            if (all) {
                return;
            }
            Thread.sleep(50);
        }
        StringBuilder seen = new StringBuilder();
        collect(root, seen);
        fail("not shown: " + String.join(", ", texts) + "; shown: " + seen);
    }

    /** Whether a text view under view shows the text (as a part of its text). */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, StringBuilder seen) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            seen.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }
}
