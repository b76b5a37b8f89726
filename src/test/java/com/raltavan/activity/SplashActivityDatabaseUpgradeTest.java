/*
 * Checks that the splash screen migrates the old favourites table when the stored database version
 * is 2. Two old favourites are saved through FinalDb, and the stored version is set to "2". Then a
 * granted storage-permission result is delivered straight to the activity. After that, the version
 * must read "8", each shop must be a shop favourite, and the old table must be gone.
 */
package com.raltavan.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.raltavan.data.FavoriteEntity;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.SharedPreferencesUtil;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash screen upgrades the local database from the stored version once storage is granted. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityDatabaseUpgradeTest {

    @Test
    public void theOldFavouritesMoveToTheShopFavouritesAndTheVersionReaches8() {
        Context context = RuntimeEnvironment.getApplication();
        FinalDb db = CommonUtil.getLocalDb(context);
        // Shop ids 12 and 34 are what the shop-favourite counts are checked against after the
        // move.
        for (int shopId : new int[] {12, 34}) {
            FavoriteEntity old = new FavoriteEntity();
            old.setShopId(shopId);
            db.save(old);
        }
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_DB_VERSION", "2");

        // The activity is only created, not resumed, so the permission result below is what starts
        // the upgrade.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Both storage permissions are reported as granted in one result, as the upgrade needs.
        splash.onRequestPermissionsResult(0,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("8", SharedPreferencesUtil.getFromFile(context, "SP_KEY_DB_VERSION"));
        FavoriteShopLogic shops = new FavoriteShopLogic(context);
        assertEquals(1, shops.getFavoriteCountById("12"));
        assertEquals(1, shops.getFavoriteCountById("34"));
        // Counting matching rows in sqlite_master gives 0 only when no table named favorite is
        // left.
        assertEquals(0, db.findDbModelBySQL(
                "SELECT COUNT(1) AS c FROM sqlite_master WHERE type = 'table' AND name = 'favorite'").getInt("c"));
    }
}
