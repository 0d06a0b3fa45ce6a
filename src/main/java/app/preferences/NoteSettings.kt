/*
 * Combines the note defaults with the optional text size and theme preferences.
 */
package app.preferences

data class NoteSettings(
    val defaultPreferences: NoteDefaultPreferences,
    val preferences: NotePreferences
)
