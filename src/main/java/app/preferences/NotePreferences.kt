/*
 * Both fields default to null, so NotePreferences() sets neither text size nor theme.
 */
package app.preferences

data class NotePreferences(
    val textSize: Int? = null,
    val colorTheme: Int? = null
)
