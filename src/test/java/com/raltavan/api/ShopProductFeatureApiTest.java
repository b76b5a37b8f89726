/*
 * Sends one request at a time through the search, feature, comment, product and coupon logic
 * classes to an ApiServer started for each test on a loopback port, whose base URL reaches
 * DefaultHttpApiClient through a system property. Some logic classes take their Result delegate in
 * the constructor, others through setDelegate. The like, want-mark and coupon tests first make a
 * call that changes the server's data and then read back what it now returns. Results are read
 * right after each call, so every test expects its callback to have been delivered by then.
 */
package com.raltavan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltavan.api.model.Comment;
import com.raltavan.api.model.CommentItem;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.User;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentListLogic;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FeatureArticlesLogic;
import com.raltavan.logic.GetProductLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.SearchLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Shops, products, features, comments and coupons: one call each through its logic class against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShopProductFeatureApiTest.TestApp.class)
public class ShopProductFeatureApiTest {

    public static class TestApp extends MapDataApplication {
    }

    /**
     * Keeps no called flag, so launchNoData leaves no trace; a test can only tell data from error.
     */
    static class Result implements IDataLaunch {
        ResponseInfo data;
        ErrorInfo error;

        @Override
        public void launchData(ResponseInfo responseInfo) {
            data = responseInfo;
        }

        @Override
        public void launchNoData() {
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            error = errorInfo;
        }
    }

    /**
     * A new test instance, and so a new server, is made for each test method.
     */
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        // The port the server reports after starting on port 0 goes into the base URL below.
        int port = server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the JVM-wide property so this test's port does not reach later test classes.
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShopSearchByAnAreaNameFindsTheShopsOfThatArea() {
        Result result = new Result();
        SearchLogic logic = new SearchLogic(result);
        // Condition is an inner class of RaltavanBaseLogic, so it has to be created through a
        // logic instance.
        RaltavanBaseLogic.Condition condition = logic.new Condition();
        condition.setSearchKey("新宿");
        // Page 0 with length 10 asks for the first page; the two shops expected fit in it.
        condition.setPageNo("0");
        condition.setPageLen("10");

        // The keyword is an area name, and the shops come back as a list in the order 1001, then
        // 1002.
        logic.searchShops(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);

        assertNull(result.error);
        List<Shop> shops = (List<Shop>) result.data.getData();
        assertEquals(2, shops.size());
        assertEquals("1001", shops.get(0).getShopId());
        assertEquals("1002", shops.get(1).getShopId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theArticlesOfAFeatureComeWithTheFeature() {
        Result result = new Result();
        FeatureArticlesLogic logic = new FeatureArticlesLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(result);
        Map<String, String> params = new HashMap<>();
        // Only featureId is sent, with no token, unlike the folder request in the end-to-end test.
        params.put("featureId", "1");

        logic.getFeatureArticles(params);

        // The payload is a map holding the article list under FEATURE_LIST and the feature under
        // FEATURE_INFO; the article at index 1 has id 101.
        Map<String, Object> map = (Map<String, Object>) result.data.getData();
        List<FeatureArticle> articles = (List<FeatureArticle>) map.get("FEATURE_LIST");
        assertEquals(3, articles.size());
        assertEquals(101, articles.get(1).getArticleId());
        assertEquals("东京美食特辑", ((FeatureInfo) map.get("FEATURE_INFO")).getFeatureTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLikedCommentComesBackLikedForThatUserNewestFirst() {
        Result liked = new Result();
        // The like is set first; the load below for user 7 then shows it, so the server has to
        // keep it between the two calls.
        new CommentListLogic(liked).exeSetZan("t", "2", "7", "1");
        assertNull(liked.error);
        User user = new User();
        user.setUserID("7");
        Comment target = new Comment();
        target.setTargetId("5003");
        target.setTargetType("2");
        Result result = new Result();

        // The comments of target 5003 of type 2 are loaded as user 7 sees them; comment 2 comes
        // first with likeFlg 1 and a like count of 1, and the other row is not liked.
        new CommentListLogic(result).exeLoadData(user, target, "t", "0", "10", null);

        List<CommentItem> comments = (List<CommentItem>) result.data.getData();
        assertEquals(2, comments.size());
        assertEquals(2, comments.get(0).getCommentId());
        assertEquals("1", comments.get(0).getLikeFlg());
        assertEquals("1", comments.get(0).getCountLike());
        assertEquals("0", comments.get(1).getLikeFlg());
    }

    @Test
    public void aProductMarkedAsWantedShowsTheMarkAndTheNewCount() {
        Result marked = new Result();
        GetProductLogic logic = new GetProductLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(marked);
        // Product 5002 is marked before it is read; the same logic instance is reused, with a new
        // delegate set for the read.
        logic.exeAddBuyCount("t", "2", "5002", "9", "1", "1");
        assertNull(marked.error);
        Result result = new Result();
        logic.setDelegate(result);
        Map<String, String> params = new HashMap<>();
        params.put("productId", "5002");
        // userId 9 is sent with the product id, and the reply carries want flag 1 and a want count
        // of 3 for that product.
        params.put("userId", "9");

        logic.getProduct(params);

        Product product = (Product) result.data.getData();
        assertEquals("清凉眼药水", product.getProductName());
        assertEquals("1", product.getWantFlg());
        assertEquals("3", product.getWantNum());
    }

    @Test
    public void aValidCouponIsTakenAndConfirmedWhileAnExpiredOneIsRefused() {
        CouponsLogic logic = new CouponsLogic(RuntimeEnvironment.getApplication());
        // The same Condition instance serves the download and the check, then is changed for the
        // refused coupon.
        RaltavanBaseLogic.Condition condition = logic.new Condition();
        condition.setCouponId("7001");
        condition.setShopId("1001");
        Result taken = new Result();
        logic.setDelegate(taken);
        // Coupon 7001 at shop 1001 is downloaded first; checkCoupon with the same condition then
        // succeeds.
        logic.downloadCoupon(condition);
        assertNull(taken.error);

        Result checked = new Result();
        logic.setDelegate(checked);
        logic.checkCoupon(condition);
        assertNull(checked.error);
        // checkCoupon's payload is the coupon id as an Integer, which equals the boxed 7001.
        assertEquals(7001, checked.data.getData());

        Result refused = new Result();
        logic.setDelegate(refused);
        // Coupon 7003 at shop 1004 is refused through launchDataError with the message DataDelete,
        // and no data arrives.
        condition.setCouponId("7003");
        condition.setShopId("1004");
        logic.downloadCoupon(condition);
        assertNull(refused.data);
        assertEquals("DataDelete", refused.error.getThrowable().getMessage());
    }
}
