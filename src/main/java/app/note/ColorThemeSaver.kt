/*
 * Stores one color theme under the "colorTheme" preferences key and returns whether the
 * synchronous commit succeeded.
 */
package app.note

class ColorThemeSaver (private val noteInteractor: NoteInteractor,
                       private val colorTheme: Int) {
    fun save(): Boolean {
        val preferencesEditor = noteInteractor.preferencesRepository.variablesPreferencesValue.edit()
        preferencesEditor.putInt("colorTheme", colorTheme)
        return preferencesEditor.commit()
    }
}
