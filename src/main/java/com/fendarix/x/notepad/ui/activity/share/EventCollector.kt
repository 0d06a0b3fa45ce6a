/*
 * Routes each UI event from the share view model to its activity: open the saved note, show a
 * toast, unlock the UI or close.
 */
package com.fendarix.x.notepad.ui.activity.share

import kotlinx.coroutines.flow.FlowCollector
import uievents.UiEvent

class EventCollector(private val activity: ShareIntentActivity) : FlowCollector<UiEvent> {

	override suspend fun emit(value: UiEvent) {
		// Any other event kind is ignored.
		when (value) {
			is UiEvent.NavigateToNote -> activity.startNoteFragment(
				id = value.noteId,
				title = value.title,
				text = value.content
			)
			is UiEvent.ShowError -> activity.showToast(value.message)
			is UiEvent.UnlockUi -> activity.unlockUI()
			is UiEvent.CloseScreen -> activity.finish()
			else -> {}
		}
	}
}
