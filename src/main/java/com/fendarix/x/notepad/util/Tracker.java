package com.fendarix.x.notepad.util;

import android.util.Log;

/**
 * Screen analytics. No analytics service is part of the app, so a screen is only logged.
 */
public class Tracker {

	public static void trackScreen(Class<?> screen) {
		Log.d("Tracker", screen.getSimpleName());
	}
}
