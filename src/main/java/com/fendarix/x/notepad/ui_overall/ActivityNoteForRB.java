package com.fendarix.x.notepad.ui_overall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.ui.note_rb.NoteRBFragment;

/**
 * A note in the recycle bin (extras Id and CurrentFolderNameService), opened from the older main
 * screen: the current NoteRBFragment.
 */
public class ActivityNoteForRB extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NoteRBFragment.newInstance(getIntent().getIntExtra("Id", 0),
                            getIntent().getStringExtra("CurrentFolderNameService"), null))
                    .commit();
        }
    }
}
