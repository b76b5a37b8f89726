/*
 * Loads a picture from a path taken from the intent or a setting, shows it, and looks for a
 * barcode in it with zxing's MultiFormatReader. Loading and decoding run on a new thread; the
 * outcome is posted back to the UI thread, where the hint text reports no picture, no code, or the
 * code's text. A found code goes to handleDecode, which by default returns the text to the caller
 * and closes the screen; the rescan button repeats the whole pass.
 */
package com.raltavan.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raltavan.R;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.views.TitleBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * The QR/bar code scanner. The camera is a device that is not here: its frame is a picture file,
 * named by the INTENT_FRAME_FILE_KEY extra or else by the "scan.frame.file" setting (a system
 * property or server.properties). The frame is shown as the preview and decoded with zxing; a code
 * found goes to handleDecode.
 */
public class CaptureActivity extends RaltavanBaseActivity {

    /** Boolean extra: show simplified Chinese (App.IS_SIMPLIFIED of the caller). */
    public static final String INTENT_IS_SIMPLIFIED_KEY = "INTENT_IS_SIMPLIFIED_KEY";
    /** String extra: the path of the picture file that stands in for the camera frame. */
    public static final String INTENT_FRAME_FILE_KEY = "INTENT_FRAME_FILE_KEY";
    /** Setting naming the frame picture file when the intent names none. */
    public static final String SETTING_FRAME_FILE = "scan.frame.file";
    /** Result extra of a plain scan: the text of the code. */
    public static final String RESULT_SCAN_TEXT = "SCAN_RESULT";

    /**
     * The four views are bound by the framework's BindView; click = true on the rescan button
     * routes its taps to widgetClick.
     */
    @BindView(id = R.id.titleBarView)
    protected TitleBarView titleBarView;
    @BindView(id = R.id.iv_capture_frame)
    protected ImageView frameView;
    @BindView(id = R.id.tv_capture_hint)
    protected TextView hintView;
    @BindView(id = R.id.btn_capture_rescan, click = true)
    protected View rescanButton;

    protected boolean isSimplified;

    @Override
    protected void setContent() {
        setContentView(R.layout.capture_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before the first scan; the default is false when the caller passes nothing.
        isSimplified = getIntent().getBooleanExtra(INTENT_IS_SIMPLIFIED_KEY, false);
        titleBarView.setTitle(getString(R.string.screens_scan_title));
        titleBarView.setBackButton();
        // The first scan starts as soon as the screen is set up, with no tap needed.
        startScan();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_capture_rescan) {
            startScan();
        }
    }

    /** Takes a frame and decodes it off the UI thread. */
    protected void startScan() {
        // Reset first so a rescan clears the previous outcome while the thread runs.
        hintView.setText(R.string.screens_scan_hint);
        String path = getIntent().getStringExtra(INTENT_FRAME_FILE_KEY);
        // An intent path takes precedence; the setting is consulted only when the extra is missing
        // or empty.
        if (TextUtils.isEmpty(path)) {
            path = DefaultHttpApiClient.getSetting(SETTING_FRAME_FILE);
        }
        final File frame = TextUtils.isEmpty(path) ? null : new File(path);
        new Thread(() -> {
            Bitmap bitmap = null;
            // A missing path, a directory, or a file BitmapFactory cannot decode all leave the
            // bitmap null.
            if (frame != null && frame.isFile()) {
                try (InputStream in = new FileInputStream(frame)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // an unreadable frame is no frame
                }
            }
            final Bitmap picture = bitmap;
            final Result result = picture == null ? null : decode(picture);
            runOnUiThread(() -> {
                // The screen may have closed while the thread worked; its views are then left
                // alone.
                if (isFinishing()) {
                    return;
                }
                if (picture == null) {
                    hintView.setText(R.string.screens_scan_no_camera);
                } else {
                    frameView.setImageBitmap(picture);
                    if (result == null) {
                        hintView.setText(R.string.screens_scan_not_found);
                    } else {
                        hintView.setText(result.getText());
                        // The text is shown before handleDecode, which may finish the screen.
                        handleDecode(result);
                    }
                }
            });
        }).start();
    }

    /** The code in the frame, or null when there is none. */
    static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080x1920 picture needs 2,073,600 ints, about 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching for a code in exchange for accuracy.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // The ARGB pixels become luminance, HybridBinarizer turns them into black and white,
            // and the reader tries each format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            // No code in the picture is an ordinary outcome, not an error.
            return null;
        }
    }

    /** A code was found: a plain scan hands its text back to the caller. */
    protected void handleDecode(Result result) {
        // Protected so a subclass can act on the result in its own way.
        Intent data = new Intent();
        data.putExtra(RESULT_SCAN_TEXT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * No fragments are used here, so fragment changes do nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
