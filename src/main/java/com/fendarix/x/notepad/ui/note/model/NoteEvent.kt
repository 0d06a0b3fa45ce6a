/*
 * The closed set of events the note screen reacts to: loaded preferences, a theme change carrying
 * its link mask, saved content, a finished save, a duplicate, and a message that may be null.
 */
package com.fendarix.x.notepad.ui.note.model

import notedata.DefaultPreferences
import notedata.EditorPreferences

sealed class NoteEvent {
    data class PreferencesLoaded(
        val defaultPreferences: DefaultPreferences,
        val editorPreferences: EditorPreferences
    ) : NoteEvent()

    data class ThemeChanged(val linkifyMask: Int) : NoteEvent()

    object ContentSaved : NoteEvent()

    data class Message(val message: String?) : NoteEvent()

    /**
     * isUpdate is true when the notes list must be refreshed.
     */
    data class SaveFinished(val isUpdate: Boolean) : NoteEvent()

    object Duplicated : NoteEvent()
}
