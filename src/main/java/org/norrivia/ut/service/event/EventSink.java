/*
 * Passes the tracker's flush requests on to the context's buffer and its errors on to the
 * context's commit logger. start only sets the running flag that callers read. flush does nothing
 * until a NetworkMonitor is set and that monitor reports a connected network.
 */
package org.norrivia.ut.service.event;

import org.norrivia.ut.component.TrackerComponent;
import org.norrivia.ut.tracker.NetworkMonitor;
import org.norrivia.ut.tracker.TrackerContext;

/**
 * Takes the tracker's flushes and errors once started.
 */
public class EventSink extends TrackerComponent {
	/** The policy of a packet sent by a flush. */
	public static final int POLICY_FLUSH = 1;

	private NetworkMonitor networkMonitor = null;
	private boolean running = false;

	public EventSink(TrackerContext context) {
		super(context);
	}

	public void start() {
		running = true;
	}

	public boolean isRunning() {
		return running;
	}

	public void setNetworkMonitor(NetworkMonitor networkMonitor) {
		this.networkMonitor = networkMonitor;
	}

	/** Sends what is buffered, while the network is up. */
	public void flush() {
		// With no monitor or no connection, the buffered data stays in place for a later flush.
		if (networkMonitor != null && networkMonitor.isNetworkUp()) {
			trackerContext.getBuffer().flush(POLICY_FLUSH);
		}
	}

	public void logError(Throwable t) {
		trackerContext.getCommitLogger().logError(t);
	}
}
