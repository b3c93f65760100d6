/*
 * Keeps a single static level for the whole process. Because the default is 1, level-2 lines
 * appear only after setLevel(2).
 */
package org.norrivia.ut.tracker;

import android.util.Log;

/**
 * The tracker's own log: writes to the Android log the lines whose level is at most the current
 * log level.
 */
public class TrackerLog {
	private static int level = 1;

	static void setLevel(int logLevel) {
		level = logLevel;
	}

	public static void log(int logLevel, String tag, Object message) {
		if (logLevel <= level) {
			Log.i(tag, String.valueOf(message));
		}
	}
}
