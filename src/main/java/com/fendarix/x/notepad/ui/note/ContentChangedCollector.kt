package com.fendarix.x.notepad.ui.note

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.fendarix.x.notepad.ui.note.model.NoteEvent
import kotlin.math.abs

/**
 * Collector for note content changed events.
 * Saves new text to the undo/redo stack and sends a theme changed event with the default theme.
 */
class ContentChangedCollector(
    private val model: NoteViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The default theme is announced before the history is updated.
        model.event.value = NoteEvent.ThemeChanged(model.defaultPreferences.linkifyMask)
        // add the text to the undo/redo history or keep it as cached text
        withContext(Dispatchers.Default) {
            model.checkMemoryAndClearUndoRedo()

            with(model.undoRedoContent) {

                for (i in index until lastIndex()) {
                    texts.removeAt(lastIndex())
                }
                // A new entry is made when the length moves by at least maxSize or the text ends
                // in a newline; other edits only replace cachedText.
                if (abs(lastLength - value.length) >= maxSize || value.lastOrNull() == '\n') {
                    append(value)
                } else cachedText = value
            }
        }
        // Sent after the history work on Dispatchers.Default has finished.
        model.event.value = NoteEvent.ContentSaved
    }
}
