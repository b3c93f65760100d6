/*
 * Wraps Android Base64 with NO_WRAP, so encoded text has no line breaks, and decodes such text
 * back to bytes.
 */
package org.norrivia.ut.common.util;

import android.util.Base64;

public class EncodeUtils {
	public static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Gives null for input that is not Base64. */
	public static byte[] decode(byte[] data) {
		try {
			return Base64.decode(data, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			// Base64.decode signals malformed input with IllegalArgumentException, which is caught
			// here.
			return null;
		}
	}
}
