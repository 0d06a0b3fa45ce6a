/*
 * Stores one text size under the "textSize" preferences key and returns whether the synchronous
 * commit succeeded.
 */
package app.note

class TextSizeSaver(private val noteInteractor: NoteInteractor, private val textSize: Int) {
    fun save(): Boolean {
        val preferencesEditor = noteInteractor.preferencesRepository.variablesPreferencesValue.edit()
        preferencesEditor.putInt("textSize", textSize)
        return preferencesEditor.commit()

    }
}
