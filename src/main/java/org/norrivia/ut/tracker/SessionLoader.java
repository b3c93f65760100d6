/*
 * On each load, composes the session header from the config's app key and the context's device
 * plus the current wall-clock milliseconds. It then asks the context's buffer to recover its saved
 * session.
 */
package org.norrivia.ut.tracker;

import org.norrivia.ut.component.TrackerComponent;
import org.norrivia.ut.device.DeviceInfo;

/**
 * Builds the session info, the header of every packet: app key, device model, OS version and the
 * session's start time, joined by "||".
 */
public class SessionLoader extends TrackerComponent {
	/**
	 * Stays null until load has run.
	 */
	private String sessionInfo = null;

	public SessionLoader(TrackerContext context) {
		super(context);
	}

	public void load() {
		DeviceInfo device = trackerContext.getDevice();
		sessionInfo = trackerContext.getConfig().getAppKey() + "||" + device.getModel() + "||"
				+ device.getOsVersion() + "||" + System.currentTimeMillis();
		trackerContext.getBuffer().recoverSession();
	}

	public String getSessionInfo() {
		return sessionInfo;
	}
}
