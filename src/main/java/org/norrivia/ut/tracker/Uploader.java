/*
 * Queues each packet on one daemon worker thread. That thread posts the packet as a URL-encoded
 * form, then logs the HTTP status or the IOException. The upload URL is read from GlobalSettings
 * when upload is called, not when the post runs, so a settings change affects only later calls.
 * setLevel only forwards to the static TrackerLog level.
 */
package org.norrivia.ut.tracker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.norrivia.ut.component.TrackerComponent;

/**
 * POSTs packets, as the form fields policy and data, to the upload URL of the global settings, one
 * at a time on a background thread.
 */
public class Uploader extends TrackerComponent {
	/**
	 * A single thread keeps posts in call order. Making it a daemon means a pending upload does
	 * not keep the JVM alive.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "UTUploader");
		thread.setDaemon(true);
		return thread;
	});

	public Uploader(TrackerContext context) {
		super(context);
	}

	public void setLevel(int logLevel) {
		TrackerLog.setLevel(logLevel);
	}

	public void upload(final int policy, final String data) {
		final String url = GlobalSettings.getInstance(trackerContext.getContext()).getSettings().getUploadUrl();
		worker.execute(() -> post(url, policy, data));
	}

	private void post(String url, int policy, String data) {
		HttpURLConnection connection = null;
		try {
			// Only data is URL-encoded, because the policy is an int. For policy 1 and data "a b",
			// the body is policy=1&data=a+b.
			byte[] body = ("policy=" + policy + "&data=" + URLEncoder.encode(data, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			// Reading the response code completes the request, so the status line is logged only
			// after the server answered.
			TrackerLog.log(2, "Upload", "Policy " + policy + ": HTTP " + connection.getResponseCode());
		} catch (IOException e) {
			// A failed post is logged at level 1 and dropped. Nothing here retries it.
			TrackerLog.log(1, "Upload", "Policy " + policy + ": " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
