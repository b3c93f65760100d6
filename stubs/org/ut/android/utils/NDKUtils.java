/*
 * Stand-in for the tracker's native compressor: zlib (java.util.zip.Deflater) in plain Java. A
 * level outside 0 to 9 takes Deflater's default.
 */
package org.ut.android.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class NDKUtils {
	public static byte[] Compress(byte[] data, int offset, int length, int level) {
		Deflater deflater = new Deflater(level >= 0 && level <= 9 ? level : Deflater.DEFAULT_COMPRESSION);
		deflater.setInput(data, offset, length);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(length + 64);
		byte[] chunk = new byte[1024];
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		return out.toByteArray();
	}
}
