package notedata

/**
 * The note screen's settings: colour style "0"/"1"/"2", Linkify mask, autosave, and hiding the
 * save button while the keyboard is open.
 */
data class DefaultPreferences(
    val colorStyle: String,
    val linkifyMask: Int,
    val isAutoSave: Boolean,
    val isKeyboardListenerEnabled: Boolean
)
