/*
 * Factory gives out a new XmlStorage over the Context's SharedPreferences on every call.
 */
package org.norrivia.ut.tracker;

import android.content.Context;

import org.norrivia.ut.tracker.storage.XmlStorage;

/**
 * The tracker's persistent storage.
 */
public abstract class Storage {
	public static class Factory {
		/** Gives null for a null Context. */
		public static XmlStorage get(Context context) {
			return context == null ? null : new XmlStorage(context);
		}
	}
}
