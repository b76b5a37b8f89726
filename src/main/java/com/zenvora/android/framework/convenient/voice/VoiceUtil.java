/*
 * Records microphone audio as AMR narrowband into a file on external storage, keeping a single
 * static MediaRecorder. startRecord stops any current recording, builds a configured recorder
 * through initMediaRecorder, and then prepares and starts it. stopRecord stops, releases and
 * clears it.
 */
package com.zenvora.android.framework.convenient.voice;

import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VoiceUtil {
    /**
     * Only one recorder is held; starting a new recording stops and releases the previous one.
     */
    private static MediaRecorder mediaRecorder;

    private static void initMediaRecorder(String parentDirName, String fileName) throws IOException {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        // A null or empty parentDirName writes straight into the storage root, while "voice" gives
        // <root>/voice.
        File dir = new File(sdPath + (TextUtils.isEmpty(parentDirName) ? "" : "/" + parentDirName));
        File file = new File(dir.getPath(), fileName);
        // Directories are made only when a subfolder is named, and createNewFile throws
        // IOException if the folder is still missing.
        if (!file.exists() || !file.isFile()) {
            if (!TextUtils.isEmpty(parentDirName)) {
                dir.mkdirs();
            }
            file.createNewFile();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(file.getPath());
    }

    public static void startRecord(String parentDirName, String fileName) throws IOException {
        // A null or empty fileName returns without touching the current recording.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Stopping first releases any earlier recorder before the static field is overwritten.
        stopRecord();
        initMediaRecorder(parentDirName, fileName);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    public static void stopRecord() {
        if (mediaRecorder != null) {
            // Cleared after release, so a second stopRecord does nothing.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

}
