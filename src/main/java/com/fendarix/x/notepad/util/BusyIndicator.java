package com.fendarix.x.notepad.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Blocks touches on the activity while a background task runs. Called from doInBackground too,
 * so both calls post to the UI thread.
 */
public class BusyIndicator {

	public static void show(final Activity activity) {
		if (activity == null) return;
		activity.runOnUiThread(() -> activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
	}

	public static void hide(final Activity activity) {
		if (activity == null) return;
		activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
	}
}
