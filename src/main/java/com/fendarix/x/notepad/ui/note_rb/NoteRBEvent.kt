/*
 * Events the view model posts to the screen: show the note with its editor preferences, show a
 * toast, or close.
 */
package com.fendarix.x.notepad.ui.note_rb

import notedata.EditorPreferences

sealed class NoteRBEvent {

    data class SetupUiAndShowNoteEvent(
        val preferences: EditorPreferences
    ) : NoteRBEvent()

    data class ShowToastEvent(
        val text: String?
    ) : NoteRBEvent()

    object CloseScreenEvent : NoteRBEvent()
}
