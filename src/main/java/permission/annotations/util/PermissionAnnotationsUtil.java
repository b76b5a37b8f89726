/*
 * Reads the Permission annotation on an activity's class and returns early if it is missing or
 * empty. Otherwise it hands the list to the listener and then asks PermissionsUtil to request the
 * ones not yet granted.
 */
package permission.annotations.util;

import android.app.Activity;

import permission.annotations.Permission;
import permission.annotations.listener.PermissionAnnotationListener;
import permission.util.PermissionsUtil;

public class PermissionAnnotationsUtil {

  public static void inject(Activity activity, PermissionAnnotationListener listener){
    Permission permissionAnnotation = activity.getClass().getAnnotation(Permission.class);

    if(permissionAnnotation == null){
      return;
    }

    String[] permissions = permissionAnnotation.value();
    if(permissions.length <= 0){
      return;
    }

    // The listener runs before the request and whatever the grant state, so it does not mean the
    // permissions were granted.
    listener.success(permissions);

    PermissionsUtil.requestPermission(activity, permissions);
  }

}
