/*
 * Drives whole app launches from the package's launch intent and checks where each one lands.
 * Before each test the API server starts on a fresh port, and the base URL property points at it.
 * launch() follows the launch intent through Launcher.walk. usedBefore() seeds the preferences and
 * permissions of a returning user with a chosen database version. The three tests cover a first
 * launch through the guide, a returning launch to home, and an upgrade of older tables to version
 * 8.
 */
package com.raltavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltavan.Launcher;
import com.raltavan.R;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.fragment.TopFragment;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The start from the launcher (SplashActivity), against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // The URL is built from the port the server started on, with the API root appended.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.start(0) + ApiServer.API_ROOT);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the activity that Launcher.walk reaches from the launcher intent. The tests assert
     * on its type.
     */
    private Activity launch() {
        return Launcher.walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
    }

    /** A later launch: instructions agreed, permissions granted, the guide done. */
    private void usedBefore(String dbVersion) {
        // commit() writes synchronously, so the flag is already stored when the next launch reads
        // it.
        app.getSharedPreferences("sharedpreferences_file_key_name_permission_instructions_agree", Context.MODE_PRIVATE)
                .edit().putBoolean("sharedpreferences_key_name_permission_instructions_agree", true).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        SharedPreferencesUtil.saveToFile(app, "isFirstUse", "no");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_DB_VERSION", dbVersion);
    }

    @Test
    public void firstLaunchLandsOnGuideWhichRegistersAttributesAndOpensHome() throws Exception {
        // Nothing is seeded here, so this is the first-use path.
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        // The database version is already stored as "8" after a first launch, before the guide is
        // passed.
        assertEquals("8", SharedPreferencesUtil.getFromFile(app, "SP_KEY_DB_VERSION"));

        guide.findViewById(R.id.pass_btn).performClick();
        Intent next = null;
        // Up to 100 passes, each sleeping 50 ms of real time and advancing the main looper by 100
        // ms, until the guide has started another activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Home must be started with a non-empty setting_token extra, obtained while the guide
        // registered the attributes.
        assertFalse(next.getStringExtra("setting_token").isEmpty());
        assertEquals("no", SharedPreferencesUtil.getFromFile(app, "isFirstUse"));
    }

    @Test
    public void laterLaunchOpensHomeWithItsTabs() {
        // Version "8" means no upgrade step is expected, so the launch goes straight to home.
        usedBefore("8");
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_bottom_bar).getVisibility());
        assertTrue(content(home) instanceof TopFragment);

        home.findViewById(R.id.main_tab_map).performClick();
        // Advancing the looper by a second lets the fragment transaction for the map tab complete
        // before the content is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(content(home) instanceof MapSwitchFragment);
    }

    @Test
    public void launchUpgradesDatabaseFromVersion4To8() {
        // Starting from version "4", every upgrade step up to 8 must run.
        usedBefore("4");
        // my trips are kept in the database MapDataApplication opens for DatabaseUtil
        SQLiteDatabase trips = app.openOrCreateDatabase("cyrb", Context.MODE_PRIVATE, null);
        // The Trip table is created without a change column, so that column can only be added by
        // the upgrade.
        trips.execSQL("CREATE TABLE Trip (localId INTEGER, tripName TEXT)");
        trips.close();
        SQLiteDatabase db = CommonUtil.getLocalDb(app).getDb();
        // These tables are created without the columns the later versions add, and the upgrade
        // must extend them in place.
        db.execSQL("CREATE TABLE MyShop (id INTEGER PRIMARY KEY AUTOINCREMENT, shop_id INTEGER, shop_name TEXT)");
        db.execSQL("CREATE TABLE MyProduct (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER)");
        db.execSQL("CREATE TABLE myCoupon (id INTEGER PRIMARY KEY AUTOINCREMENT, coupon_id INTEGER, shop_id INTEGER)");
        // This row checks that the upgrade keeps existing data rather than recreating MyShop.
        db.execSQL("INSERT INTO MyShop (shop_id, shop_name) VALUES (?, ?)", new Object[]{1001, "kept"});

        assertTrue(launch() instanceof MainActivity);

        assertEquals("8", SharedPreferencesUtil.getFromFile(app, "SP_KEY_DB_VERSION"));
        assertTrue(hasColumn(db, "MyShop", "score_avg") && hasColumn(db, "MyShop", "ecbo_space_id"));
        assertTrue(hasColumn(db, "MyProduct", "comment_sum"));
        assertTrue(hasColumn(db, "myCoupon", "appoint_url") && hasColumn(db, "myCoupon", "coupon_url"));
        // The trips database is opened again because the handle above was closed.
        assertTrue(hasColumn(app.openOrCreateDatabase("cyrb", Context.MODE_PRIVATE, null), "Trip", "change"));
        // The row inserted before the launch must still be there with its shop_name unchanged.
        try (Cursor c = db.rawQuery("SELECT shop_name FROM MyShop WHERE shop_id = ?", new String[]{"1001"})) {
            assertTrue(c.moveToFirst());
            assertEquals("kept", c.getString(0));
        }
    }

    private static Fragment content(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, but the cursor still carries the column names. getColumnIndex
        // returns -1 for a name that is absent.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }
}
