package utils

object CommonUtils {
    /**
     * The title to store: the typed one, or without it the first 50 characters of the text
     * followed by "...".
     */
    fun resolveTheme(theme: String?, content: String): String =
        if (theme.isNullOrEmpty()) content.take(50) + "..." else theme
}
