/*
 * Combines the main default preferences with the main preferences into one value.
 */
package app.preferences

data class MainSettings(
    val defaultPreferences: MainDefaultPreferences,
    val preferences: MainPreferences
)
