/*
 * The three ways a note save can run: save only, save and leave, or save silently.
 */
package com.fendarix.x.notepad.ui.note.model

enum class SaveMode {
    ONLY_SAVE,
    SAVE_AND_EXIT,
    SILENT_SAVE
}
