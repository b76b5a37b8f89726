/*
 * Checks the scan screen end to end: a bar code picture drawn with ZXing becomes CaptureActivity's
 * camera frame, and the scan request goes to the test's ApiServer. The screen, reached from the
 * home screen's find tab, then shows the found product and adds it to its history. The frame file
 * and the scan address are passed through system properties, which the After method clears. Native
 * graphics mode gives real bitmap pixels and PNG output.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ScanProduct;
import com.raltavan.app.App;
import com.raltavan.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** The scanner as the find tab opens it: its camera frame is a picture of a product bar code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanScreenTest extends ServerScreenTest {

    @After
    public void clearSettings() {
        // Clearing both properties keeps a later test from reading this test's frame file or scan
        // address.
        System.clearProperty(DefaultHttpApiClient.SCAN_BASE_URL);
        System.clearProperty(CaptureActivity.SETTING_FRAME_FILE);
    }

    @Test
    public void scannedProductIsShownAndKeptInTheHistory() throws Exception {
        Activity scan = scan("4901234567894");
        waitForTexts(scan, "保湿化妆水 200ml", "敏感肌肤也可使用。");
        ListView history = scan.findViewById(R.id.lv_scan_history);
        // One known code gives exactly one history entry, and that entry carries the scanned code.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("4901234567894", ((ScanProduct) history.getAdapter().getItem(0)).getItemId());
    }

    @Test
    public void itemThePartnerDoesNotKnowShowsNoProduct() throws Exception {
        Activity scan = scan("4901234567801");
        waitForTexts(scan, scan.getString(R.string.screens_scan_no_product));
        // An unknown code shows the no-product text and adds nothing to the history.
        assertEquals(0, ((ListView) scan.findViewById(R.id.lv_scan_history)).getAdapter().getCount());
    }

    /** Opens the scanner from the find tab, its frame a picture of the EAN-13 code. */
    private Activity scan(String code) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 200);
        // The bitmap takes the matrix's own width and height, which may differ from the 400 by 200
        // asked for, so each matrix cell maps to exactly one pixel.
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        frame.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(frame)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CaptureActivity.SETTING_FRAME_FILE, frame.getPath());
        // The scan address is the API address with ApiServer.API_ROOT removed, so a base made of
        // the server's origin followed by the root leaves only the origin.
        System.setProperty(DefaultHttpApiClient.SCAN_BASE_URL,
                DefaultHttpApiClient.getSetting(DefaultHttpApiClient.API_BASE_URL).replace(ApiServer.API_ROOT, ""));

        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_find).performClick();
        // Idling lets the find tab's view come up before its scan button is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_scan_btn).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }
}
