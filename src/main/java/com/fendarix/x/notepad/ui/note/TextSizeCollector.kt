/*
 * Persists each text size value it receives through the model's interactor on the IO dispatcher,
 * fed by NoteViewModel's debounced flow.
 */
package com.fendarix.x.notepad.ui.note

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Saver of text size value to prefs.
 */
class TextSizeCollector(
    private val model: NoteViewModel
): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
            withContext(Dispatchers.IO) { model.interactor.saveTextSize(value) }
    }
}
