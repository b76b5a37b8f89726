/*
 * Wraps android.util.Log under one fixed tag and puts the caller's tag in brackets before each
 * message. debug and info log nothing and return 0 unless enabled is true. Warn and error always
 * log and return Log's own value.
 */
package pelvarix.analytics;

import android.util.Log;

public class Logger2 {

  /**
   * Gates debug and info output; warn and error always log.
   */
  public static boolean enabled = false;

    public Logger2() {
    }

    public static int debug(String tag, String msg) {
        return enabled ? Log.d("ADSDK-DMP", "[::" + tag + "::]  " + msg) : 0;
    }

    public static int info(String tag, String msg) {
        return enabled ? Log.i("ADSDK-DMP", "[::" + tag + "::]  " + msg) : 0;
    }

    public static int warn(String tag, String msg) {
        return Log.w("ADSDK-DMP", "[::" + tag + "::]  " + msg);
    }

    public static int error(String tag, String msg) {
        return Log.e("ADSDK-DMP", "[::" + tag + "::]  " + msg);
    }

    public static int error(String tag, String msg, Throwable throwable) {
        return Log.e("ADSDK-DMP", "[::" + tag + "::]  " + msg, throwable);
    }
}
