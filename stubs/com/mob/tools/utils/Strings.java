// Stand-in for the Mob SDK's Strings: a string resource of the application given to MobSDK.init.
package com.mob.tools.utils;

import com.mob.MobSDK;

public class Strings {
    public static String getString(int resId) {
        return MobSDK.getContext().getString(resId);
    }
}
