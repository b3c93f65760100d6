/*
 * Builds one record from the call's arguments plus the current switches, encodes it as UTF-8 and
 * appends it to the context's buffer. When force-upload is set, it then asks the event sink to
 * flush.
 */
package org.norrivia.ut.tracker;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.norrivia.ut.component.TrackerComponent;

/**
 * Turns a log call into one record and appends it to the buffer. A record is its fields joined by
 * "||": time, sequence, page, event type, the three args, the extra args (joined by ","), and the
 * user id, nick and page name of the switches.
 */
public class LogSender extends TrackerComponent {
	public LogSender(TrackerContext context) {
		super(context);
	}

	public void send(Date logTime, int sequence, String pageName, int eventType, String arg1,
			String arg2, String arg3, String... args) {
		TrackerSwitches switches = trackerContext.getSwitches();
		// String concatenation writes a null argument as "null". An empty args array gives an
		// empty field, so two "||" separators end up side by side.
		String record = logTime.getTime() + "||" + sequence + "||" + pageName + "||" + eventType
				+ "||" + arg1 + "||" + arg2 + "||" + arg3 + "||"
				+ (args == null ? "" : String.join(",", args)) + "||" + switches.getUserId() + "||"
				+ switches.getUserNick() + "||" + switches.getPageName();
		trackerContext.getBuffer().append(record.getBytes(StandardCharsets.UTF_8));
		// The flag is cleared after the flush, so it forces a single upload. That flush may still
		// send nothing if the network is down.
		if (switches.isForceUpload()) {
			trackerContext.getEventSink().flush();
			switches.setForceUpload(false);
		}
	}
}
