/*
 * Reports whether the device runs API level 23 (Android 6.0) or later.
 */
package permission;

import android.os.Build;

public class SdkVersionUtil {

  public static boolean isVersionAfterM(){
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

}
