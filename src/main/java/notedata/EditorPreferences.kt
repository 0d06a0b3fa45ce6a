package notedata

/**
 * Text size index (0..3) and colour theme index of the note editor.
 */
data class EditorPreferences(
    val textSize: Int,
    val colorTheme: Int
)
