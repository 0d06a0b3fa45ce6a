package domain

import android.net.Uri
import app.database.NoteDao
import app.export.PdfExporter

/**
 * Backup and restore of the notes database through document uris. Shares the one NoteDao and locks
 * on it, as the other interactors do.
 */
class Interactor(private val dao: NoteDao, private val pdfExporter: PdfExporter) {

    /**
     * Closes the database and writes the file at uri over it; the next use opens the new file.
     */
    fun overwriteDatabase(uri: Uri) {
        synchronized(dao) {
            val context = dao.context
            dao.helper.close()
            context.contentResolver.openInputStream(uri)!!.use { input ->
                context.getDatabasePath("myDataBase").outputStream().use { input.copyTo(it) }
            }
        }
    }

    fun writeDatabase(uri: Uri) = synchronized(dao) { pdfExporter.exportDatabase(uri) }

    fun getFileName(uri: Uri): String = pdfExporter.getDisplayName(uri) ?: uri.lastPathSegment.orEmpty()
}
