/*
 * Runs the search screen. loadData fetches the search setup data once on the IO dispatcher, caches
 * its folders in tables, and emits the colour settings. searchText then feeds queries into a
 * debounced flow, started from init, which searches those tables and emits the results on event.
 * The folder dialog, moving a note and error handling report through the same event flow. Queries
 * are ignored until loadData has filled tables.
 */
package com.fendarix.x.notepad.ui.search

import com.fendarix.x.notepad.ui.base.BaseCoroutineViewModel
import app.search.InitSearchDataCoroutine
import app.search.RemoveNoteToFolderCoroutine
import app.search.SearchInteractor
import foldernames.FolderNamesInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import app.searchstate.SearchInitData
import searchevents.SearchEvent
import model.Folder

class SearchViewModel(
    private val interactor: SearchInteractor,
    private val folderNamesInteractor: FolderNamesInteractor
) : BaseCoroutineViewModel() {

    val event = MutableSharedFlow<SearchEvent>()

    internal val tables = mutableListOf<Folder>()
    private var currentData: SearchInitData? = null
    private var colorTheme = 0
    internal var folderSort = 0

    private var colors = "0"

    internal val localizedFolderNames
            by lazy { folderNamesInteractor.getFolderNames() }

    /**
     * A spare buffer slot lets the non-suspending tryEmit in searchText keep one query instead of
     * failing while the collector is busy.
     */
    private val searchEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)

    init {
        collectSearchEvent()
    }

    private fun collectSearchEvent() {
        launch {
            // Only text left unchanged for 500 ms is searched, and mapLatest cancels a running
            // search when newer text arrives; empty text gives an empty list without calling the
            // interactor.
            searchEvent
                .debounce(500L)
                .mapLatest { if (it.isEmpty()) emptyList() else interactor.search(it, tables) }
                .collect { event.emit(SearchEvent.SearchResults(it)) }
        }
    }

    private fun setupSettings(data: SearchInitData) {
        colors = data.defaultPreferences.colors
        data.preferences.let { preferences ->
            colorTheme = preferences.colorTheme
            folderSort = preferences.folderSort
        }
    }

    /**
     * An Idle event follows each Error event.
     */
    override suspend fun handleError(error: Throwable) {
        event.emit(SearchEvent.Error(error.message))
        event.emit(SearchEvent.Idle)
    }

    fun loadData() {
        launch {

            // The data is loaded only once per view model, so later calls just emit the cached
            // settings again.
            if (currentData == null) {
                val data = withContext(Dispatchers.IO) { InitSearchDataCoroutine(interactor).execute() }
                currentData = data
                // Clearing first keeps tables an exact copy of data.folders if this block runs
                // again.
                tables.clear()
                tables.addAll(data.folders)
                setupSettings(data)
            }

            event.emit(SearchEvent.Settings(colors, colorTheme))
        }
    }

    fun loadFoldersForDialog(noteId: Int, currentFolderNameService: String) {
        launch {
            interactor.receiveAllFoldersSuspend(localizedFolderNames, folderSort).let { folders ->
                withContext(Dispatchers.Default) {
                    // The current folder and the recycle bin are not offered as targets
                    folders
                        .filter { it.tableName != currentFolderNameService && it.tableName != "recycle_bin" }
                        .let { folders ->
                            folders to folders.map { it.folderName }.toTypedArray()
                        }
                }.apply {
                    // first holds the filtered folders and second holds their names in the same
                    // order, so an index picked from the names maps to the folder.
                    event.emit(SearchEvent.FoldersForDialog(noteId, first, second, currentFolderNameService))
                }
            }
        }
    }

    fun removeNoteToFolder(noteId: Int, toFolder: Folder, currentFolderNameService: String, currentSearchText: String) {
        launch {
            withContext(Dispatchers.IO) {
                RemoveNoteToFolderCoroutine(interactor, noteId, currentFolderNameService, toFolder.tableName, toFolder.folderName).execute()
            }.also {
                // Runs the current query again through the debounced flow, so the results reflect
                // the moved note.
                searchText(currentSearchText)
                event.emit(SearchEvent.NoteRemoved)
            }
        }
    }

    fun searchText(text: String) {
        // Queries are dropped until loadData has filled tables.
        if (tables.isNotEmpty()) {
            searchEvent.tryEmit(text)
        }
    }

    fun setColorTheme(colorTheme: Int) {
        this.colorTheme = colorTheme
    }
}
