/*
 * Runs database overwrite, export and file-name lookup through the interactor on Dispatchers.IO
 * and reports each outcome as an IoEvent on a shared flow. The flow has no replay, so events
 * emitted while nothing collects are lost.
 */
package com.fendarix.x.notepad.ui_more.io

import android.net.Uri
import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import domain.Interactor
import events.IoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class IoViewModel(private val interactor: Interactor) : BaseCoroutineViewModel() {
    val event = MutableSharedFlow<IoEvent>()

    override suspend fun handleError(e: Throwable) {
        // The toast text is the throwable's message, which can be null.
        event.emit(IoEvent.ShowToast(e.message))
    }

    fun overwriteDB(uri: Uri) {
        launch {
            withContext(Dispatchers.IO) { interactor.overwriteDatabase(uri) }
            // OverwriteDbComplete is emitted only if the overwrite returns without throwing.
            event.emit(IoEvent.OverwriteDbComplete)
        }
    }

    fun writeDBToFile(uri: Uri) {
        launch {
            withContext(Dispatchers.IO) { interactor.writeDatabase(uri) }
            // The name is looked up only after the write returns without throwing.
            val message = withContext(Dispatchers.IO) { interactor.getFileName(uri) }
            event.emit(IoEvent.CopyDbComplete(uri, message))
        }
    }

    fun retrieveFileName(uri: Uri) {
        launch {
            val fileName = withContext(Dispatchers.IO) { interactor.getFileName(uri) }
            event.emit(IoEvent.RetrieveFileName(uri, fileName))
        }
    }
}
