// Stand-in for ShareSDK's Email platform.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
