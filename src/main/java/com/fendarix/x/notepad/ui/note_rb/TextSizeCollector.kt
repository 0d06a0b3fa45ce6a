/*
 * Takes debounced text size values from NoteRBViewModel and saves each one through the view
 * model's interactor on the IO dispatcher.
 */
package com.fendarix.x.notepad.ui.note_rb

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class TextSizeCollector(
    private val viewModel: NoteRBViewModel
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        withContext(Dispatchers.IO) {
            viewModel.interactor.saveTextSize(value)
        }
    }

}
