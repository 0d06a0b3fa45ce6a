package app.searchstate

import app.preferences.MainDefaultPreferences
import app.preferences.MainPreferences
import model.Folder

/**
 * The settings and folders the search screen starts with.
 */
data class SearchInitData(
    val defaultPreferences: MainDefaultPreferences,
    val preferences: MainPreferences,
    val folders: List<Folder>,
)
