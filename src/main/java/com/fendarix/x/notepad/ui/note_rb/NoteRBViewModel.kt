/*
 * Holds the state of one note screen: it loads the note and its preferences through the
 * interactor, posts NoteRBEvent values for the UI, and deletes or restores the note. Callers set
 * folderNameService and noteId before calling loadData, deleteNote or restoreNote, since those
 * calls read them. Text size and color theme changes update preferences at once and are also
 * pushed into shared flows that the init block starts collecting, so the writes happen later on
 * the IO dispatcher.
 */
package com.fendarix.x.notepad.ui.note_rb

import com.hadilq.liveevent.LiveEvent
import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import app.note.NoteInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext
import notedata.DefaultPreferences
import notedata.EditorPreferences

class NoteRBViewModel(
    internal val interactor: NoteInteractor
) : BaseCoroutineViewModel() {

    var folderName: String? = null
    var folderNameService: String? = null
    var noteId: Int = 0

    var defaultPreferences: DefaultPreferences = DefaultPreferences("0", 0, true, false)
        private set

    var preferences: EditorPreferences = EditorPreferences(0, 0)
        private set

    var currentTheme: String? = null
        private set

    var currentContent: String? = null
        private set

    var currentColor: String = "color0"
        private set

    var date: String? = null
        private set

    var event = LiveEvent<NoteRBEvent>()

    /**
     * An extra buffer of one lets tryEmit succeed without suspending; if a value is still buffered
     * when another arrives, tryEmit returns false and that newer value is dropped.
     */
    private val textSizeSaveEvent = MutableSharedFlow<Int>(
        extraBufferCapacity = 1
    )

    private val colorThemeSaveEvent = MutableSharedFlow<Int>(
        extraBufferCapacity = 1
    )

    init {
        collectPreferencesSaveEvents()
    }

    // Preferences are persisted only once changes have settled for a second.
    private fun collectPreferencesSaveEvents() {
        launch {
            textSizeSaveEvent
                .debounce(1000L)
                .collect(TextSizeCollector(this@NoteRBViewModel))
        }
        launch {
            colorThemeSaveEvent
                .debounce(1000L)
                .collect(ColorThemeCollector(this@NoteRBViewModel))
        }
    }

    fun deleteNote() {
        launch {
            withContext(Dispatchers.IO) {
                interactor.deleteNote(
                    folderNameService = folderNameService,
                    noteId = noteId
                )
            }
            // Posted only after the delete on IO has returned, so the screen never closes before
            // the call finishes.
            event.value = NoteRBEvent.CloseScreenEvent
        }
    }

    override suspend fun handleError(cause: Throwable) {
        event.value = NoteRBEvent.ShowToastEvent(cause.message)
    }

    fun loadData() {
        launch {
            // Once theme and content are loaded, later calls skip the read and just re-post the
            // setup event with the in-memory preferences, which include size or theme changes not
            // yet written.
            if (currentTheme == null || currentContent == null) {
                val noteBundle = withContext(Dispatchers.IO) {
                    interactor.getNoteData(
                        folderNameService = folderNameService,
                        noteId = noteId
                    )
                }
                this@NoteRBViewModel.defaultPreferences = noteBundle.preferences.defaultPreferences
                this@NoteRBViewModel.preferences = noteBundle.preferences.editorPreferences
                val noteData = noteBundle.note
                this@NoteRBViewModel.currentTheme = noteData.theme
                this@NoteRBViewModel.currentContent = noteData.content
                this@NoteRBViewModel.currentColor = noteData.color
                this@NoteRBViewModel.date = noteData.dateTime
            }
            event.value = NoteRBEvent.SetupUiAndShowNoteEvent(preferences)
        }
    }

    fun restoreNote() {
        launch {
            withContext(Dispatchers.IO) {
                interactor.restoreNote(
                    noteId = noteId
                )
            }
            event.value = NoteRBEvent.CloseScreenEvent
        }
    }

    fun saveTextSize(size: Int) {
        // Updated at once so that a reload shows the new size even before the debounced write
        // runs.
        preferences = preferences.copy(textSize = size)
        textSizeSaveEvent.tryEmit(size)
    }

    fun saveColorTheme(theme: Int) {
        preferences = preferences.copy(colorTheme = theme)
        colorThemeSaveEvent.tryEmit(theme)
    }

}
