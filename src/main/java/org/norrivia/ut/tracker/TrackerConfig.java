/*
 * Holds one context's app key, config path and enabled flag. The flag is true by default and is
 * read back only through shouldRecoverSession.
 */
package org.norrivia.ut.tracker;

import org.norrivia.ut.component.TrackerComponent;

public class TrackerConfig extends TrackerComponent {
	private String configPath = null;
	private String appKey = null;
	private boolean enabled = true;

	public TrackerConfig(TrackerContext context) {
		super(context);
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean shouldRecoverSession() {
		return enabled;
	}
}
