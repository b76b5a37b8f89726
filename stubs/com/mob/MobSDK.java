// Stand-in for the Mob SDK entry point (ShareSDK's base): init only remembers the application, for
// the com.mob.tools.utils helpers.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The application given to init, or null before it. */
    public static Context getContext() {
        return context;
    }
}
