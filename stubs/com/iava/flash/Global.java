/*
 * Stand-in for the game engine's globals: gView, the engine's view, only writes what the game is
 * told to the Android log under the tag "Engine", as "code text".
 */
package com.iava.flash;

import android.util.Log;

public class Global {
	public static final EngineView gView = new EngineView();

	public static class EngineView {
		public void nativeMessage(Object object, int code, String text) {
			Log.i("Engine", code + " " + text);
		}
	}
}
