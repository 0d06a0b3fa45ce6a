/*
 * Holds note defaults: linkify options, colors string, auto-save and hide-FAB flags.
 */
package app.preferences

data class NoteDefaultPreferences(
    val linkify: NoteLinkifySettings,
    val colors: String,
    val isAutoSave: Boolean,
    val isHideFab: Boolean
)
