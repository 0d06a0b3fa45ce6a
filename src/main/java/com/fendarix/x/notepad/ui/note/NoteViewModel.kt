/*
 * Holds the note screen's state and sits between the UI and NoteInteractor. loadData fills the
 * fields from storage once. Saves then compare the current content, theme, color and password with
 * the snapshot kept in existingNote. Text edits, text size and color theme changes pass through
 * single-buffer shared flows, debounced by one second, to collector classes that record undo
 * history or persist preferences. Results and errors reach the UI as NoteEvent values posted to
 * event.
 */
package com.fendarix.x.notepad.ui.note

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.hadilq.liveevent.LiveEvent
import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import app.component.ContextComponent
import device.MemoryChecker
import ui.text.ColorPalette
import ui.text.TextHistory
import app.model.NoteEntity
import app.note.NoteInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext
import notedata.DefaultPreferences
import notedata.EditorPreferences
import com.fendarix.x.notepad.ui.note.model.NoteEvent
import com.fendarix.x.notepad.ui.note.model.SaveMode
import utils.CommonUtils

/**
 * View model object for the note screen. Represents state of screen.
 */
class NoteViewModel(
    internal val interactor: NoteInteractor,
    private val checkMemoryInteractor: MemoryChecker,
    private val dateInteractor: ContextComponent
) : BaseCoroutineViewModel() {

    /**
     * These start as placeholders until loadData replaces them with stored values; saveColorTheme
     * and saveTextSize also change the editor preferences locally.
     */
    var defaultPreferences: DefaultPreferences = DefaultPreferences("0", 0, true, false)
        private set
    var preferences: EditorPreferences = EditorPreferences(0, 0)
        private set
    val undoRedoContent = TextHistory()
    var date: String? = null
        private set
    var noteId = 0
    var currentTheme: String? = null
        private set
    var currentColor = "color0"
        private set
    var folderName: String? = null
    var folderNameService: String? = null
    /**
     * Snapshot of the last loaded or changed-and-saved note; isNoteChanged compares against it.
     */
    @VisibleForTesting
    var existingNote: NoteEntity? = null
    var event: LiveEvent<NoteEvent> = LiveEvent()
    var currentPassword: String? = null
    var searchText: String? = null
    /**
     * Each of these flows has one extra buffer slot, so tryEmit can succeed without suspending
     * while the collector is busy; if that slot is still full, tryEmit returns false and the value
     * is dropped.
     */
    private val textSizeSaveEvent = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private val colorThemeSaveEvent = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private val contentChangedEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /**
     * Starts the three debounced collectors when the model is constructed.
     */
    init {
        collectPreferencesSaveEvents()
        collectContentChangedEvent()
    }

    fun setCurrentTheme(theme: String) {
        currentTheme = theme
    }

    /**
     * True when any of theme, content, color or password differs from existingNote; with no
     * snapshot every field is compared with null, so any non-null content counts as a change.
     */
    @VisibleForTesting
    fun isNoteChanged(content: String) =
        !((currentTheme == existingNote?.theme)
                && (content == existingNote?.content)
                && (currentColor == existingNote?.color)
                && (currentPassword == existingNote?.password))

    /**
     * An index outside the palette, for example -1, falls back to "color0".
     */
    fun setCurrentColor(index: Int) {
        currentColor = ColorPalette.colorNames.getOrNull(index) ?: "color0"
    }

    /**
     * Builds the note from the current fields, with a fresh date string and dateSort set to the
     * current epoch milliseconds.
     */
    @VisibleForTesting
    fun createCurrentNote(content: String) =
        NoteEntity(
            id = noteId,
            theme = CommonUtils.resolveTheme(currentTheme, content),
            content = content,
            dateTime = dateInteractor.currentDate(),
            color = currentColor,
            dateSort = System.currentTimeMillis(),
            password = currentPassword,
            tableNameService = folderNameService,
            tableName = folderName
        )

    fun duplicateNote(content: String) {
        launch {
            // The copy keeps every field of the current note except id, which is set to -1 before
            // createNote.
            val note = createCurrentNote(content).copy(id = -1)
            withContext(Dispatchers.IO) { interactor.createNote(note) }
            event.value = NoteEvent.Duplicated
        }
    }

    fun exportNoteToPdf(uri: Uri, content: String, toast: String) {
        launch {
            // Reads the text size before switching to the IO dispatcher, so the export uses the
            // size set at call time.
            val fontSize = preferences.textSize
            withContext(Dispatchers.IO) { interactor.exportNoteToPdf(fontSize, uri, content) }
            event.value = NoteEvent.Message(toast)
        }
    }

    fun exportNoteToTxt(uri: Uri, content: String, toast: String) {
        launch {
            withContext(Dispatchers.IO) { interactor.exportNoteToTxt(uri, content) }
            event.value = NoteEvent.Message(toast)
        }
    }

    fun loadData() {
        launch {
            // load the note data from storage when nothing is held in memory yet
            if (currentTheme == null || undoRedoContent.texts.isEmpty()) {
                // The destructured name preferences shadows the property, which is why the
                // assignment below qualifies it with this@NoteViewModel.
                val (preferences, noteEntity) = withContext(Dispatchers.IO) {
                    interactor.getNoteData(folderNameService, noteId)
                }
                defaultPreferences = preferences.defaultPreferences
                this@NoteViewModel.preferences = preferences.editorPreferences
                currentTheme = noteEntity.theme
                undoRedoContent.setText(noteEntity.content)
                currentColor = noteEntity.color
                currentPassword = noteEntity.password
                date = noteEntity.dateTime
                // A copy is kept as the baseline for isNoteChanged.
                existingNote = noteEntity.copy()
            }
            event.value =
                NoteEvent.PreferencesLoaded(defaultPreferences, preferences)
        }
    }

    private fun collectContentChangedEvent() {
        // Only text that stays unchanged for one second reaches ContentChangedCollector, which
        // updates the undo history on Dispatchers.Default.
        launch { contentChangedEvent.debounce(1000L).collect(ContentChangedCollector(this@NoteViewModel)) }
    }

    private fun collectPreferencesSaveEvents() {
        // Debounced so that, for example, sizes 14, 15 and 16 sent within one second result in a
        // single save of 16.
        launch { textSizeSaveEvent.debounce(1000L).collect(TextSizeCollector(this@NoteViewModel)) }
        launch { colorThemeSaveEvent.debounce(1000L).collect(ColorThemeCollector(this@NoteViewModel)) }
    }

    fun saveNote(content: String, saveType: SaveMode, toast: String? = null) {
        launch {
            when (saveType) {
                // Writes even when nothing changed and does not refresh existingNote.
                SaveMode.ONLY_SAVE -> {
                    val note = createCurrentNote(content)
                    interactor.updateNote(note)
                    event.value = NoteEvent.Message(toast)
                    event.value = NoteEvent.SaveFinished(true)
                }
                SaveMode.SAVE_AND_EXIT -> {
                    // Unchanged content exits with SaveFinished(false) and no write.
                    if (!isNoteChanged(content)) {
                        event.value = NoteEvent.SaveFinished(false)
                    } else {
                        val note = createCurrentNote(content)
                        interactor.updateNote(note)
                        existingNote = note
                        event.value = NoteEvent.Message(toast)
                        event.value = NoteEvent.SaveFinished(true)
                    }
                }
                // Writes only on change and posts no events.
                SaveMode.SILENT_SAVE -> {
                    if (isNoteChanged(content)) {
                        val note = createCurrentNote(content)
                        interactor.updateNote(note)
                        existingNote = note
                    }
                }
            }
        }
    }

    fun deleteNote() {
        launch {
            withContext(Dispatchers.IO) {
                interactor.deleteNoteToRecycleBin(folderNameService, noteId)
            }
            event.value = NoteEvent.SaveFinished(true)
        }
    }

    /**
     * Reports a failure as a Message event carrying throwable.message, which may be null.
     */
    override suspend fun handleError(throwable: Throwable) {
        event.value = NoteEvent.Message(throwable.message)
    }

    fun sendContent(text: String) {
        contentChangedEvent.tryEmit(text)
    }

    /**
     * Writes the final text straight into the history, bypassing the one-second debounce, and
     * skips it when it equals the current entry.
     */
    fun addContentBeforeDestroy(content: String) {
        if (content != undoRedoContent.current()) {
            checkMemoryAndClearUndoRedo()
            undoRedoContent.setText(content)
        }
    }

    internal fun checkMemoryAndClearUndoRedo() {
        val activityManager =
            checkMemoryInteractor.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Trimming happens only under the system low-memory flag and only when the last index is
        // above ten.
        if (memoryInfo.lowMemory) {
            if (10 < undoRedoContent.lastIndex()) {
                // Drops up to ten of the oldest entries, none at or after index, and lowers index
                // by one per removal, so it points at the same text.
                for (i in 0 until minOf(10, undoRedoContent.index)) {
                    undoRedoContent.texts.removeAt(0)
                    undoRedoContent.index -= 1
                }
            }
        }
    }

    /**
     * The in-memory preferences change at once; only the stored value waits for the debounce.
     */
    fun saveColorTheme(theme: Int) {
        preferences = preferences.copy(colorTheme = theme)
        colorThemeSaveEvent.tryEmit(theme)
    }

    fun saveTextSize(size: Int) {
        preferences = preferences.copy(textSize = size)
        textSizeSaveEvent.tryEmit(size)
    }
}
