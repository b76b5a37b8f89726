// Stand-in for ShareSDK's PlatformDb: what a platform keeps of the account signed in on it, by key
// ("userID", "nickname", "gender" as "m" or "f", "icon"); a test puts there the account its
// platform signs in.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, Object> data = new HashMap<String, Object>();

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String getUserId() {
        return (String) data.get("userID");
    }

    public String getUserName() {
        return (String) data.get("nickname");
    }

    public String getUserGender() {
        return (String) data.get("gender");
    }

    public String getUserIcon() {
        return (String) data.get("icon");
    }

    /** The account's fields, as a platform reports them with its user info. */
    HashMap<String, Object> copy() {
        return new HashMap<String, Object>(data);
    }

    void clear() {
        data.clear();
    }
}
