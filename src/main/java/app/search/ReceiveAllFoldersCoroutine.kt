/*
 * Fetches the folder list from the dao, passing the optional localized names and the sort code
 * through unchanged.
 */
package app.search

import model.Folder

internal class ReceiveAllFoldersCoroutine(private val interactor: SearchInteractor, private val localizedFolderNames: Array<String>?, private val folderSort: Int) {
    fun execute(): List<Folder> {
        return this.interactor.dao.getFolders(localizedFolderNames, folderSort)
    }
}
