package app.notes.main.model

import app.preferences.MainDefaultPreferences
import app.preferences.MainPreferences
import model.Folder
import model.Note

/**
 * Everything the main screen shows at start; the lists are refilled in place afterwards.
 */
data class MainDataResult(
    val defaultPreferences: MainDefaultPreferences,
    val preferences: MainPreferences,
    val folders: MutableList<Folder>,
    val notes: MutableList<Note>,
)
