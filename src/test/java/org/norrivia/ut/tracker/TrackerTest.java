/*
 * Tests the tracker against a local UploadServer that unpacks each posted packet into policy,
 * rpSeq, header and records. Before each test, the static log level is reset and the upload URL is
 * pointed at the server. start builds a context through init, initComponents and startSession,
 * then wraps it in a UTLogger. Records are split on "||" with empty fields kept, so array
 * positions match the field order LogSender writes.
 */
package org.norrivia.ut.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.ut.server.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Date time = new Date(1700000000000L);
	private UploadServer server;

	@Before
	public void startServer() throws Exception {
		// The level is static and some tests raise it to 2, so it is reset here to keep tests
		// independent.
		TrackerLog.setLevel(1);
		server = new UploadServer(0);
		// commit, not apply, so the URL is stored before any upload reads it.
		settings().edit().putString("uploadUrl", server.getUrl()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private SharedPreferences settings() {
		return app.getSharedPreferences("UTGlobalSettings", Context.MODE_PRIVATE);
	}

	/**
	 * After this call, the new context is the one that UTContextHolder returns, as the first test
	 * checks.
	 */
	private UTLogger start() {
		TrackerContext context = new TrackerContext(app, "key1");
		context.init();
		context.initComponents();
		context.startSession();
		return new UTLogger(context);
	}

	private List<UploadServer.Packet> packets(int count) throws InterruptedException {
		// Waits up to 5 s and returns whatever arrived, which may be fewer packets than count.
		// disabledTrackerUploadsNothing relies on this by expecting size 0.
		return server.awaitPackets(count, 5000);
	}

	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static String[] fields(String record) {
		// The -1 limit keeps trailing empty fields. For example, "a||||b" gives a, an empty
		// string, then b, and a record ending in "||" keeps its last empty field.
		return record.split("\\|\\|", -1);
	}

	@Test
	public void startUpHoldsTheSessionAndReleaseDropsIt() throws Exception {
		UTLogger logger = start();
		assertTrue(UTContextHolder.isInitialized());
		assertTrue(UTContextHolder.getEventSink().isRunning());
		// Exactly one CommitLogger line is expected: the level-1 Running line written at start.
		assertEquals(Arrays.asList("Running"), logs("CommitLogger"));
		logger.logEvent(time, "Home", 1);
		logger.flushLog();
		// Header fields follow SessionLoader's order: app key, model, OS version, start time.
		String[] header = fields(packets(1).get(0).header);
		assertEquals("key1", header[0]);
		assertEquals(Build.MODEL, header[1]);

		// A second context that is initialized and then released leaves no buffer on itself and no
		// event sink through the holder.
		TrackerContext released = new TrackerContext(app, "key1");
		released.init();
		released.initComponents();
		released.release();
		assertNull(released.getBuffer());
		assertNull(UTContextHolder.getEventSink());
	}

	@Test
	public void disabledTrackerUploadsNothing() throws Exception {
		// With enabled set to false in the global settings, the flush sends nothing within one
		// second.
		settings().edit().putBoolean("enabled", false).commit();
		UTLogger logger = start();
		logger.logEvent(time, "Home", 1);
		logger.flushLog();
		assertEquals(0, server.awaitPackets(1, 1000).size());
	}

	@Test
	public void buildInfoFallsBackAndNamesTheUploadUrlWhenDebuggable() {
		TrackerContext context = new TrackerContext(app, "key1");
		context.init();
		new UTLogger(context).setLevel(2);
		context.logBuildInfo();
		// The app is not debuggable yet, so no BuildInfo line is written.
		assertTrue(logs("BuildInfo").isEmpty());
		// Setting the flag on the live ApplicationInfo takes effect at once, because isDebuggable
		// reads it on every call.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		context.logBuildInfo();
		assertEquals(Arrays.asList("Version(2.0.0_a)"), logs("BuildInfo"));
		// The logged URL is the default constant, even though startServer stored the server's URL
		// in the global settings.
		assertEquals(Arrays.asList(GlobalSettings.DEFAULT_UPLOAD_URL), logs("RequestUrl(Upload)"));
	}

	@Test
	public void eventsAndPagesBecomeOneRecordEach() throws Exception {
		UTLogger logger = start();
		// An empty arg2 and a null arg3 are both written as "-". Extra args, user id, nick and
		// page are empty, which gives the run of empty fields at the end.
		logger.logEvent(time, "Home", 1001, "a", "", null);
		// Event type 0 yields no record and uses no sequence number, so the page record that
		// follows gets sequence 1.
		logger.logEvent(time, "Home", 0, "dropped");
		// logPage writes the page name Page_Agoo, type 2001, and arg1 "5" taken from the int
		// argument.
		logger.logPage(time, 2001, 5);
		// Object args are turned into text: 1.5 stays 1.5, null becomes "-", and args past the
		// third are joined by commas as "x,y".
		logger.logEventObjects(time, "Shop", 3, 1.5, null, "c", "x", "y");
		logger.flushLog();
		List<String> records = packets(1).get(0).records;
		assertEquals(3, records.size());
		assertEquals("1700000000000||0||Home||1001||a||-||-||||||||", records.get(0));
		assertEquals("1||Page_Agoo||2001||5", String.join("||", Arrays.copyOfRange(fields(records.get(1)), 1, 5)));
		assertEquals("2||Shop||3||1.5||-||c||x,y", String.join("||", Arrays.copyOfRange(fields(records.get(2)), 1, 8)));
	}

	@Test
	public void fullBufferAndFlushUploadWithRisingSequence() throws Exception {
		UTLogger logger = start();
		// Ten records of about 1000 chars each. The buffer sends two full packets of four records
		// under policy 5, then the flush sends the last two under policy 1, and rpSeq counts 0, 1,
		// 2.
		char[] big = new char[1000];
		Arrays.fill(big, 'x');
		for (int i = 0; i < 10; i++) {
			logger.logEvent(time, "Home", 1, new String(big));
		}
		logger.flushLog();
		List<UploadServer.Packet> packets = packets(3);
		assertEquals(3, packets.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i < 2 ? 5 : 1, packets.get(i).policy);
			assertEquals(i, packets.get(i).rpSeq);
			assertEquals(i < 2 ? 4 : 2, packets.get(i).records.size());
		}
		// The last packet's second record carries sequence 9, so sequences keep rising across
		// packets without a reset.
		assertTrue(packets.get(2).records.get(1).startsWith("1700000000000||9||"));
	}

	@Test
	@Config(instrumentedPackages = "org.norrivia.ut") // so that the buffer reads the test's clock
	public void snapshotIsReplayedOnceByTheNextBuffer() throws Exception {
		UTLogger logger = start();
		logger.logEvent(time, "Home", 1, "first");
		// Advancing the clock 11 s before the second event leads the buffer to save a snapshot
		// under TSBuffer.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		logger.logEvent(time, "Home", 1, "second");
		assertNotNull(snapshot());

		// By the first event of the next context, the snapshot is gone. Its two records were
		// replayed as one packet with policy 3 and rpSeq 0.
		UTLogger next = start();
		next.logEvent(time, "Home", 1, "third");
		assertNull(snapshot());
		UploadServer.Packet replay = packets(1).get(0);
		assertEquals(3, replay.policy);
		assertEquals(0, replay.rpSeq);
		assertEquals(2, replay.records.size());

		// A later snapshot is cleared again by flushLog, whose packet has policy 1.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		next.logEvent(time, "Home", 1, "fourth");
		assertNotNull(snapshot());
		next.flushLog();
		assertNull(snapshot());
		assertEquals(1, packets(2).get(1).policy);
	}

	private String snapshot() {
		// Reads the preferences file directly, so it sees only what XmlStorage has committed.
		return app.getSharedPreferences("UTStorage", Context.MODE_PRIVATE).getString("TSBuffer", null);
	}

	@Test
	public void userPageAndForceUploadShowInTheNextRecord() throws Exception {
		UTLogger logger = start();
		// The second update, whose nick is empty, leaves the first user in place, so the record
		// shows u1 and nick1.
		logger.updateUser("u1", "nick1");
		logger.updateUser("u2", "");
		// Everything from "@" on is dropped in the record, so Home@12 gives Home.
		logger.setPageName("Home@12");
		// Force upload makes the very next record go out without flushLog, and clears the flag
		// afterwards.
		logger.setForceUpload();
		logger.logEvent(time, "Shop", 1);
		String[] record = fields(packets(1).get(0).records.get(0));
		assertEquals("u1||nick1||Home", String.join("||", Arrays.copyOfRange(record, 8, 11)));
		assertFalse(UTContextHolder.getSwitches().isForceUpload());
	}

	@Test
	public void logErrorWritesTheThrowableOnceInitialized() {
		// A context that was never initialized writes nothing for logError. After start, the
		// throwable reaches Log.e.
		UTLogger logger = new UTLogger(new TrackerContext(app, "key1"));
		logger.logError(new IllegalStateException("early"));
		assertTrue(ShadowLog.getLogsForTag("UTCommitLogger").isEmpty());
		logger = start();
		logger.logError(new IllegalStateException("boom"));
		assertEquals("boom", ShadowLog.getLogsForTag("UTCommitLogger").get(0).throwable.getMessage());
	}

	@Test
	public void levelTwoLinesShowOnlyAfterSetLevel() {
		UTLogger logger = start();
		logger.logEvent(time, "Home", 1);
		logger.flushLog();
		// The Success line under Flush is written at level 2, so the default level 1 hides it.
		assertTrue(logs("Flush").isEmpty());
		logger.setLevel(2);
		logger.logEvent(time, "Home", 1);
		logger.flushLog();
		assertEquals(Arrays.asList("Success"), logs("Flush"));
	}

	@Test
	public void badSnapshotIsNotReplayed() throws Exception {
		// A stored snapshot that is not Base64 is not replayed. The only packet is the flush's,
		// with policy 1, and no second packet arrives within 500 ms.
		app.getSharedPreferences("UTStorage", Context.MODE_PRIVATE).edit().putString("TSBuffer", "not*base64").commit();
		UTLogger logger = start();
		logger.logEvent(time, "Home", 1);
		logger.flushLog();
		assertEquals(1, packets(1).get(0).policy);
		assertEquals(1, server.awaitPackets(2, 500).size());
	}
}
