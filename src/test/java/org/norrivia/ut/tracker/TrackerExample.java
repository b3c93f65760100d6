/*
 * Runs the tracker end to end against a local UploadServer. It points the stored upload URL at the
 * server and brings a context through init, initComponents and startSession. It then logs two
 * events and a page, and flushes. Finally it waits up to five seconds for one packet, which the
 * server prints, and stops the server.
 */
package org.norrivia.ut.tracker;

import android.app.Application;
import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ut.server.UploadServer;

/**
 * The tracker's example, not a test: logs a few events and a page against the upload stand-in, whose server prints
 * what it unpacked. Run: mvn -B -q test -Dtest=TrackerExample
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {
	@Test
	public void run() throws Exception {
		UploadServer server = new UploadServer(0);
		Application app = RuntimeEnvironment.getApplication();
		// Written with commit before the context is built, because Uploader reads the URL on each
		// upload.
		app.getSharedPreferences("UTGlobalSettings", Context.MODE_PRIVATE).edit()
				.putString("uploadUrl", server.getUrl()).commit();

		TrackerContext context = new TrackerContext(app, "example-key");
		context.init();
		context.initComponents();
		context.startSession();
		UTLogger logger = new UTLogger(context);
		logger.updateUser("u42", "Player");
		logger.setPageName("Home@1");
		logger.logEvent(new Date(), "Home", 1001, "start");
		logger.logEvent(new Date(), "Shop", 2101, "buy", 3, "gold");
		logger.logPage(new Date(), 2001, "Home");
		logger.flushLog();

		server.awaitPackets(1, 5000);
		server.stop();
	}
}
