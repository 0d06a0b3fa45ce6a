/*
 * Shows FragmentSettings in the container of the activity_main layout. The fragment is added only
 * on a fresh start. After recreation, the fragment manager restores the one it already holds, so
 * no second copy is stacked.
 */
package com.fendarix.x.notepad.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.ui_more.settings.FragmentSettings;

/**
 * The settings screen, opened from the older main screen: the current FragmentSettings.
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FragmentSettings())
                    .commit();
        }
    }
}
