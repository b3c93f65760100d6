/*
 * Reports whether the device has a connected active network, using the ConnectivityManager from
 * the context's Context. A missing manager or a missing network counts as down. onBufferSent only
 * writes a level-2 tracker log line.
 */
package org.norrivia.ut.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.norrivia.ut.component.TrackerComponent;

public class NetworkMonitor extends TrackerComponent {
	public NetworkMonitor(TrackerContext context) {
		super(context);
	}

	public boolean isNetworkUp() {
		ConnectivityManager manager = (ConnectivityManager) trackerContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void onBufferSent() {
		TrackerLog.log(2, "NetworkMonitor", "Buffer sent");
	}
}
