/*
 * Pairs a colors string with a swipe-enabled flag as default preferences.
 */
package app.preferences

data class MainDefaultPreferences(
    val colors: String,
    val isSwipeEnabled: Boolean
)
