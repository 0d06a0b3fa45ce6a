package com.fendarix.x.notepad.ui.activity;

/**
 * What the Rx host activity offers its screens: the screen changes and the back-press mode.
 */
public interface MainView {
    void showMainFromOverride();

    void showNoteOrBin(boolean newNote, int noteId, String table, String text);

    void clearTransitioning();

    void setMode(int mode);

    void showRecycleBin();

    void showSettings();

    void showAbout();

    void showBuy();
}
