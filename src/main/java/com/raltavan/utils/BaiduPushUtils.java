package com.raltavan.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers of the Baidu push binding.
 */
public class BaiduPushUtils {

	/**
	 * The value of the manifest's application meta-data named key, null when there is none.
	 */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Records whether the device is bound to the push service ("ok" when bound).
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferencesUtil.saveToFile(context, "bind_flag", flag ? "ok" : "not");
	}
}
