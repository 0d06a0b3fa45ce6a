/*
 * Bundles nullable folder names, sort codes, theme, timeForRek, first-launch flag and scroll
 * position.
 */
package app.preferences

data class MainPreferences(
    val folderNameService: String?,
    val folderName: String?,
    val sort: Int,
    val colorTheme: Int,
    val timeForRek: Long,
    val folderSort: Int,
    val isFirstLaunch: Boolean,
    val scrollPosition: Int
)
