/*
 * Hosts IoFragment in the activity_main container, added without a tag.
 */
package com.fendarix.x.notepad.ui_overall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.ui_more.io.IoFragment;

/**
 * Backup and restore, opened from the older main screen: the current IoFragment.
 */
public class ActivityIO extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored instance already gets its fragment back from the fragment manager. Adding it
        // here too would put a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new IoFragment())
                    .commit();
        }
    }
}
