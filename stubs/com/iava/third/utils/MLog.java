/* Stand-in for the engine's log helper: writes to the Android log under the tag "MLog". */
package com.iava.third.utils;

import android.util.Log;

public class MLog {
	public static void d(String msg) {
		Log.d("MLog", msg);
	}
}
