/*
 * Loads the saved main settings, then uses them to fetch the folder list in the folder sort and
 * the last folder's notes in the note sort, packaging everything with the defaults.
 */
package app.notes.main

import app.notes.main.model.MainDataResult

class GetMainDataCoroutine(
    private val interactor: MainInteractor,
    private val localizedFolderNames: Array<String>,
) {
    suspend fun execute(): MainDataResult {
        val data = interactor.preferencesRepository.getMainSettings()
        val prefs = data.preferences
        val folders = interactor.dao.getFolders(localizedFolderNames, prefs.folderSort)
        // When no folder is saved, the notes come from table1.
        val notes = interactor.queryNotesSorted(prefs.sort, prefs.folderNameService ?: "table1")
        return MainDataResult(
            defaultPreferences = data.defaultPreferences,
            preferences = prefs,
            folders = folders,
            notes = notes,
        )
    }
}
