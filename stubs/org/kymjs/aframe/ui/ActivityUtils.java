// Stand-in for the KJFrame (aframe) ActivityUtils: starts screens from an activity. The calling
// screen stays open (callers that leave it call finish() themselves).
package org.kymjs.aframe.ui;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    /**
     * The caller stays open in this stub, unlike KJFrame's skipActivity, which also finishes the
     * calling activity.
     */
    public static void skipActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    public static void skipActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public static void skipActivityForResult(Activity aty, Class<?> cls, int requestCode) {
        aty.startActivityForResult(new Intent(aty, cls), requestCode);
    }
}
