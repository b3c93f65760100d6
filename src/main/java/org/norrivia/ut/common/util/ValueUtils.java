/*
 * Turns any value into text without failing on null.
 */
package org.norrivia.ut.common.util;

public class ValueUtils {
	/** null stays null; anything else gives its text. */
	public static String stringify(Object value) {
		return value == null ? null : value.toString();
	}
}
