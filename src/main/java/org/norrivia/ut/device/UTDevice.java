/*
 * Builds a DeviceInfo from android.os.Build's model string and OS release string.
 */
package org.norrivia.ut.device;

import android.content.Context;
import android.os.Build;

public class UTDevice {
	public static DeviceInfo getDeviceInfo(Context context) {
		return new DeviceInfo(Build.MODEL, Build.VERSION.RELEASE);
	}
}
