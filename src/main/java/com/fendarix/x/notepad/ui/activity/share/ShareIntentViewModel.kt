/*
 * Saves shared text through the interactor on the IO dispatcher, then emits events that close the
 * screen, open the note, or report an error.
 */
package com.fendarix.x.notepad.ui.activity.share

import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import domain.ShareInteractor
import domain.ShareInteractorCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import uievents.UiEvent

class ShareIntentViewModel(
	private val interactor: ShareInteractor
) : BaseCoroutineViewModel() {

	/**
	 * With no replay or buffer, an event emitted while nothing collects is dropped.
	 */
	val event = MutableSharedFlow<UiEvent>()

	fun handleContent(text: String?) {
		launch {
			if (text == null) {
				event.emit(UiEvent.CloseScreen)
				return@launch
			}

			// Null text never reaches this call, having closed the screen above.
			val sharedNote = withContext(Dispatchers.IO, ShareInteractorCall(interactor, text))
			event.emit(UiEvent.NavigateToNote(
				noteId = sharedNote.noteId,
				title = sharedNote.title,
				content = sharedNote.content
			))
		}
	}

	/**
	 * The unlock follows the toast so the user can leave the screen after a failure.
	 */
	override suspend fun handleError(e: Throwable) {
		event.emit(UiEvent.ShowError(e.message))
		event.emit(UiEvent.UnlockUi)
	}
}
