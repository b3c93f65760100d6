/*
 * Reads from and writes to the private "UTStorage" preferences. Writes go through one Editor that
 * lives as long as this object.
 */
package org.norrivia.ut.tracker.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.norrivia.ut.tracker.Storage;

/**
 * Storage over SharedPreferences; changes are kept until commit().
 */
public class XmlStorage extends Storage {
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public XmlStorage(Context context) {
		preferences = context.getSharedPreferences("UTStorage", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public int getInt(String key) {
		// An absent key gives 0 here, and gives null from getString.
		return preferences.getInt(key, 0);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	public void remove(String key) {
		editor.remove(key);
	}

	public void commit() {
		// editor.commit writes synchronously on the calling thread.
		editor.commit();
	}
}
