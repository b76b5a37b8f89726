package com.zenvora.android.framework.convenient.util;

import android.util.Log;

import db.util.DatabaseUtil;

public class ObjectUtils {
    /**
     * Creates an instance of the given class through its no-arg constructor.
     *
     * @param clazz class to instantiate
     * @return the new instance, or null if instantiation failed
     */
    @SuppressWarnings("rawtypes")
    public static Object instanceFromClass(Class clazz) {
        Object instance = null;
        try {
            // Class.newInstance needs an accessible no-arg constructor; any failure, including an
            // exception thrown by that constructor, is caught below and yields null.
            instance = clazz.newInstance();
            Log.d(DatabaseUtil.class.getSimpleName(), "[getInstanceFromClass]--->实例化 " + clazz.getSimpleName() + " 成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(DatabaseUtil.class.getSimpleName(), "[getInstanceFromClass]--->实例化 " + clazz.getSimpleName() + " 失败！");
        }
        return instance;
    }
}
