/*
 * Exercises the comment screens of products through the ServerScreenTest helpers and reads the
 * server's stored data through apiserver.Data to confirm writes. The list test checks a first page
 * of ten rows, the loading of the last row when the list is scrolled to its end, and the return to
 * ten on refresh. Other tests like a comment, go from the product detail through login to the
 * writing screen, open the list from see more, and check that a blank comment is refused with a
 * toast and nothing stored.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.raltavan.R;
import com.raltavan.activity.CommentActivity;
import com.raltavan.activity.CommentListActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.api.model.CommentItem;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import apiserver.Data;

/** The comments of a product: the paged list, a like, writing one (after logging in) and an empty one refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommentScreensTest extends ServerScreenTest {

    /** The comment list as the product detail's "see more" opens it. */
    private static Activity commentList() {
        // Product 5002 with target type 2, the same target the detail screen's see-more test
        // opens.
        return start(new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("targetId", "5002").putExtra("targetType", "2"));
    }

    private static int comments(ListView list) {
        // getCount also counts footer rows, which hold no comment, so they are taken off; with no
        // adapter set yet the count is 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void theListShowsTenCommentsLoadsTheRestAtTheEndAndReloadsOnAPull() throws Exception {
        Activity activity = commentList();
        ListView list = activity.findViewById(R.id.list_view);
        waitForTexts(activity, "效果很好");
        // The first load shows ten comments.
        assertEquals(10, comments(list));

        // a phone shows a few rows at a time
        list.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // The rows are waited for again after the size change.
        waitForTexts(activity, "效果很好");
        list.setSelection(list.getCount() - 2); // the last comment, above the footer
        View window = activity.getWindow().getDecorView();
        waitFor("the rest was not loaded at the end", () -> {
            // Each check measures and lays out the whole window at 1080 by 1920, so the list lays
            // out its rows from the new selection before the rows are counted.
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return comments(list) == 11;
        });
        // Position 10 is the eleventh row, the one loaded at the end.
        assertEquals("最早的一条评论", ((CommentItem) list.getItemAtPosition(10)).getComment());

        ((org.kymjs.aframe.ui.widget.KJListView) list).onRefresh();
        // After the refresh the list is back to the first page of ten.
        waitFor("the list did not reload", () -> comments(list) == 10);
    }

    @Test
    public void aLikeIsCountedByTheServer() throws Exception {
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity activity = commentList();
        ListView list = activity.findViewById(R.id.list_view);
        waitForTexts(activity, "效果很好");
        // Comment 6 is in the first row, whose like button is clicked below; its stored count
        // starts at 0.
        assertEquals("0", Data.str(Data.find("comments", "commentId", "6"), "countLike"));

        list.getChildAt(0).findViewById(R.id.btn_like).performClick();
        // Waits until the server's stored count for comment 6 reads 1.
        waitFor("the like was not counted", () -> "1".equals(Data.str(Data.find("comments", "commentId", "6"), "countLike")));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInAndThenWritesTheComment() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5003").putExtra("PRODUCTFLAG", "0"));
        waitForTexts(detail, "金枪鱼寿司套餐");
        // Publishing while logged out starts LoginActivity rather than the writing screen.
        detail.findViewById(R.id.btn_publish_comment).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn(login);
        // After the login, the next started screen is taken from the application's shadow and must
        // be CommentActivity.
        Intent write = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());
        CommentActivity comment = (CommentActivity) start(write);
        ((EditText) comment.findViewById(R.id.cmt_edt_content)).setText("米饭的温度刚好");
        ((RatingBar) comment.findViewById(R.id.cmt_rating_bar)).setRating(4);
        // Publishing is triggered by calling the activity's handler directly rather than clicking
        // a view.
        comment.onClickPublishButton();
        // Waits until the writing screen has finished.
        waitFor("the comment screen stayed open", comment::isFinishing);

        // The comment is found among the server's stored comments by its text, then also shown in
        // a newly opened list for product 5003.
        assertNotNull(Data.find("comments", "comment", "米饭的温度刚好"));
        waitForTexts(commentListOf("5003"), "米饭的温度刚好");
    }

    @Test
    public void aProductsSeeMoreListsItsComments() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5002").putExtra("PRODUCTFLAG", "0"));
        View more = detail.findViewById(R.id.rl_see_more);
        // The see-more row is clicked only once it is shown.
        waitFor("no see more", more::isShown);
        more.performClick();
        // The list screen started from see more shows two comments of product 5002.
        waitForTexts(start(shadowOf(detail).getNextStartedActivity()), "效果很好", "用了一个月");
    }

    private static Activity commentListOf(String productId) {
        return start(new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("targetId", productId).putExtra("targetType", "2"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The stored comment count before publishing, compared again afterwards.
        int before = Data.list("comments").size();
        CommentActivity comment = (CommentActivity) start(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("targetId", "5003").putExtra("targetType", "2"));
        ((EditText) comment.findViewById(R.id.cmt_edt_content)).setText("   ");
        ((RatingBar) comment.findViewById(R.id.cmt_rating_bar)).setRating(4);
        comment.onClickPublishButton();

        // Text of only spaces counts as empty: the cmt_please_publish string is shown as a toast.
        assertEquals(comment.getString(R.string.cmt_please_publish), ShadowToast.getTextOfLatestToast());
        // The pause gives any request that might have been sent time to reach the server before
        // the stored count is compared.
        Thread.sleep(300);
        assertEquals(before, Data.list("comments").size());
        // The writing screen stays open after the refusal.
        assertTrue(!comment.isFinishing());
    }
}
