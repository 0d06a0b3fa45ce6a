/*
 * Writes the note text to the content URI through the app's content resolver, using the platform
 * default charset.
 */
package app.note

import android.net.Uri
import java.io.OutputStreamWriter

internal class ExportNoteToTxtJob(private val interactor: NoteInteractor, private val uri: Uri, private val content: String) {
    suspend operator fun invoke() {
        val ioSaf = interactor.ioDbSaf
        // A null stream skips the write without any error.
        val openOutputStream = ioSaf.context.applicationContext.contentResolver.openOutputStream(uri)
        openOutputStream?.use { it ->
            val writer = OutputStreamWriter(it)
            writer.use {
                it.write(content)
            }
        }
    }
}
