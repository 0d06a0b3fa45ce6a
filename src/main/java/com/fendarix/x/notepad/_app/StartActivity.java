/*
 * Chooses which main screen to open from the interface_type preference, starts it, and finishes
 * itself so this screen does not stay on the back stack.
 */
package com.fendarix.x.notepad._app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarix.x.notepad.ui_new_version.ActivityMainNew;
import com.fendarix.x.notepad.ui_old_version.ActivityMainOld;

public class StartActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i;
		// A missing value reads as "0", so first runs open the new interface; any other stored
		// value opens the old one.
		boolean b = !PreferenceManager.getDefaultSharedPreferences(this).getString("interface_type", "0").equals("0");
		if (b) {
			i = new Intent(this, ActivityMainOld.class);
		} else {
			i = new Intent(this, ActivityMainNew.class);
		}
		startActivity(i);
		finish();
	}
}
