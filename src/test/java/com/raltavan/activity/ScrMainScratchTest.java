package com.raltavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.app.App;
import com.raltavan.fragment.ItineraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScrMainScratchTest {
    @Test
    public void main() throws Exception {
        ApiServer server = new ApiServer();
        int port = server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("setting_token", "token-demo");
        intent.putExtra("INTENT_EXTRA_PAGE", 3);
        intent.putExtra("INTENT_EXTRA_KEY_FROM", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("token-demo", App.getInstance().getToken());
        assertEquals(a, MainActivity.getInstance());
        Object f = a.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(ItineraryFragment.class, f.getClass());
        MainActivity.getInstance().hideBottomBar();
        assertEquals(View.GONE, a.findViewById(R.id.main_bottom_bar).getVisibility());
        for (int id : new int[]{R.id.main_tab_top, R.id.main_tab_map, R.id.main_tab_find, R.id.main_tab_favorite, R.id.main_tab_info}) {
            a.findViewById(id).performClick();
            for (int i = 0; i < 10; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
            assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.content));
            System.out.println("TAB " + a.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());
        }
        a.sendBroadcast(new Intent(MainActivity.ACTION_BROADCAST_RECEIVER_LOCAL_PUSH));
        for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        server.stop();
    }
}
