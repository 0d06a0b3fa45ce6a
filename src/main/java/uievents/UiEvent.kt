/*
 * Closed set of events for the UI to handle, so a when over UiEvent can be exhaustive without an
 * else branch. Events that carry no data are singleton objects compared by identity, while the
 * data classes compare by their properties, so two ShowToastEvent values with the same text are
 * equal.
 */
package uievents

import model.Folder

sealed class UiEvent {

    object EmptyEvent : UiEvent()

    object SignalEvent : UiEvent()

    object TriggerEvent : UiEvent()

    object NoticeEvent : UiEvent()

    data class ShowToastEvent(val text: String?) : UiEvent()

    data class ShowAllEvent(val colors: String, val animated: Boolean) : UiEvent()

    /**
     * equals and hashCode compare names by reference, not by its contents.
     */
    data class ShowFoldersEvent(
        val noteId: Int, val foldersList: List<Folder>,
        val names: Array<String>,
    ) : UiEvent()

    data class ShowNotesEvent(val animated: Boolean) : UiEvent()

    data class StartNoteEvent(val noteId: Int) : UiEvent()

    data class UpdateColorsEvent(val colors: String) : UiEvent()

    object UpdateFoldersEvent : UiEvent()

    object FolderSelectedEvent : UiEvent()

    object FoldersChangedEvent : UiEvent()

    object ErrorHandledEvent : UiEvent()

    /**
     * Only content may be null here, unlike title.
     */
    data class NavigateToNote(val noteId: Int, val title: String, val content: String?) : UiEvent()

    /**
     * message is nullable, so handlers must cope with an error that carries no text.
     */
    data class ShowError(val message: String?) : UiEvent()

    object UnlockUi : UiEvent()

    object CloseScreen : UiEvent()

}
