/*
 * Holds the mutable per-context values that the logger updates between records: user id, nick,
 * page name and a one-shot force-upload flag. Build-info logging and request-URL logging are both
 * gated on the app's debuggable flag, which is read fresh on every call.
 */
package org.norrivia.ut.tracker;

import android.content.pm.ApplicationInfo;

import org.norrivia.ut.component.TrackerComponent;

/**
 * The user, page and upload switches that UTLogger sets and LogSender reads.
 */
public class TrackerSwitches extends TrackerComponent {
	/**
	 * These start as empty strings, not null, so a record made before any update shows empty
	 * fields.
	 */
	private String userId = "";
	private String userNick = "";
	private String pageName = "";
	private boolean forceUpload = false;

	public TrackerSwitches(TrackerContext context) {
		super(context);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public boolean isForceUpload() {
		return forceUpload;
	}

	public void setForceUpload(boolean forceUpload) {
		this.forceUpload = forceUpload;
	}

	public boolean shouldLogBuildInfo() {
		return isDebuggable();
	}

	public boolean shouldLogRequestUrl() {
		return isDebuggable();
	}

	/**
	 * Reads ApplicationInfo.flags on every call, so a change to the flag is seen at once.
	 */
	private boolean isDebuggable() {
		return (trackerContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
