/* Stand-in for the engine's utilities: reads the application's manifest meta-data. */
package com.iava.third.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
	public static int getMetaDataInt(Context context, String key) {
		return metaData(context).getInt(key);
	}

	public static String getMetaDataStr(Context context, String key) {
		return metaData(context).getString(key);
	}

	private static Bundle metaData(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null ? Bundle.EMPTY : data;
		} catch (PackageManager.NameNotFoundException e) {
			return Bundle.EMPTY;
		}
	}
}
