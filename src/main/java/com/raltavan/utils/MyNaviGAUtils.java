/*
 * Builds analytics inputs from app state: a map of numbered user fields taken from the stored user
 * profile, and the screen name carried as an extra on an activity's launching intent.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Context;

import com.raltavan.api.model.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * GA帮助类
 *
 */
public class MyNaviGAUtils {

    /**
     * 获取GA用户参数
     *
     * @param con
     * @return
     */
    public static  Map<Integer,String> getGAUserParams(Context con){

        // Stays empty when no stored user exists, so callers get an empty map rather than null.
        Map<Integer,String> mapUser = new HashMap<>();
        User user = PropertyUtils.getUserInfo(con);
        if(user != null){
            try{
                Map<String,String> maps = new LinkedHashMap<String,String>();
                // Key 9 holds the gender and key 10 the age as text; an exception here is printed
                // and leaves only what was already put.
                mapUser.put(9,user.getGender());
                mapUser.put(10,String.valueOf(user.getAge()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mapUser;

    }

    /**
     * 获取GAAaction
     * @param act
     * @return
     */
    public static  String getGAActionName(Activity act){

        if(act != null && act.getIntent() != null){
            // Null when the intent has no such extra.
            return act.getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        }
        return null;

    }

}
