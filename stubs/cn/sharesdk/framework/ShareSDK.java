// Stand-in for ShareSDK's ShareSDK: gives the Platform object of a platform name (one per name),
// for the platforms the app names.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();

    static {
        for (Platform p : new Platform[] { new Wechat(), new WechatMoments(), new QQ(), new SinaWeibo(),
                new Facebook(), new GooglePlus(), new Email() }) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    /** Null for a name the app does not use. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    /** The platforms in share-sheet order. */
    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }
}
