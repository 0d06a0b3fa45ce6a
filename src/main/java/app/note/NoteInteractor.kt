/*
 * Gives note screens one entry point. updateNote writes a note row directly through the database
 * helper. Each other operation builds a job or saver around this interactor and runs it at once.
 * Those objects reach the DAO, preferences and PDF exporter through this instance's public
 * properties. A null folder name becomes "table1" before its job is built.
 */
package app.note

import android.content.ContentValues
import android.net.Uri
import app.export.PdfExporter
import app.provider.PreferencesRepository
import app.database.DatabaseHelper
import app.database.NoteDao
import app.model.NoteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoteInteractor(
    val dao: NoteDao,
    val preferencesRepository: PreferencesRepository,
    val ioDbSaf: PdfExporter
) {

    //Обновлам заметку
    suspend fun updateNote(noteItem: NoteEntity): Unit = withContext(Dispatchers.IO) {
        // Locking on the shared DAO keeps this update from running alongside other blocks that
        // synchronize on the same DAO, although the write itself runs on the IO dispatcher.
        synchronized(dao) {
            val db = DatabaseHelper.getInstance(dao.context).writableDatabase
            // Создаем класс со значениями который будут записаны как аргументы
            val values = ContentValues()

            values.put("theme", noteItem.theme)

            var contentTrim = noteItem.content

            // Blank content, such as "" or "   ", is left out of the values. The update then keeps
            // the content_note already stored instead of erasing it.
            if (contentTrim == "" || contentTrim.trim()
                    .isEmpty()
            ) {
            } else {
                values.put("content_note", noteItem.content)
            }
            values.put("date_time", noteItem.dateTime)
            values.put("color", noteItem.color)
            values.put("date_sort", noteItem.dateSort)
            values.put("password", noteItem.password)
            values.put("table_name_service", noteItem.tableNameService)
            values.put("table_name", noteItem.tableName)


            // The table comes from the note's own tableNameService. The row is matched by its id
            // as a bound argument, and the count of updated rows is dropped.
            db.update(
                noteItem.tableNameService,
                values,
                "_id = ?",
                arrayOf(noteItem.id.toString())
            )
        }
    }

    suspend fun createNote(note: NoteEntity) = CreateNoteJob(this, note)()

    suspend fun exportNoteToPdf(fontSize: Int, uri: Uri, content: String) = ExportNoteToPdfJob(fontSize, this, uri, content)()

    suspend fun exportNoteToTxt(uri: Uri, content: String) = ExportNoteToTxtJob(this, uri, content)()

    suspend fun getNoteData(folderNameService: String?, noteId: Int) = GetNoteDataJob(this, folderNameService ?: "table1", noteId)()

    suspend fun deleteNoteToRecycleBin(folderNameService: String?, noteId: Int) = DeleteNoteToRecycleBinJob(this, folderNameService ?: "table1", noteId)()

    suspend fun deleteNote(folderNameService: String?, noteId: Int) = DeleteNoteJob(this, folderNameService ?: "table1", noteId)()

    suspend fun restoreNote(noteId: Int) = RestoreNoteJob(this, noteId)()

    fun saveTextSize(textSize: Int) = TextSizeSaver(this, textSize).save()

    fun saveColorTheme(colorTheme: Int) = ColorThemeSaver(this, colorTheme).save()
}
