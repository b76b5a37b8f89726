package com.raltavan.utils;

/**
 * Text checks of user input.
 */
public class TextUtils {

	/**
	 * True when none of the texts is null or empty.
	 */
	public static boolean areNotEmpty(String... texts) {
		if (texts == null) {
			return false;
		}
		for (String text : texts) {
			if (text == null || text.length() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the text holds garbled characters: the replacement character of undecodable bytes
	 * or control characters other than line breaks and tabs.
	 */
	public static boolean isGarbledCode(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t')) {
				return true;
			}
		}
		return false;
	}
}
