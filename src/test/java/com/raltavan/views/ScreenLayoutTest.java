/*
 * Inflates two app layouts under the application's theme and checks the project's own views in
 * them. The title bar must create its back button, and the empty-message view must show the
 * no-data text once given that type.
 */
package com.raltavan.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens' layouts inflate with the project's own views, which read their attributes and show the app's text. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutTest {

    @Test
    public void screensInflateAndShowTheirTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating so that theme attributes the layouts refer to can
        // resolve.
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The title bar reads its back-button flag from the layout by index into TitleBarElement.
        View player = inflater.inflate(R.layout.activity_media_player, null);
        assertNotNull(((TitleBarView) player.findViewById(R.id.titleBarView)).getBackButton());

        View currency = inflater.inflate(R.layout.currency_exchange_activity, null);
        EmptyMessageView emptyView = (EmptyMessageView) currency.findViewById(R.id.emptyView);
        // The message is read only after setType(NoData), which is what puts the no-data text into
        // messageView.
        emptyView.setType(EmptyMessageView.Type.NoData);
        TextView message = (TextView) emptyView.findViewById(R.id.messageView);
        assertEquals("目前沒有資料", message.getText().toString());
    }
}
