/*
 * Tests a shop's album grid, its full-size pager, the video and web players it opens, a product
 * page's link, and the viewer for chosen photos. shop() fetches shop 1001 through GetShopInfoLogic
 * and captures the data from its callback. page() and play() rebuild the extras the album would
 * send and follow each started intent by hand with start(). The player tests depend on the album
 * order: two photos, then a video file, then a web video.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.Launcher;
import com.raltavan.R;
import com.raltavan.activity.AlbumActivity;
import com.raltavan.activity.AlbumDetailNewActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.activity.MediaPlayerForWebViewActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShowPhotosActivity;
import com.raltavan.adapter.AlbumDetailNewAdapter;
import com.raltavan.adapter.model.PhotosItemBean;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetShopInfoLogic;
import com.raltavan.logic.RaltavanBaseLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

/** A shop's album, its photos full size, its videos in the players, and a product's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoScreensTest extends ServerScreenTest {

    /** Shop 1001 as the server sends it to the shop detail (two photos, a video file and a web video). */
    private static ShopInfo shop() {
        // A one-element array lets the anonymous callback hand its result out.
        ShopInfo[] shop = new ShopInfo[1];
        // Only launchData stores anything; errors and no data leave the result null.
        GetShopInfoLogic logic = new GetShopInfoLogic(new IDataLaunch() {
            public void launchData(ResponseInfo info) {
                shop[0] = (ShopInfo) info.getData();
            }

            public void launchDataError(ErrorInfo error) {
            }

            public void launchNoData() {
            }
        });
        // Condition is an inner class of the logic, so it is created through logic.new.
        RaltavanBaseLogic.Condition condition = logic.new Condition();
        condition.setShopId("1001");
        logic.GetShopInfo(condition, null);
        // Read right after GetShopInfo returns, so it holds data only if the callback ran before
        // that return; otherwise it is null.
        return shop[0];
    }

    /** The album's full-size pages, opened at position as AlbumAdapter opens them. */
    private static AlbumDetailNewActivity page(ShopInfo shop, int position) {
        // The extra keys must match the ones the pager screen reads. The position is zero-based.
        return (AlbumDetailNewActivity) start(new Intent(RuntimeEnvironment.getApplication(), AlbumDetailNewActivity.class)
                .putExtra("INTENT_EXTRA_NAME_POSITION", position)
                .putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable) shop.getAlbumItems())
                .putExtra("ShopInfo", shop));
    }

    /** Taps the page at position and starts the player it opens. */
    private static Activity play(AlbumDetailNewActivity album, int position) {
        ViewPager pager = album.findViewById(R.id.viewPager);
        // The pager's adapter supplies the page fragment, and tapping its view opens the player.
        Fragment page = ((AlbumDetailNewAdapter) pager.getAdapter()).getItem(position);
        page.getView().performClick();
        Activity player = start(shadowOf(album).getNextStartedActivity());
        // on mobile data the player asks first
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return player;
    }

    @Test
    public void theAlbumShowsTheShopsPhotosAndOpensOneFullSize() throws Exception {
        ShopInfo shop = shop();
        Activity album = start(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable) shop.getAlbumItems())
                .putExtra("ShopInfo", shop));
        GridView grid = album.findViewById(R.id.altasList);
        waitForTexts(album, album.getString(R.string.album_title));
        // Four items: the two photos, the video file and the web video.
        assertEquals(4, grid.getCount());
        grid.getChildAt(1).findViewById(R.id.atlasimageView).performClick();
        Intent detail = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // Grid child 1 opens zero-based position 1, which the counter shows one-based as "2/4".
        waitForTexts(start(detail), "2/4");
        // the phone turned: the photo screen is made again
        ActivityController<AlbumDetailNewActivity> turned = Robolectric.buildActivity(AlbumDetailNewActivity.class, detail).setup();
        // recreate() destroys and rebuilds the screen, so the same counter checks that the
        // position survives the rebuild.
        turned.recreate();
        waitForTexts(turned.get(), "2/4");
    }

    @Test
    public void aVideoOfTheAlbumPlaysInThePlayer() throws Exception {
        // Position 2, the third album item, is the video file; it opens the native player with
        // that file's address.
        Activity player = play(page(shop(), 2), 2);
        assertEquals(MediaPlayerActivity.class, player.getClass());
        VideoView video = Launcher.find(player.findViewById(R.id.mediaPlayerView), VideoView.class);
        assertEquals("http://127.0.0.1:8080/videos/shop1001.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aWebVideoOfTheAlbumOpensInTheWebPlayer() throws Exception {
        // Position 3 is the web video; it opens the web player, which loads the page's address.
        Activity player = play(page(shop(), 3), 3);
        assertEquals(MediaPlayerForWebViewActivity.class, player.getClass());
        assertEquals("http://127.0.0.1:8080/videos/shop1001.html",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theProductsLinkOpensItsPageInTheWebScreen() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5003").putExtra("PRODUCTFLAG", "0"));
        // Waits for the product's link text, which only appears once the product has loaded.
        waitForTexts(detail, "http://127.0.0.1:8080/products/5003.html");
        ((TextView) detail.findViewById(R.id.productUrlText)).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = start(web);
        assertEquals("http://127.0.0.1:8080/products/5003.html",
                shadowOf((WebView) page.findViewById(R.id.common_web_content)).getLastLoadedUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chosenPhotosAreShownOneByOneAndDeletedPhotosLeaveTheList() throws Exception {
        java.util.ArrayList<PhotosItemBean> photos = new java.util.ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            PhotosItemBean photo = new PhotosItemBean();
            // Only paths under the cache directory are set; the viewer is given these paths.
            photo.setPath(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath());
            photos.add(photo);
        }
        PhotosItemBean add = new PhotosItemBean();
        add.setAdd(true);
        // The trailing add item is not a photo: the counter shows "1/2", counting only the two
        // real ones.
        photos.add(add);
        Activity show = start(new Intent(RuntimeEnvironment.getApplication(), ShowPhotosActivity.class).putExtra("list", photos));
        waitForTexts(show, "1/2");

        show.findViewById(R.id.delete).performClick();
        waitForTexts(show, "1/1");
        show.findViewById(R.id.delete).performClick();
        // Deleting the last photo ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        java.util.List<PhotosItemBean> left = (java.util.List<PhotosItemBean>) shadowOf(show).getResultIntent().getSerializableExtra("list");
        assertEquals(1, left.size());
        // The returned list keeps only the add item.
        assertEquals(true, left.get(0).isAdd());
    }
}
