/*
 * Groups the note screen's general settings with its editor settings.
 */
package notedata

data class NoteDetail(
    val defaultPreferences: DefaultPreferences,
    val editorPreferences: EditorPreferences
)
