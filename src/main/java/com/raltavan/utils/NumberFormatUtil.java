package com.raltavan.utils;

import java.math.BigDecimal;

public class NumberFormatUtil {

	/**
	 * Index k holds the unit for the digit with k digits after it, so a number of up to 13 digits
	 * fits the table.
	 */
	static String[] units = { "", "十", "百", "千", "万", "十", "百", "千", "亿",
			"十", "百", "千", "万" };
	static char[] numArray = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };

	/**
	 * 
	 * @param num
	 * @return
	 */
	public static String formatInteger(long num) {
		// A negative number is written as '负' followed by its digits.
		String digits = String.valueOf(num);
		String sign = "";
		if (num < 0) {
			sign = "负";
			digits = digits.substring(1);
		}
		char[] val = digits.toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		boolean pendingZero = false;
		boolean groupHasDigit = false;
		for (int i = 0; i < len; i++) {
			String m = val[i] + "";
			int n = Integer.valueOf(m);
			boolean isZero = n == 0;
			String unit = units[(len - 1) - i];
			if (isZero) {
				// A run of zeros writes one '零' before the next nonzero digit. For example, 1005 gives
				// "一千零五", and zeros at the end write nothing, so 10 gives "一十".
				pendingZero = true;
				if ((len - 1 - i) % 4 == 0 && groupHasDigit) {
					sb.append(unit);
				}
			} else {
				if (pendingZero) {
					sb.append(numArray[0]);
					pendingZero = false;
				}
				sb.append(numArray[n]);
				sb.append(unit);
				groupHasDigit = true;
			}
			if ((len - 1 - i) % 4 == 0 && len - 1 - i != 12) {
				groupHasDigit = false;
			}
		}
		if (sb.length() == 0) {
			sb.append(numArray[0]);
		}
		return sign + sb.toString();
	}

	/**
	 * 
	 * @param doubleNum
	 * @return
	 */
	public static String formatDecimal(double doubleNum) {
		// The value is written as a plain decimal, so exponent forms never reach the parser; a
		// whole number gets ".0" to keep the '.'.
		String string = BigDecimal.valueOf(doubleNum).stripTrailingZeros().toPlainString();
		if (string.indexOf('.') < 0) {
			string += ".0";
		}
		final int index = string.indexOf(".");

		String sign = string.startsWith("-") ? "负" : "";
		long integerPart = Math.abs(Long.valueOf(string.substring(0, index)));
		// Each fraction digit is written in turn, so 3.05 gives "三.零五".
		final StringBuilder fractionalPart = new StringBuilder();
		for (char c : string.substring(index + 1).toCharArray()) {
			fractionalPart.append(numArray[c - '0']);
		}

		return sign + formatInteger(integerPart) + "." + fractionalPart;
	}

	/**
	 * 
	 * @param num
	 * @return
	 */
	public static String formatFractionalPart(int num) {
		char[] val = String.valueOf(num).toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			String m = val[i] + "";
			int n = Integer.valueOf(m);
			sb.append(numArray[n]);
		}
		return sb.toString();
	}
}
