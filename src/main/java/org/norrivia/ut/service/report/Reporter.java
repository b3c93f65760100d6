/*
 * Passes each packet's policy and data to the uploader of the context that UTContextHolder
 * currently holds.
 */
package org.norrivia.ut.service.report;

import android.content.Context;

import org.norrivia.ut.tracker.UTContextHolder;

/**
 * Hands packets to the uploader.
 */
public class Reporter {
	public Reporter(Context context) {
	}

	public void report(int policy, String data) {
		UTContextHolder.getUploader().upload(policy, data);
	}
}
