/*
 * Wraps private-mode SharedPreferences. Single strings live in one fixed file. Lists are stored as
 * a Gson JSON array in a file the caller names, so setDataList and getDataList must be given the
 * same fileName and key.
 */
package com.raltavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Small values kept in the app's private preferences: single strings in one file, lists as JSON
 * in the file the caller names.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "raltavan_preferences";

	public static void saveToFile(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is not
		// checked.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * The stored value, or "" when nothing is stored under the key.
	 */
	public static String getFromFile(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Stores the list as JSON under key in the preferences file fileName; a null list removes it.
	 */
	public static <T> void setDataList(Context context, String key, List<T> list, String fileName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (list == null) {
			editor.remove(key);
		} else {
			editor.putString(key, new Gson().toJson(list));
		}
		// A null list removes the key, so a later getDataList returns an empty list rather than
		// failing.
		editor.commit();
	}

	/**
	 * The list stored by setDataList, each item read as clazz; empty when nothing is stored.
	 */
	public static <T> List<T> getDataList(Context context, String key, Class<T> clazz, String fileName) {
		List<T> list = new ArrayList<T>();
		String json = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
		if (json == null) {
			return list;
		}
		Gson gson = new Gson();
		// Each element is read with clazz because the list's generic type is not known at run
		// time. Stored text that is not a JSON array throws here. Two saved items give a two-item
		// list, and "[]" gives an empty list.
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}
}
