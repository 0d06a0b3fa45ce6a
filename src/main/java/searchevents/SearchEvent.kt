/*
 * One-off messages from search to its fragment, each class carrying the data for one screen
 * update.
 */
package searchevents

import app.model.SearchResult
import model.Folder

/**
 * What SearchViewModel tells SearchFragment.
 */
sealed class SearchEvent {
    class SearchResults(val results: List<SearchResult>) : SearchEvent()
    class Error(val message: String?) : SearchEvent()
    object Idle : SearchEvent()
    class Settings(val colors: String, val colorTheme: Int) : SearchEvent()
    /**
     * Carries what a folder-choice dialog needs for noteId, including the folder the note is in
     * now.
     */
    class FoldersForDialog(
        val noteId: Int,
        val folders: List<Folder>,
        val titles: Array<String>,
        val currentFolderNameService: String,
    ) : SearchEvent()
    object NoteRemoved : SearchEvent()
}
