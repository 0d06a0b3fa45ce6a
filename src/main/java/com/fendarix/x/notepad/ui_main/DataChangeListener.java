package com.fendarix.x.notepad.ui_main;

/**
 * Implemented by the activity that hosts FragmentMain: it opens a note, and reloads its folders
 * after notes changed.
 */
public interface DataChangeListener {
	void openNote(int noteId, String table);

	void onDataChanged();
}
