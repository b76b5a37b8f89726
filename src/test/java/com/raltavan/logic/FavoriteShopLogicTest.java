/*
 * Robolectric test that saves favourite shops through FavoriteShopLogic and reads them back
 * through a second FavoriteShopLogic on the same application context, so the checks cover what was
 * stored rather than what one object holds. All saves run before any read. The clear runs last, so
 * the count and lookup assertions before it see both rows.
 */
package com.raltavan.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Favourite shops are stored in the local database (FinalDb) and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteShopLogicTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a ShopInfo with only an id and a name; every other field keeps its default, which the
     * null appointUrl check below relies on.
     */
    private static ShopInfo shop(String id, String name) {
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setShopId(id);
        shopInfo.setShopName(name);
        return shopInfo;
    }

    @Test
    public void savedShopIsListedAndSavingAgainUpdatesIt() {
        // At start the app counts each table once, which creates the coupon table that the
        // favourites list joins.
        new CouponsLogic(context).getCouponCount();
        FavoriteShopLogic logic = new FavoriteShopLogic(context);
        logic.saveShopFavorite(shop("12", "Shop A"));
        logic.saveShopFavorite(shop("34", "Shop B"));
        // A second save of shop 12 updates its row instead of adding one.
        logic.saveShopFavorite(shop("12", "Shop A2"));

        // A new logic object reads the same database.
        FavoriteShopLogic reader = new FavoriteShopLogic(context);
        // Three saves but two rows expected: 12, 34, then 12 again.
        assertEquals(2, reader.getFavoriteCount());
        assertEquals(1, reader.getFavoriteCountById("12"));
        // getFavoriteShop takes the id as an int, while the save used the text "12", so both forms
        // must reach the same row.
        assertEquals("Shop A2", reader.getFavoriteShop(12).getShopName());
        // a field the shop lacks stays empty after the update, not the text "null"
        assertNull(reader.getFavoriteShop(12).getAppointUrl());
        List<Object> list = reader.searchFavoriteList();
        assertEquals(2, list.size());

        // After clearFavorite the count is 0, and a lookup gives null rather than throwing.
        reader.clearFavorite();
        assertEquals(0, reader.getFavoriteCount());
        assertNull(reader.getFavoriteShop(12));
    }
}
