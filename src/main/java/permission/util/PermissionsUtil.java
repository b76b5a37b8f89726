/*
 * Helpers for Android runtime permissions: checking a grant, requesting missing ones and reading
 * the result. Below API level 23 every check reports granted and no request is made.
 * requestPermission batches all missing permissions under one fixed request code.
 * checkSelfPermission requests a single permission under a code the caller chooses. Results from
 * either request can be passed to requestPermissionsSuccess.
 */
package permission.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permission.SdkVersionUtil;

public class PermissionsUtil {

  //the const of checking action.
  public static final int ACTION_DEFAULT_PERMISSION_CHECK = 9999;

  public static boolean checkPermission(Activity activity, String permission){
    return !SdkVersionUtil.isVersionAfterM() || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static void requestPermission(Activity activity, String[] permissions){
    if(permissions == null || permissions.length <= 0){
      return;
    }

    List<String> needCheckPermissionsList = new ArrayList<>();

    // Below API 23 the list stays empty, so nothing is requested.
    if(SdkVersionUtil.isVersionAfterM()) {
      for (String permission : permissions) {
        if (!checkPermission(activity, permission)) {
          needCheckPermissionsList.add(permission);
        }
      }
    }

    if (needCheckPermissionsList.size() > 0) {
      ActivityCompat.requestPermissions(activity,
          needCheckPermissionsList.toArray(new String[needCheckPermissionsList.size()]),
          ACTION_DEFAULT_PERMISSION_CHECK);
    }

  }

  public static boolean checkSelfPermission(Activity activity, String permission, int permissionRequestCode){
    //Android 6.0 (due to API 23) request runtime permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && !TextUtils.isEmpty(permission)
        && ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
      // Returns false right after asking, because the user's answer arrives later; an empty
      // permission string skips the check and returns true.
      ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionRequestCode);
      return false;
    }
    return true;
  }

  public static boolean requestPermissionsSuccess(int[] grantResults){
    // Only the first result is read, so {GRANTED, DENIED} gives true; an empty array gives false.
    return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
  }

}
