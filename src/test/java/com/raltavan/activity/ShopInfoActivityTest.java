package com.raltavan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** A shop opened as the shop lists open it shows what the server says of the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShopInfoActivityTest {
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

    @Test
    public void aShopShowsItsNameAddressAndHoursFromTheServer() throws Exception {
        // As ShopRecommendPagerAdapter builds it: the shop id alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra("shopId", "1001");

        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_shop_name);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("新宿寿司店", name.getText().toString());
        assertEquals("东京都西新宿1-1", ((TextView) activity.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("11:00-22:00", ((TextView) activity.findViewById(R.id.tv_shop_time)).getText().toString());
        assertEquals("2" + activity.getString(R.string.shop_info_evaluation_count),
                ((TextView) activity.findViewById(R.id.tv_shop_comment_count)).getText().toString());
    }
}
