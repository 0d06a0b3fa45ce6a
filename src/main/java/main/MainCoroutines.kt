/*
 * Suspend wrappers that the main screen's view model calls. Most of them build one of the
 * app.notes.main coroutine classes and return its execute result, where allowed replacing a null
 * folder or name with a default first. The swipe, preference-save and manual-sort jobs work on the
 * dao or the preferences repository directly. Sort settings come from the caller, and each job
 * returns the note list or folder data the screen shows next.
 */
package main

import app.model.NoteEntity
import app.notes.main.ClearRecycleBinCoroutine
import app.notes.main.CreateEmptyNoteCoroutine
import app.notes.main.CreateFolderCoroutine
import app.notes.main.DeleteFolderCoroutine
import app.notes.main.DeleteNoteCoroutine
import app.notes.main.GetMainDataCoroutine
import app.notes.main.MainInteractor
import app.notes.main.ReceiveAllNotesCoroutine
import app.notes.main.RemoveNoteToFolderCoroutine
import app.notes.main.RenameFolderCoroutine
import app.notes.main.RestoreAllNotesCoroutine
import app.notes.main.RestoreNoteCoroutine
import app.notes.main.model.FolderDataResult
import app.notes.main.model.MainDataResult
import app.preferences.MainPreferences
import com.google.gson.Gson
import model.Note

// The main screen's database and preference jobs, as MainViewModel calls them on Dispatchers.IO.
// A null folder stands for the main folder, the default of the saved preferences.

private const val MAIN_TABLE = "table1"

suspend fun getMainDataCoroutine(mainInteractor: MainInteractor, localizedFolderNames: Array<String>): MainDataResult =
    GetMainDataCoroutine(mainInteractor, localizedFolderNames).execute()

/**
 * Writes the preferences through the shared repository, with no coroutine class in between.
 */
suspend fun savePreferencesCoroutine(mainInteractor: MainInteractor, mainPreferences: MainPreferences) =
    mainInteractor.preferencesRepository.saveVariables(mainPreferences)

/**
 * A null folder reads table1, so receiveAllNotesCoroutine(interactor, null, sort) lists table1's
 * notes.
 */
suspend fun receiveAllNotesCoroutine(mainInteractor: MainInteractor, folderNameService: String?, sort: Int): List<Note> =
    ReceiveAllNotesCoroutine(mainInteractor, folderNameService ?: MAIN_TABLE, sort).execute()

suspend fun createFolderCoroutine(
    mainInteractor: MainInteractor, newFolderName: String, localizedFolderNames: Array<String>, folderSort: Int, sort: Int
): FolderDataResult =
    CreateFolderCoroutine(mainInteractor, newFolderName, localizedFolderNames, folderSort, sort).execute()

/**
 * A null old name renames table1, and a null new name is passed on as an empty string.
 */
suspend fun renameFolderCoroutine(
    mainInteractor: MainInteractor, oldName: String?, newName: String?,
    localizedFolderNames: Array<String>, folderSort: Int, sort: Int
): FolderDataResult =
    RenameFolderCoroutine(mainInteractor, oldName ?: MAIN_TABLE, newName ?: "", localizedFolderNames, folderSort, sort).execute()

// folderName is the table to drop and folderNameService the table shown afterwards, while the
// class takes them the other way round.
suspend fun deleteFolderCoroutine(
    mainInteractor: MainInteractor, folderName: String?, folderNameService: String,
    localizedFolderNames: Array<String>, folderSort: Int, sort: Int
): FolderDataResult =
    DeleteFolderCoroutine(mainInteractor, folderName ?: "", folderNameService, localizedFolderNames, folderSort, sort).execute()

/**
 * Returns the id that CreateEmptyNoteCoroutine reports for the stored entity.
 */
suspend fun createEmptyNoteCoroutine(mainInteractor: MainInteractor, noteEntity: NoteEntity): Int =
    CreateEmptyNoteCoroutine(mainInteractor, noteEntity).execute()

// A swiped note goes to the recycle bin; the folder's notes are read again.
suspend fun swipeNoteCoroutine(mainInteractor: MainInteractor, folderNameService: String?, noteId: Int, sort: Int): List<Note> {
    // The same table is used for both the move and the reload, so the list that comes back is the
    // folder the note left.
    val table = folderNameService ?: MAIN_TABLE
    // The move happens before the query, so the returned list already reflects it.
    mainInteractor.dao.moveToRecycleBin(id = noteId, table = table)
    return mainInteractor.queryNotesSorted(sort, table)
}

/**
 * recycleBin is passed on as given, with no default.
 */
suspend fun deleteNoteCoroutine(mainInteractor: MainInteractor, recycleBin: String, noteId: Int, sort: Int): List<Note> =
    DeleteNoteCoroutine(mainInteractor, recycleBin, noteId, sort).execute()

/**
 * Only the source folder gets the table1 default; tableName and folderName must be supplied.
 */
suspend fun removeNoteToFolderCoroutine(
    mainInteractor: MainInteractor, noteId: Int, folderNameService: String?, tableName: String, folderName: String, sort: Int
): List<Note> =
    RemoveNoteToFolderCoroutine(mainInteractor, noteId, folderNameService ?: MAIN_TABLE, tableName, folderName, sort).execute()

/**
 * notesList is handed on unchanged, and a null recycleBin becomes table1.
 */
suspend fun restoreAllNotesCoroutine(
    mainInteractor: MainInteractor, notesList: List<Note>, recycleBin: String?,
    localizedFolderNames: Array<String>, folderSort: Int, sort: Int
): FolderDataResult =
    RestoreAllNotesCoroutine(mainInteractor, notesList, recycleBin ?: MAIN_TABLE, localizedFolderNames, folderSort, sort).execute()

/**
 * A null recycleBin becomes table1, as in the restore-all job.
 */
suspend fun restoreNoteCoroutine(
    mainInteractor: MainInteractor, noteId: Int, recycleBin: String?,
    localizedFolderNames: Array<String>, folderSort: Int, sort: Int
): FolderDataResult =
    RestoreNoteCoroutine(mainInteractor, noteId, recycleBin ?: MAIN_TABLE, localizedFolderNames, folderSort, sort).execute()

/**
 * A null folder clears against table1.
 */
suspend fun clearRecycleBinCoroutine(mainInteractor: MainInteractor, folderNameService: String?, sort: Int): List<Note> =
    ClearRecycleBinCoroutine(mainInteractor, folderNameService ?: MAIN_TABLE, sort).execute()

// The manual order is a JSON array of the note ids under the folder's name in "ManualSort", as
// MainInteractor.queryNotesSorted reads it.
suspend fun saveManualSortCoroutine(list: List<Note>, mainInteractor: MainInteractor, folderNameService: String?) {
    // commit blocks until written, so the order is stored before the function returns. For
    // example, notes with ids 5, 2 and 9 store "[5,2,9]".
    mainInteractor.preferencesRepository.manualSortPreferences.value.edit()
        .putString(folderNameService ?: MAIN_TABLE, Gson().toJson(list.map { it.id }))
        .commit()
}
