package com.raltavan.utils;

public class NumberFormatUtil {

	/**
	 * Index k holds the unit for the digit with k digits after it, so a number of up to 13 digits
	 * fits the table.
	 */
	static String[] units = { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿",
			"十亿", "百亿", "千亿", "万亿" };
	static char[] numArray = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };

	/**
	 * 
	 * @param num
	 * @return
	 */
	public static String formatInteger(int num) {
		// A negative number puts '-' into the digit loop, and Integer.valueOf throws on it.
		char[] val = String.valueOf(num).toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			String m = val[i] + "";
			int n = Integer.valueOf(m);
			boolean isZero = n == 0;
			String unit = units[(len - 1) - i];
			if (isZero) {
				// A run of zeros writes one '零'. For example, 1005 gives "一千零五", and zeros at the
				// end still write one '零', so 10 gives "一十零".
				if (i > 0 && '0' == val[i - 1]) {
					continue;
				} else {
					sb.append(numArray[n]);
				}
			} else {
				sb.append(numArray[n]);
				sb.append(unit);
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param doubleNum
	 * @return
	 */
	public static String formatDecimal(double doubleNum) {
		// This depends on String.valueOf giving a plain decimal with a '.'. Exponent forms such as
		// "1.0E10" do not parse.
		String string = String.valueOf(doubleNum);
		final int index = string.indexOf(".");

		int integerPart = Integer.valueOf(string.substring(0, index));
		// Leading zeros are lost: 3.05 reads the fraction as 5, giving "三.五".
		final int fractionalPart = Integer.valueOf(string.substring(index + 1));

		return formatInteger(integerPart) + "." + formatFractionalPart(fractionalPart);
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
