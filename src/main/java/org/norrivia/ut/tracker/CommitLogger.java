/*
 * Announces its start with a level-1 tracker log line, which shows at the default level. It sends
 * every Throwable to Log.e together with its stack trace.
 */
package org.norrivia.ut.tracker;

import android.util.Log;

import org.norrivia.ut.component.TrackerComponent;

/**
 * Writes the tracker's errors to the Android log under the tag "UTCommitLogger".
 */
public class CommitLogger extends TrackerComponent {
	public CommitLogger(TrackerContext context) {
		super(context);
	}

	public void start() {
		TrackerLog.log(1, "CommitLogger", "Running");
	}

	public void logError(Throwable t) {
		Log.e("UTCommitLogger", "Error", t);
	}
}
