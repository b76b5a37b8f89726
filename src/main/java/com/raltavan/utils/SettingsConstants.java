/*
 * Holds fixed settings values as compile-time constants: a display label, addresses for the site,
 * rules and policy pages, a terms endpoint, and further keys set to empty strings or zero.
 */
package com.raltavan.utils;

public class SettingsConstants {
	
	public static final String SETTINGS_MYNAVI_NAME_S	= "我的";
	
	/**
	 * Because these are static final constants of String or primitive type, javac copies their
	 * values into each class that uses them, so changing one means recompiling those classes.
	 */
	public static final String SETTINGS_MYNAVI_URL_T	= "http://www.travelguide.example/cht/";
	
	public static final String SETTINGS_MYNAVI_URL_S	= "http://www.travelguide.example";
	
	public static final String SETTINGS_TOKEN			= "";
	
	public static final String SETTINGS_CATALOG_VER		= "";
	
	public static final String SETTINGS_CMPY_TXT_1		= "";
	
	public static final String SETTINGS_CMPY_URL_1		= "";
	
	public static final String SETTINGS_CMPY_TXT_2		= "";
	
	public static final String SETTINGS_CMPY_URL_2		= "";
	
	public static final String SETTINGS_CMPY_TXT_3		= "";
	
	public static final String SETTINGS_CMPY_URL_3		= "";
	
	public static final String SETTINGS_RULE_URL		= "https://app.travelguide.example/rule.html";
	
	public static final String SETTINGS_PRI_URL 		= "https://app.travelguide.example/policy.html";
	
	public static final String SETTINGS_NEWSHOP_TIMESTAMP		= "";
	
	public static final String SETTINGS_SHOP_TIMESTAMP			= "";
	
	public static final String SETTINGS_FEATURE_TIMESTAMP		= "";
	
	public static final String SETTINGS_POPULARITY_TIMESTAMP	= "";
	
	public static final String SETTINGS_NOTICE_TIMESTAMP	= "";
	
	public static final String SETTINGS_NEW_SHOP_IMAGE	= "";
	
	public static final String SETTINGS_FEATURE_IMAGE	= "";
	
	public static final String SETTINGS_POPULARITY_IMAGE	= "";
	
	public static final String SETTINGS_NOTICE_IMAGE	= "";
	
	public static final String SETTINGS_FORCE_UPDATE	= "";
	
	public static final String SETTINGS_AD_DISP_TYPE	= "";
	
	public static final String SETTINGS_GPS_SEND_FLAG	= "";
	
	/**
	 * Interval and distance are plain doubles, both zero here; nothing in this class gives their
	 * units.
	 */
	public static final double SETTINGS_GPS_SEND_INTERVAL	= 0;
	
	public static final double SETTINGS_GPS_SEND_DISTANCE	= 0;
	
	/**
	 * The two literals are joined at compile time into one constant string; its query carries
	 * token, appId and jwt parameters.
	 */
	public static final String CLOAK_REGULATION = "http://203.0.113.10:8080/guide_api/api/appointment/getTerms.do?token=YOUR_TOKEN" +
			"&appId=YOUR_APP_ID&jwt=YOUR_JWT";
	
}
