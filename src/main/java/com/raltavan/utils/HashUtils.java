/*
 * Turns a string into its SHA-256 digest written as hex text.
 */
package com.raltavan.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for the scan service's auth key.
 */
public class HashUtils {

	/**
	 * SHA-256 of the UTF-8 bytes of str, as 64 lower-case hex digits.
	 */
	public static String getSHA256StrJava(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking gives an int from 0 to 255, so each byte makes exactly two digits: 10
				// gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
