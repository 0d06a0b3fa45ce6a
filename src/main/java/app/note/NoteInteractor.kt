package app.note

import android.content.ContentValues
import app.export.PdfExporter
import app.provider.PreferencesRepository
import app.db.DatabaseHelper
import app.db.NoteDao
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
        // Locking on the shared dao keeps concurrent updates through it from interleaving.
        synchronized(dao) {
            val db = DatabaseHelper.getInstance(dao.context).writableDatabase
            // Создаем класс со значениями который будут записаны как аргументы
            val values = ContentValues()

            values.put("theme", noteItem.theme)

            var contentTrim = noteItem.content

            // Blank or whitespace-only content is left out, so the stored content stays unchanged
            // instead of being cleared.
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


            // The target table comes from each note's tableNameService. If no row matches _id,
            // nothing changes and no error is raised.
            db.update(
                noteItem.tableNameService,
                values,
                "_id = ?",
                arrayOf(noteItem.id.toString())
            )
        }
    }

}
