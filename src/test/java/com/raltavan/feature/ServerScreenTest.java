package com.raltavan.feature;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.activity.MainActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.service.LocalPushServices;
import com.raltavan.utils.PremiumJumpLoginUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the stand-in server for a screen test, opens screens as the app's jumps open them and waits for their items. */
abstract class ServerScreenTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        int port = server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    /** The home screen as the launcher opens it (its local-push service is not bound here). */
    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, LocalPushServices.class));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen once it has kept the settings it loads at start (after the trip codes and areas). */
    static MainActivity startedWithItsSettings() throws InterruptedException {
        MainActivity main = startMain();
        waitFor("no settings were kept", () -> new SettingsLogic(main).getSettings() != null);
        return main;
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The screen the intent's extras (FEATURE, FOLDER, AD, PUSH) lead to through PremiumJumpLoginUtils, started. */
    static Activity jump(Intent extras) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PremiumJumpLoginUtils.exeJump(extras, host, false);
        return start(shadowOf(host).getNextStartedActivity());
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
