/*
 * Splits a short into two bytes; 0x0102 gives 1, then 2.
 */
package org.norrivia.ut.common.util;

public class ShortConverter {
	/** Big-endian: the most significant byte first. */
	public static byte[] toBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
