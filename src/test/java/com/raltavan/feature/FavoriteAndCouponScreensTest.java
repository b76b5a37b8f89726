/*
 * Covers favourites and downloaded coupons end to end. Shops and products are added from their
 * detail screens, and coupons are taken by tapping their rows on a shop page. The results are then
 * checked on the favourites screen, on the main screen's favourites tab, and in a coupon list
 * fragment hosted in a bare FragmentActivity. Server-side changes are made by editing Data records
 * between steps, and local state is read back through FavoriteShopLogic and CouponsLogic. Each
 * helper waits for the screen's server text before it taps anything, and myCoupons waits for the
 * fragment's checking dialog to close so that later reads see the rewritten coupon store.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltavan.R;
import com.raltavan.activity.FavoriteActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.app.App;
import com.raltavan.fragment.MyCouponsFragment;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.views.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Data;

/** Favourites (FavoriteActivity) and downloaded coupons (MyCouponsFragment, CouponDetailActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FavoriteAndCouponScreensTest extends ServerScreenTest {

    /**
     * Builds an explicit Intent on the Robolectric application; extras are chained by the callers.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A shop made a favourite on its detail page, as ShopDetailAdapter opens it. */
    private static void addShopFromItsPage(String shopId, String shopName) throws Exception {
        // The shop id is passed as a string extra under shopId.
        Activity shop = start(intent(ShopInfoActivity.class).putExtra("shopId", shopId));
        waitForTexts(shop, shopName);
        // Only starts the add; callers check the result on the screen they open next.
        shop.findViewById(R.id.btn_shop_favorite).performClick();
    }

    /** The shop's page with the coupon's row tapped there, which takes the coupon (and opens its detail). */
    private static Activity takeOnItsShopPage(String shopId, String caption) throws Exception {
        Activity shop = start(intent(ShopInfoActivity.class).putExtra("shopId", shopId));
        waitForTexts(shop, caption);
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects the views whose text contains the
        // caption, ignoring case, within the shop's coupon area only.
        shop.findViewById(R.id.ll_shop_coupons).findViewsWithText(rows, caption, View.FIND_VIEWS_WITH_TEXT);
        // Taps the first match; an empty result makes get(0) throw before anything is clicked.
        rows.get(0).performClick();
        // Confirms the take by polling the local download count, because the store is not yet
        // updated when the click returns.
        waitFor("the coupon was not taken", () -> new CouponsLogic(shop).getDownloadCouponCount() > 0);
        // Returns the shop screen so callers can read the coupon detail Intent it recorded.
        return shop;
    }

    /** The favourites' coupon list, once its check of the downloaded coupons (on its own thread, which saves them again) has ended. */
    private static FragmentActivity myCoupons() throws InterruptedException {
        // A bare FragmentActivity that has been set up serves as host, and the coupon list is
        // added into its content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCouponsFragment coupons = new MyCouponsFragment();
        coupons.setFragmentWillChangeFlag(true);
        // commitNow runs synchronously, so the fragment's views exist, and any dialog it showed is
        // recorded, before the next line reads the latest dialog.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, coupons).commitNow();
        Dialog checking = ShadowDialog.getLatestDialog();
        // A null dialog counts as a finished check; otherwise the wait lasts until the dialog is
        // no longer showing.
        waitFor("the coupon check did not end", () -> checking == null || !checking.isShowing());
        return host;
    }

    @Test
    public void aShopAddedOnItsDetailPageIsListedInTheFavourites() throws Exception {
        addShopFromItsPage("1001", "新宿寿司店");
        // A favourites screen started fresh after the add must list the shop.
        waitForTexts(start(intent(FavoriteActivity.class)), "新宿寿司店");
    }

    @Test
    public void theFavouritesTabListsAShopAddedOnItsDetailPage() throws Exception {
        addShopFromItsPage("1002", "新宿药妆");
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_favorite).performClick();
        // Idles so the work posted by the tab switch runs before the favourites list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        waitForTexts(main.findViewById(R.id.lv_favorite), "新宿药妆");
    }

    @Test
    public void aProductAddedOnItsDetailPageIsListedInTheFavouritesAndCountedByTheServer() throws Exception {
        Activity product = start(intent(ProductDetailActivity.class).putExtra("PRODUCTID", "5001").putExtra("PRODUCTFLAG", "0"));
        waitForTexts(product, "保湿化妆水");
        product.findViewById(R.id.btn_product_add_favorite).performClick();
        waitForTexts(start(intent(FavoriteActivity.class)), "保湿化妆水");
        // favoriteCounts gains a record when the app reports the add to the server; it is polled
        // for about five seconds, and its first record must name the product id.
        for (int i = 0; i < 100 && Data.list("favoriteCounts").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("5001", Data.str(Data.list("favoriteCounts").get(0), "targetId"));
    }

    @Test
    public void aProductAddedMarksTheFavouritesTabUntilItIsOpened() throws Exception {
        MainActivity main = startMain();
        Activity product = start(intent(ProductDetailActivity.class).putExtra("PRODUCTID", "5001").putExtra("PRODUCTFLAG", "0"));
        waitForTexts(product, "保湿化妆水");
        product.findViewById(R.id.btn_product_add_favorite).performClick();
        // The mark belongs to the main screen started before the add, so that screen must update
        // it while it stays alive.
        View mark = main.findViewById(R.id.main_tab_favorite_mark);
        waitFor("no mark on the favourites tab", mark::isShown);
        main.findViewById(R.id.main_tab_favorite).performClick();
        // Opening the tab hides the mark at once, with no looper idle needed.
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void theFavouritesAreRefreshedFromTheServerWithChangedShopsShownAndDeletedOnesDropped() throws Exception {
        addShopFromItsPage("1001", "新宿寿司店");
        addShopFromItsPage("1002", "新宿药妆");
        // Changes Data after both shops were added: 1001 is renamed and 1002 flagged with
        // deleteFlg 1, so opening the favourites must refresh them from the server.
        Data.find("shops", "shopId", "1001").addProperty("shopName", "新宿寿司本店");
        Data.find("shops", "shopId", "1002").addProperty("deleteFlg", "1");

        Activity favourites = start(intent(FavoriteActivity.class));
        waitForTexts(favourites, "新宿寿司本店");
        // Both the stored favourite count and the list rows drop to one, the renamed shop.
        assertEquals(1, new FavoriteShopLogic(favourites).getFavoriteCount());
        assertEquals(1, rowsOf(favourites.findViewById(R.id.lv_favorite)));
    }

    @Test
    public void aFavouriteShopIsRemovedInEditMode() throws Exception {
        addShopFromItsPage("1001", "新宿寿司店");
        Activity favourites = start(intent(FavoriteActivity.class));
        waitForTexts(favourites, "新宿寿司店");

        ((TitleBarView) favourites.findViewById(R.id.tbv_favorite_title)).getEditButton().performClick();
        // Edit mode makes a row tap select that row, and the delete button then removes what is
        // selected.
        rowShowing(favourites.findViewById(R.id.lv_favorite), "新宿寿司店").performClick();
        favourites.findViewById(R.id.btn_favorite_delete).performClick();

        // Removing the only favourite shows the empty view and leaves the store at zero.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.iv_fav_emptyView).getVisibility());
        assertEquals(0, new FavoriteShopLogic(favourites).getFavoriteCount());
    }

    @Test
    public void aDownloadedCouponIsListedAndDroppedOnceTheServerNoLongerOffersIt() throws Exception {
        takeOnItsShopPage("1001", "午餐9折");
        // The first check keeps the taken coupon, so the list shows its shop.
        waitForTexts(myCoupons().findViewById(R.id.lv_mycoupons), "新宿寿司店");

        // Moves coupon 7001's endTime to a past day on the server, so the next check must drop the
        // coupon from the local store.
        Data.where("coupons", o -> "7001".equals(Data.str(o, "couponId"))).get(0).addProperty("endTime", "2020-01-31");
        // Builds a second host so the fragment runs its check again from a fresh start.
        FragmentActivity again = myCoupons();
        assertEquals(0, new CouponsLogic(again).getDownloadCouponCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_emptyView).getVisibility());
    }

    @Test
    public void aDownloadedCouponIsRemovedInEditMode() throws Exception {
        takeOnItsShopPage("1001", "午餐9折");
        FragmentActivity host = myCoupons();
        ListView list = host.findViewById(R.id.lv_mycoupons);
        waitForTexts(list, "新宿寿司店");

        ((TitleBarView) host.findViewById(R.id.bv_mycoupons_title)).getEditButton().performClick();
        // As with shops, edit mode turns the row tap into a selection, and delete then empties the
        // list.
        rowShowing(list, "新宿寿司店").performClick();
        host.findViewById(R.id.btn_mycoupons_delete).performClick();

        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_emptyView).getVisibility());
        assertEquals(0, new CouponsLogic(host).getDownloadCouponCount());
    }

    @Test
    public void theCouponDetailShowsItsShopBarcodeAndLink() throws Exception {
        // Gives coupon 7002 a couponUrl before it is taken, so the detail screen has a link to
        // show.
        Data.where("coupons", o -> "7002".equals(Data.str(o, "couponId"))).get(0)
                .addProperty("couponUrl", "http://127.0.0.1:8080/coupon/7002");
        takeOnItsShopPage("1002", "满5000日元减500");
        FragmentActivity host = myCoupons();
        ListView list = host.findViewById(R.id.lv_mycoupons);
        waitForTexts(list, "新宿药妆");
        rowShowing(list, "新宿药妆").performClick();

        // Tapping the row records the detail Intent on the host, and start opens it.
        Activity detail = start(shadowOf(host).getNextStartedActivity());
        // Along with the shop, phone, caption and period, the texts include the coupon's barcode
        // number.
        waitForTexts(detail, "新宿药妆", "2000000070021", "03-0000-1002", "满5000日元减500", "2030年12月01日 - 2030年12月31日");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_coupon_detail_barcode).getVisibility());
        detail.findViewById(R.id.couponURLView).performClick();
        // The link opens through an Intent whose WebURL extra carries the coupon's address.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/coupon/7002", link.getStringExtra("WebURL"));
    }

    @Test
    public void aCouponTakenOnItsShopPageIsListedInTheFavouritesCouponTab() throws Exception {
        takeOnItsShopPage("1002", "满5000日元减500");
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Within the favourites tab, the coupon button switches the same lv_favorite list to
        // coupons, which must show the shop and the amount 500.
        main.findViewById(R.id.btn_favorite_coupon).performClick();
        waitForTexts(main.findViewById(R.id.lv_favorite), "新宿药妆", "500");
    }

    @Test
    public void theCouponDetailHidesTheRowsItsShopLacksWithTheirTitles() throws Exception {
        // The shop screen returned by takeOnItsShopPage recorded the coupon detail Intent during
        // the take, and start opens that Intent.
        Activity detail = start(shadowOf(takeOnItsShopPage("1002", "满5000日元减500")).getNextStartedActivity());
        waitForTexts(detail, "新宿药妆", "03-0000-1002", detail.getString(R.string.freeTax_yes));
        assertTrue(detail.findViewById(R.id.tr_tv_coupon_detail_phone_title).isShown());
        // The phone row must have a real height, not just be flagged visible.
        assertTrue(detail.findViewById(R.id.couponShopPhoneRow).getHeight() > 0);
        // no url, traffic, budget, card or category; tax free
        for (int id : new int[] {R.id.tr_tv_coupon_detail_url_title, R.id.tr_tv_coupon_detail_traffic_title,
                R.id.tr_tv_coupon_detail_budget_title, R.id.tr_tv_coupon_detail_credit_card_title,
                R.id.tr_tv_coupon_detail_type_title, R.id.tr_tv_coupon_detail_language}) {
            // isShown is false when the view or any ancestor is not visible, so hiding a whole row
            // also fails its title; the resource entry name serves as the failure message.
            assertFalse(detail.getResources().getResourceEntryName(id), detail.findViewById(id).isShown());
        }
    }

    @Test
    public void theCouponDetailsNavigationButtonOpensTheHomeScreensPagesAndTheScanner() throws Exception {
        Activity detail = start(shadowOf(takeOnItsShopPage("1001", "午餐9折")).getNextStartedActivity());
        // The jnb button opens the navigation popup whose rows are tapped below.
        detail.findViewById(R.id.jnb).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.navigationItemView);
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i += 2) { // rows, with a divider between two
            items.getChildAt(i).performClick();
            // Each tap records one Intent on the detail screen, read before the next tap; it is
            // summarised as short class name, INTENT_EXTRA_PAGE (-1 when absent) and " from" when
            // INTENT_EXTRA_KEY_FROM is true.
            Intent next = shadowOf(detail).getNextStartedActivity();
            opened.add(next.getComponent().getShortClassName() + " " + next.getIntExtra("INTENT_EXTRA_PAGE", -1)
                    + (next.getBooleanExtra("INTENT_EXTRA_KEY_FROM", false) ? " from" : ""));
        }
        // Expects the main screen at pages 0, 1, 3 and 4, each flagged as coming from elsewhere,
        // then the scanner with page 7 and no flag, in the order of the popup's rows.
        assertEquals(java.util.Arrays.asList(".activity.MainActivity 0 from", ".activity.MainActivity 1 from",
                ".activity.MainActivity 3 from", ".activity.MainActivity 4 from", ".activity.ScanActivity 7"), opened);
    }

    /**
     * Counts only the laid-out children that carry a tag, so any untagged child of the list is
     * left out.
     */
    private static int rowsOf(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).getTag() != null ? 1 : 0;
        }
        return rows;
    }

    /**
     * Returns the first laid-out child whose subtree contains the text; only children are
     * searched, so the row must be on screen.
     */
    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose text contains the given text; the first hit ends the
     * search.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
