// Stand-in for the KJFrame (aframe) FileUtils: file copy.
package org.kymjs.aframe.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies from to to, creating to's folder; a failure is logged and leaves to incomplete. */
    public static void copyFile(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.e("FileUtils", "copy " + from + " -> " + to + " failed: " + e);
        }
    }
}
