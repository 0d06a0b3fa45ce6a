/*
 * Entry point for search work: each suspend method runs its helper's blocking dao call on
 * Dispatchers.IO and returns that helper's result.
 */
package app.search

import app.database.NoteDao
import model.Folder
import app.provider.PreferencesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchInteractor internal constructor(
    internal val dao: NoteDao,
    internal val preferencesRepository: PreferencesRepository
) {
    internal suspend fun receiveAllFoldersSuspend(localizedFolderNames: Array<String>?, folderSort: Int) = withContext(Dispatchers.IO) {
        ReceiveAllFoldersCoroutine(this@SearchInteractor, localizedFolderNames, folderSort).execute()
    }

    /**
     * Results keep the order of the folders passed in.
     */
    internal suspend fun search (query: String , folders: List<Folder>) = withContext(Dispatchers.IO) { SearchCoroutine(this@SearchInteractor, query, folders).execute() }
}
