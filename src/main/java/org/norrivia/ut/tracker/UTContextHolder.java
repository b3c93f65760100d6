/*
 * Publishes one TrackerContext for the whole process as static state, so code without a reference
 * to it, such as Reporter, can still reach its components. Every getter checks for a missing
 * context first and returns null instead of throwing. Callers must therefore handle null before a
 * context is held.
 */
package org.norrivia.ut.tracker;

import android.content.Context;

import org.norrivia.ut.service.event.EventSink;
import org.norrivia.ut.service.report.Reporter;

/**
 * Gives the components of the last TrackerContext built; null (or false) while none is held, and
 * what that context gives before init and after release.
 */
public class UTContextHolder {
	/**
	 * Null until the first hold. Only hold sets it, and hold is package-private.
	 */
	private static TrackerContext trackerContext = null;

	/**
	 * Only classes in this package can install a context. A later call replaces the earlier
	 * context.
	 */
	static void hold(TrackerContext context) {
		trackerContext = context;
	}

	public static Context getContext() {
		return trackerContext == null ? null : trackerContext.getContext();
	}

	public static TrackerConfig getConfig() {
		return trackerContext == null ? null : trackerContext.getConfig();
	}

	public static Reporter getReporter() {
		return trackerContext == null ? null : trackerContext.getReporter();
	}

	public static SessionLoader getLoader() {
		return trackerContext == null ? null : trackerContext.getLoader();
	}

	public static CommitLogger getCommitLogger() {
		return trackerContext == null ? null : trackerContext.getCommitLogger();
	}

	public static NetworkMonitor getNetworkMonitor() {
		return trackerContext == null ? null : trackerContext.getNetworkMonitor();
	}

	public static Uploader getUploader() {
		return trackerContext == null ? null : trackerContext.getUploader();
	}

	public static TrackerSwitches getSwitches() {
		return trackerContext == null ? null : trackerContext.getSwitches();
	}

	public static EventSink getEventSink() {
		return trackerContext == null ? null : trackerContext.getEventSink();
	}

	public static LogSender getSender() {
		return trackerContext == null ? null : trackerContext.getSender();
	}

	/**
	 * Short-circuits on null, so with no held context it returns false without calling into any
	 * context.
	 */
	public static boolean isInitialized() {
		return trackerContext != null && trackerContext.isInitialized();
	}
}
