/*
 * Backs the main notes screen: it keeps one cached MainDataResult (the folder and note lists) plus
 * the current folder, sort and display settings, and reports every outcome to the UI as a UiEvent
 * on a shared flow. Each action launches a coroutine and runs the matching main.* call on the IO
 * dispatcher. Results that carry folders and notes go through handleFolderChanges; results that
 * carry only notes go through handleNoteChanges. Both refill the cached lists in place before
 * emitting. loadData has to fill the cache first; until it does, those list updates do nothing,
 * and savePreferences writes the fields back to storage.
 */
package com.fendarix.x.notepad.ui.main

import android.util.Log
import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import app.component.ContextComponent
import foldernames.FolderNamesInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import app.notes.main.MainInteractor
import main.clearRecycleBinCoroutine
import main.createEmptyNoteCoroutine
import main.createFolderCoroutine
import main.deleteFolderCoroutine
import main.deleteNoteCoroutine
import main.getMainDataCoroutine
import main.receiveAllNotesCoroutine
import main.removeNoteToFolderCoroutine
import main.renameFolderCoroutine
import main.restoreAllNotesCoroutine
import main.restoreNoteCoroutine
import main.savePreferencesCoroutine
import main.saveManualSortCoroutine
import main.swipeNoteCoroutine
import model.Folder
import model.Note
import app.model.NoteEntity
import app.preferences.MainPreferenceChange
import app.preferences.MainPreferences
import app.notes.main.model.FolderDataResult
import app.notes.main.model.MainDataResult
import uievents.UiEvent

/**
 * dateInteractor is only used for currentDate() when an empty note is built.
 */
class MainViewModel(
    private val mainInteractor: MainInteractor,
    private val dateInteractor: ContextComponent,
    private val folderNamesInteractor: FolderNamesInteractor,
) : BaseCoroutineViewModel() {

    /**
     * Set from the stored defaults in setupSettings and again from the live change stream.
     */
    var isSwipeEnabled = false
        private set
    /**
     * Passed to every notes query; only notesSort and loading the stored preferences change it.
     */
    var sort: Int = 0
        private set
    var colors: String = "0"
        private set
    /**
     * Table name of the open folder. selectCurrentFolder matches it against Folder.tableName, and
     * the value "recycle_bin" makes isRecycleBin true. It is null until loadData or a folder
     * action sets it.
     */
    var folderNameService: String? = null
        private set
    var folderName: String? = null
        private set
    var colorTheme: Int = 0
    /**
     * sortFolders switches this between 0 and 1, and it is passed to every folder query.
     */
    var folderSort: Int = 0
        private set
    /**
     * Fetched on first use only, then reused for every folder query; deleteFolder shows entry 0 as
     * the folder name.
     */
    private val localizedFolderNames: Array<String> by lazy {
        folderNamesInteractor.getFolderNames()
    }

    var isFirstLaunch: Boolean = false
        private set
    /**
     * Reset to 0 when a folder is opened, and written out by savePreferences.
     */
    private var scrollPosition: Int = 0
    /**
     * Holds the creation time until setupSettings replaces it with the stored value.
     */
    var timeForRek: Long = System.currentTimeMillis()

    /**
     * Uses the default MutableSharedFlow settings, with no replay and no buffer. An event emitted
     * while nothing collects is lost, and emit suspends until every active collector has taken it.
     */
    val event = MutableSharedFlow<UiEvent>()
    /**
     * Null until loadData finishes. Its folders and notes lists are cleared and refilled in place,
     * so a list returned earlier by getCurrentFolders or getCurrentNotes shows later changes.
     */
    private var currentData: MainDataResult? = null

    init {
        collectDefaultPreferencesStateChange()
    }

    /**
     * Started from init, so preference changes are collected for as long as the view model's
     * coroutine scope runs, even before loadData.
     */
    private fun collectDefaultPreferencesStateChange() {
        launch {
            // A colour change is kept in its field, which a later ShowAllEvent sends, and pushed to
            // the UI as an event. A swipe change only updates the field, which is read when a
            // swipe happens.
            mainInteractor.preferencesRepository.observeChanges()
                .flowOn(Dispatchers.IO)
                .collect { change ->
                    when (change) {
                        is MainPreferenceChange.Colors -> {
                            colors = change.colors
                            event.emit(UiEvent.UpdateColorsEvent(change.colors))
                        }

                        is MainPreferenceChange.Swipe -> {
                            isSwipeEnabled = change.isSwipeEnabled
                        }
                    }
                }
        }
    }

    /**
     * Copies two groups: the shared defaults (colors, swipe) and the screen's own saved state.
     * Only loadData calls it, right after the first fetch, so it overwrites any values set on
     * these fields before then.
     */
    private fun setupSettings(
        data: MainDataResult,
    ) {
        val settings = data.defaultPreferences
        colors = settings.colors
        isSwipeEnabled = settings.isSwipeEnabled

        val folderPreferences = data.preferences
        folderNameService = folderPreferences.folderNameService
        folderName = folderPreferences.folderName
        sort = folderPreferences.sort
        colorTheme = folderPreferences.colorTheme
        timeForRek = folderPreferences.timeForRek
        folderSort = folderPreferences.folderSort
        isFirstLaunch = folderPreferences.isFirstLaunch
        scrollPosition = folderPreferences.scrollPosition
    }

    /**
     * Changes only the fields; the callers run selectCurrentFolder afterwards so the folder flags
     * follow.
     */
    internal fun updateCurrentFolderPreferences(
        newFolderNameService: String?,
        newFolderName: String?
    ) {
        folderNameService = newFolderNameService
        folderName = newFolderName
    }

    /**
     * Refills the list instead of replacing it, then reapplies the selection flags to the new
     * Folder objects. If currentData is null, both steps do nothing.
     */
    internal fun updateCurrentFoldersData(
        newFolders: List<Folder>
    ) {
        currentData?.folders?.run {
            clear()
            addAll(newFolders)
        }
        selectCurrentFolder()
    }

    private fun updateCurrentNotesData(
        newNotes: List<Note>
    ) {
        currentData?.notes?.run {
            clear()
            addAll(newNotes)
        }
    }

    /**
     * The folder fields must be updated before the folder list, because updateCurrentFoldersData
     * calls selectCurrentFolder, which reads folderNameService. FoldersChangedEvent is emitted
     * only after all three updates finish.
     */
    internal suspend fun handleFolderChanges(
        newFolderNameService: String?,
        newFolderName: String?,
        folderDataResult: FolderDataResult
    ) {
        withContext(Dispatchers.Default) {
            updateCurrentFolderPreferences(
                newFolderNameService = newFolderNameService,
                newFolderName = newFolderName,
            )
            updateCurrentFoldersData(
                newFolders = folderDataResult.folders
            )
            updateCurrentNotesData(
                newNotes = folderDataResult.notes
            )
        }
        event.emit(UiEvent.FoldersChangedEvent)
    }

    /**
     * isExpandToolbar travels unchanged into ShowNotesEvent; only notesRequest and notesSort can
     * make it true.
     */
    private suspend fun handleNoteChanges(
        newNotes: List<Note>,
        isExpandToolbar: Boolean = false
    ) {
        withContext(Dispatchers.Default) {
            updateCurrentNotesData(
                newNotes = newNotes
            )
        }
        event.emit(UiEvent.ShowNotesEvent(isExpandToolbar))
    }

    /**
     * Marks the folder whose tableName equals folderNameService and clears every other flag. If no
     * table matches, for example while folderNameService is null, no folder is selected.
     */
    internal fun selectCurrentFolder() {
        currentData?.folders?.forEach { folder ->
            folder.isSelected = folder.tableName == folderNameService
        }
    }

    /**
     * A toast event is emitted before ErrorHandledEvent; the toast text is the exception message
     * and may be null.
     */
    override suspend fun handleError(e: Throwable) {
        event.emit(UiEvent.ShowToastEvent(e.message))
        event.emit(UiEvent.ErrorHandledEvent)
    }

    fun getScrollPosition(): Int {
        return scrollPosition
    }

    fun setScrollPosition(scrollPosition: Int) {
        Log.d("RV_SCROLL", "setScrollPosition - scrollPosition = $scrollPosition")
        this.scrollPosition = scrollPosition
    }

    fun getCurrentFolders():List<Folder> {
        // Returns the live cached list, or a new empty list before loadData has run.
        return currentData?.folders ?: emptyList()
    }

    fun getCurrentNotes():List<Note> {
        return currentData?.notes ?: emptyList()
    }

    fun isRecycleBin(): Boolean {
        return folderNameService == "recycle_bin"
    }

    /**
     * Only the first call that finds no cached data fetches anything. Later calls just emit
     * ShowAllEvent again, with the second argument set to false and the current colors.
     */
    fun loadData() {
        launch {
            val isDataNotPresented = currentData == null
            if (isDataNotPresented) {
                val mainData = withContext(Dispatchers.IO) {
                    getMainDataCoroutine(
                        mainInteractor = mainInteractor,
                        localizedFolderNames = localizedFolderNames
                    )
                }
                currentData = mainData

                setupSettings(
                    data = mainData
                )

                withContext(Dispatchers.Default) {
                    selectCurrentFolder()
                }
            }
            // isDataNotPresented tells the UI whether this emission followed a fresh load.
            event.emit(UiEvent.ShowAllEvent(colors, isDataNotPresented))
        }
    }

    /**
     * The fields are read when the coroutine runs, not at fetch time. colors and isSwipeEnabled
     * are not part of MainPreferences and are not written here.
     */
    fun savePreferences() {
        launch {
            val mainPreferences = MainPreferences(
                timeForRek = timeForRek,
                sort = sort,
                colorTheme = colorTheme,
                folderNameService = folderNameService,
                folderSort = folderSort,
                isFirstLaunch = isFirstLaunch,
                scrollPosition = scrollPosition,
                folderName = folderName
            )
            withContext(Dispatchers.IO) {
                savePreferencesCoroutine(
                    mainInteractor = mainInteractor,
                    mainPreferences = mainPreferences
                )
            }
        }
    }

    /**
     * Reloads the open folder's notes with the current sort.
     */
    fun notesRequest(isExpandToolbar: Boolean) {
        launch {
            val newNotes = withContext(Dispatchers.IO) {
                receiveAllNotesCoroutine(
                    mainInteractor = mainInteractor,
                    folderNameService = folderNameService,
                    sort = sort
                )
            }
            handleNoteChanges(
                newNotes = newNotes,
                isExpandToolbar = isExpandToolbar
            )
        }
    }

    /**
     * The new sort is stored before the query, so the field changes even if the query throws. The
     * toolbar is always expanded afterwards.
     */
    fun notesSort(
        newSort: Int
    ) {
        launch {
            sort = newSort
            val newNotes = withContext(Dispatchers.IO) {
                receiveAllNotesCoroutine(
                    mainInteractor = mainInteractor,
                    folderNameService = folderNameService,
                    sort = newSort
                )
            }
            handleNoteChanges(
                newNotes = newNotes,
                isExpandToolbar = true
            )
        }
    }

    /**
     * Loads no notes: it resets the scroll, switches the current folder, updates the selection
     * flags and emits FolderSelectedEvent.
     */
    fun onFolderClick(
        newFolderNameService: String?,
        newFolderName: String?
    ) {
        launch {
            withContext(Dispatchers.Default) {
                scrollPosition = 0
                updateCurrentFolderPreferences(
                    newFolderNameService = newFolderNameService,
                    newFolderName = newFolderName,
                )
                selectCurrentFolder()
            }
            event.emit(UiEvent.FolderSelectedEvent)
        }
    }

    /**
     * The table name comes from the result, while the shown name is the text the user entered.
     */
    fun createFolder(
        folderName: String
    ) {
        launch {
            val folderDataResult = withContext(Dispatchers.IO) {
                createFolderCoroutine(
                    mainInteractor = mainInteractor,
                    newFolderName = folderName,
                    localizedFolderNames = localizedFolderNames,
                    folderSort = folderSort,
                    sort = sort
                )
            }
            handleFolderChanges(
                newFolderNameService = folderDataResult.folderNameService,
                newFolderName = folderName,
                folderDataResult = folderDataResult
            )
        }
    }

    /**
     * oldName becomes folderNameService, so the selection is matched against it, while newName
     * becomes the shown folder name.
     */
    fun renameFolder(
        oldName: String?,
        newName: String?
    ) {
        launch {
            val folderDataResult = withContext(Dispatchers.IO) {
                renameFolderCoroutine(
                    mainInteractor = mainInteractor,
                    oldName = oldName,
                    newName = newName,
                    localizedFolderNames = localizedFolderNames,
                    folderSort = folderSort,
                    sort = sort
                )
            }
            handleFolderChanges(
                newFolderNameService = oldName,
                newFolderName = newName,
                folderDataResult = folderDataResult
            )
        }
    }

    fun deleteFolder(
        folderName: String?
    ) {
        launch {
            // After deletion the first folder becomes the current one
            val folderNameService = "table1"

            val folderDataResult = withContext(Dispatchers.IO) {
                deleteFolderCoroutine(
                    mainInteractor = mainInteractor,
                    folderName = folderName,
                    folderNameService = folderNameService,
                    localizedFolderNames = localizedFolderNames,
                    folderSort = folderSort,
                    sort = sort
                )
            }
            // The shown name is entry 0 of localizedFolderNames, paired with the fixed "table1"
            // table name chosen above.
            handleFolderChanges(
                newFolderNameService = folderNameService,
                newFolderName = localizedFolderNames[0],
                folderDataResult = folderDataResult
            )
        }
    }

    /**
     * The open folder is left out of the list. The names array is built from the same filtered
     * list, so names[i] belongs to foldersList[i].
     */
    fun loadFoldersForDialog(
        noteId: Int
    ) {
        launch {
            val listFolders = mainInteractor.receiveAllFoldersSuspend(
                localizedFolderNames,
                folderSort
            )
            val (foldersList: List<Folder>, folderNamesArray: Array<String>) =
                withContext(Dispatchers.Default) {
                    val allFolders = listFolders.filter { it.tableName != folderNameService }
                    allFolders to allFolders.map { it.folderName }.toTypedArray()
                }
            event.emit(
                UiEvent.ShowFoldersEvent(
                    noteId = noteId,
                    foldersList = foldersList,
                    names = folderNamesArray
                )
            )
        }
    }

    /**
     * id -1 is passed for the new entity, and the id returned by createEmptyNoteCoroutine is the
     * one sent in StartNoteEvent. The note goes into the open folder with empty theme and content.
     */
    fun createEmptyNote() {
        launch {
            val noteEntity = withContext(Dispatchers.Default) {
                NoteEntity(
                    id = -1,
                    theme = "",
                    content = "",
                    dateTime = dateInteractor.currentDate(),
                    color = "color0",
                    dateSort = System.currentTimeMillis(),
                    null,
                    tableNameService = folderNameService,
                    tableName = folderName
                )
            }

            val noteId = withContext(Dispatchers.IO) {
                createEmptyNoteCoroutine(
                    mainInteractor = mainInteractor,
                    noteEntity = noteEntity
                )
            }
            event.emit(UiEvent.StartNoteEvent(noteId))
        }
    }

    /**
     * The refreshed list is emitted before the hint toast, and the hint may be null.
     */
    fun swipe(
        noteId: Int,
        swipeHint: String?
    ) {
        launch {
            val newNotes = withContext(Dispatchers.IO) {
                swipeNoteCoroutine(
                    mainInteractor = mainInteractor,
                    folderNameService = folderNameService,
                    noteId = noteId,
                    sort = sort
                )
            }
            handleNoteChanges(
                newNotes = newNotes
            )
            event.emit(UiEvent.ShowToastEvent(swipeHint))
        }
    }

    /**
     * The note goes to the fixed "recycle_bin" target, the same value isRecycleBin checks, and the
     * current sort orders the returned list.
     */
    fun deleteNote(
        noteId: Int
    ) {
        launch {
            val newNotes = withContext(Dispatchers.IO) {
                deleteNoteCoroutine(
                    mainInteractor = mainInteractor,
                    recycleBin = "recycle_bin",
                    noteId = noteId,
                    sort = sort
                )
            }
            handleNoteChanges(
                newNotes = newNotes
            )
        }
    }

    /**
     * Moves the note from the open folder to the chosen folder's table. The returned list reflects
     * the open folder.
     */
    fun removeNoteToFolder(
        noteId: Int,
        folder: Folder
    ) {
        launch {
            val newNotes = withContext(Dispatchers.IO) {
                removeNoteToFolderCoroutine(
                    mainInteractor = mainInteractor,
                    noteId = noteId,
                    folderNameService = folderNameService,
                    tableName = folder.tableName,
                    folderName = folder.folderName,
                    sort = sort
                )
            }
            handleNoteChanges(
                newNotes = newNotes
            )
        }
    }

    /**
     * The open folder is passed as the recycle bin, and the cached notes list itself is handed
     * over. The folder selection stays the same afterwards.
     */
    fun restoreAllNotes() {
        launch {
            val folderDataResult = withContext(Dispatchers.IO) {
                restoreAllNotesCoroutine(
                    mainInteractor = mainInteractor,
                    notesList = getCurrentNotes(),
                    recycleBin = folderNameService,
                    localizedFolderNames = localizedFolderNames,
                    folderSort = folderSort,
                    sort = sort
                )
            }
            handleFolderChanges(
                newFolderNameService = folderNameService,
                newFolderName = folderName,
                folderDataResult = folderDataResult
            )
        }
    }

    /**
     * Like restoreAllNotes but for one note id: the open folder is passed as the recycle bin, and
     * the current folder is kept afterwards.
     */
    fun restoreNote(noteId: Int) {
        launch {
            val folderDataResult = withContext(Dispatchers.IO) {
                restoreNoteCoroutine(
                    mainInteractor = mainInteractor,
                    noteId = noteId,
                    recycleBin = folderNameService,
                    localizedFolderNames = localizedFolderNames,
                    folderSort = folderSort,
                    sort = sort
                )
            }
            handleFolderChanges(
                newFolderNameService = folderNameService,
                newFolderName = folderName,
                folderDataResult = folderDataResult
            )
        }
    }

    /**
     * Empties the open folder through clearRecycleBinCoroutine and shows the notes list it
     * returns.
     */
    fun clearRecycleBin() {
        launch {
            val newNotes = withContext(Dispatchers.IO) {
                clearRecycleBinCoroutine(
                    mainInteractor = mainInteractor,
                    folderNameService = folderNameService,
                    sort = sort
                )
            }
            handleNoteChanges(
                newNotes = newNotes
            )
        }
    }

    /**
     * Switches the order, e.g. 0 becomes 1 and 1 becomes 0; any other value becomes 0. The folders
     * are fetched again in the new order, and the selection is reapplied before
     * UpdateFoldersEvent.
     */
    fun sortFolders() {
        launch {
            folderSort = if (folderSort == 0) 1 else 0
            val newFolders =
                mainInteractor.receiveAllFoldersSuspend(localizedFolderNames, folderSort)
            withContext(Dispatchers.Default) {
                updateCurrentFoldersData(
                    newFolders = newFolders
                )
            }
            event.emit(UiEvent.UpdateFoldersEvent)
        }
    }

    /**
     * A null list launches nothing further; otherwise the given notes are saved against the open
     * folder.
     */
    fun saveManualSort(list: List<Note>?) {
        launch {
            list?.run {
                withContext(Dispatchers.IO) {
                    saveManualSortCoroutine(
                        list = list,
                        mainInteractor = mainInteractor,
                        folderNameService = folderNameService
                    )
                }
            }
        }
    }

    /**
     * Changes the in-memory flag only; it reaches storage at the next savePreferences.
     */
    fun setNotFirstLaunch() {
        isFirstLaunch = false
    }

}
