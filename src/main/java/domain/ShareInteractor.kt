package domain

import app.component.ContextComponent
import app.database.NoteDao
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import utils.CommonUtils

/**
 * The note made from a shared text: its new id, its title and its text.
 */
data class SharedNote(val noteId: Int, val title: String, val content: String?)

/**
 * Stores a shared text as a new note in the main folder, titled as the editor titles a note
 * saved without a title.
 */
class ShareInteractor(val dao: NoteDao, private val dateInteractor: ContextComponent) {

    fun createNote(text: String): SharedNote {
        val note = NoteEntity(
            id = -1,
            theme = CommonUtils.resolveTheme(null, text),
            content = text,
            dateTime = dateInteractor.currentDate(),
            color = "color0",
            dateSort = System.currentTimeMillis(),
            password = null,
            tableNameService = "table1",
            tableName = dao.context.getString(R.string.main)
        )
        return SharedNote(dao.createEmptyNote(note), note.theme, note.content)
    }
}
