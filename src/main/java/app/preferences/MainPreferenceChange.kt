/*
 * Models a single preference change as a subclass, such as colors or swipe.
 */
package app.preferences

sealed class MainPreferenceChange {
    data class Colors(val colors: String) : MainPreferenceChange()
    data class Swipe(val isSwipeEnabled: Boolean) : MainPreferenceChange()
}
