/*
 * Splits an int into four bytes; for example, 0x01020304 gives 1, 2, 3, 4.
 */
package org.norrivia.ut.common.util;

public class IntConverter {
	/** Big-endian: the most significant byte first. */
	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
