/*
 * Holds one lazily created shared instance with a key-to-object map for handing a value over once,
 * plus a settable device token.
 */
package com.raltavan.helper;

import java.util.HashMap;
import java.util.Map;

public class AppHelper {
    private final Map<String,Object> map = new HashMap<>();

    private AppHelper(){

    }
    private static AppHelper instance;

    public static  AppHelper getInstance() {
        if (instance == null) instance = new AppHelper();

        return instance;
    }

    public void putObject(String key, Object object) {
        map.put(key,object);
    }

    /**
     * Reads and then removes the key, so each stored value can be fetched only once and a second
     * call for the same key returns null.
     */
    public Object getObject(String key) {
        Object data = map.get(key);

        map.remove(key);

        return data;
    }
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
