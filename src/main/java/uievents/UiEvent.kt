package uievents

import model.Folder

/**
 * This is a closed set of UI events, so a when over UiEvent must cover every subclass.
 */
sealed class UiEvent {

    object EmptyEvent : UiEvent()

    object SignalEvent : UiEvent()

    object TriggerEvent : UiEvent()

    object NoticeEvent : UiEvent()

    data class ShowToastEvent(val text: String?) : UiEvent()

    data class ShowAllUiEvent(val colors: String, val anim: Boolean) : UiEvent()

    /**
     * equals and hashCode compare folderNameArray by reference, not by its contents.
     */
    data class ShowFoldersInDialogEvent(
        val id: Int, val folderList: List<Folder>,
        val folderNameArray: Array<String>,
    ) : UiEvent()

    data class ShowNotesEvent(val anim: Boolean) : UiEvent()

    data class StartNoteFragmentEvent(val id: Int) : UiEvent()

    data class UpdateRvColorsEvent(val colors: String) : UiEvent()

    data class NavigateToNote(val noteId: Int, val title: String, val content: String?) : UiEvent()

    data class ShowError(val message: String?) : UiEvent()

    object UnlockUi : UiEvent()

    object CloseScreen : UiEvent()

}
