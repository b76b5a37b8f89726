/*
 * Static helpers with no shared state. getImageDegree and rotateBitmap work as a pair: the angle
 * read from a photo file's EXIF data is the angle rotateBitmap turns the decoded bitmap by. The
 * list helpers treat a null list as empty and never return null.
 */
package com.raltavan.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Common helpers: the local database, the image loader, list and number helpers.
 */
public class CommonUtil {

	/** File name of the app's local (afinal) database. */
	public static final String LOCAL_DB_NAME = "raltavan.db";

	/**
	 * The app's local database; one shared instance per process.
	 */
	public static FinalDb getLocalDb(Context context) {
		return FinalDb.create(context, LOCAL_DB_NAME);
	}

	public static KJBitmap makeKJBitmap(Context context) {
		return KJBitmap.create();
	}

	/**
	 * The installed version name, null when it can't be read.
	 */
	public static String getVersion(Context context) {
		try {
			// This reads the app's own PackageInfo with no extra flags, so the catch only runs if
			// the app's own package cannot be found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Merges two lists that line up by position: each slot takes the deeper (second) list's
	 * value, or the first list's when the second has none (missing or empty) there. A null list
	 * counts as empty.
	 */
	public static List<String> getFinalList(List<String> list1, List<String> list2) {
		List<String> result = new ArrayList<String>();
		int size1 = list1 == null ? 0 : list1.size();
		int size2 = list2 == null ? 0 : list2.size();
		// The loop runs to the longer list's length. Example: list1 ["a","b","c"] with list2
		// ["x"," "] gives ["x","b","c"], because " " is blank after trim and index 2 is past the
		// end of list2.
		for (int i = 0; i < Math.max(size1, size2); i++) {
			String value = i < size2 ? list2.get(i) : null;
			if (value == null || value.trim().length() == 0) {
				// When neither list has a value at i, the slot becomes "". For example, list1
				// ["a"] with list2 ["x",""] gives ["x",""]. A null element in list1 is passed
				// through as null.
				value = i < size1 ? list1.get(i) : "";
			}
			result.add(value);
		}
		return result;
	}

	/**
	 * The list without repeated values, in first-seen order; empty values are dropped.
	 */
	public static List<String> removeDuplicateWithOrder(List<String> list) {
		List<String> result = new ArrayList<String>();
		if (list == null) {
			return result;
		}
		// LinkedHashSet keeps each value's first occurrence in order. Blank values are dropped
		// after de-duplication, and " a" and "a" stay distinct because trim is only used to test
		// for emptiness.
		for (String value : new LinkedHashSet<String>(list)) {
			if (value != null && value.trim().length() > 0) {
				result.add(value);
			}
		}
		return result;
	}

	/**
	 * The values joined by the separator; "" for a null or empty list.
	 */
	public static String listToString(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(separator);
				}
				// StringBuilder appends a null element, or a null separator, as the text "null".
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * The count in units of ten thousand with at most one decimal, e.g. 12345 gives "1.2".
	 */
	public static String getCountByMillionUnit(long count) {
		// Digits are cut, never rounded: 12345 becomes 12.345, floors to 12, then 1.2. 99999 gives
		// "9.9", and 10000 gives "1" because "0.#" drops a zero decimal.
		return new DecimalFormat("0.#").format(Math.floor(count / 1000.0) / 10.0);
	}

	/**
	 * True when the text is one or more digits.
	 */
	public static boolean isNumericZidai(String str) {
		// Only ASCII 0–9 count, with no sign or point, so "-1" and "" are false. A true result can
		// still be too long to parse as an int.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * The rotation the photo's EXIF orientation asks for (0, 90, 180 or 270); 0 when unreadable.
	 */
	public static int getImageDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL. Flipped and transposed orientations fall
			// to default and give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * The bitmap turned by degree clockwise; the same bitmap for 0 or null.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 or 270 the new bitmap has its width and height swapped. The input bitmap is left
		// as it is, so the caller ends up holding both.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
