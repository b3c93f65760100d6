/*
 * Reads the tracker's process-wide on/off flag and upload address from private SharedPreferences.
 * Each getInstance call wraps the preferences anew. Each getSettings call copies both values into
 * an immutable Settings, so later writes show only in a later snapshot.
 */
package org.norrivia.ut.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracker's settings shared by all its contexts, kept in SharedPreferences "UTGlobalSettings":
 * "enabled" (true unless set) and "uploadUrl", where packets are sent.
 */
public class GlobalSettings {
	/**
	 * This address is used whenever the preferences hold no uploadUrl key.
	 */
	public static final String DEFAULT_UPLOAD_URL = "http://udash.umengcloud.com/rest/agoo/ur";

	private final SharedPreferences preferences;

	private GlobalSettings(Context context) {
		preferences = context.getSharedPreferences("UTGlobalSettings", Context.MODE_PRIVATE);
	}

	public static GlobalSettings getInstance(Context context) {
		return new GlobalSettings(context);
	}

	public Settings getSettings() {
		return new Settings(preferences.getBoolean("enabled", true),
				preferences.getString("uploadUrl", DEFAULT_UPLOAD_URL));
	}

	public static class Settings {
		private final boolean enabled;
		private final String uploadUrl;

		Settings(boolean enabled, String uploadUrl) {
			this.enabled = enabled;
			this.uploadUrl = uploadUrl;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}
	}
}
