/*
 * Checks NetworkUtils.isNetworkAvailable against Robolectric's ConnectivityManager. It must give
 * true in the default network state and false once every network the manager lists is marked
 * disconnected.
 */
package com.raltavan.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Every screen asks isNetworkAvailable before it calls the server, and shows its offline state otherwise. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void networkIsAvailableOnlyWhileOneIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network is set up before this, so Robolectric's default state must already count as
        // connected.
        assertTrue(NetworkUtils.isNetworkAvailable(context));

        // Every listed network is changed, not only the active one, so false means no listed
        // network counts as connected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
