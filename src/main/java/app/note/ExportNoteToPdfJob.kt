/*
 * Renders note text into a PdfDocument one page at a time and writes the document to a content
 * URI. The text is cut after each whitespace character, and each call to PdfExporter.createPage
 * reports how many pieces it placed, so the next page starts from the first piece that did not
 * fit.
 */
package app.note

import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.util.Log
import app.export.PdfExporter

internal class ExportNoteToPdfJob(
    private val fontSizeLevel: Int, private val interactor: NoteInteractor, private val uri: Uri, private val content: String
) {
    suspend operator fun invoke() {
        // Maps the font level to a text size: level 2 gives 16f, and any unlisted level, such as
        // 4, gives 18f.
        val fontSize = when (fontSizeLevel) {
            0 -> 24f
            1 -> 12f
            2 -> 16f
            3 -> 20f
            else -> 18f
        }
        val ioSaf = interactor.ioDbSaf
        try {
            Log.d("exportToPdf", "start")
            val document = PdfDocument()
            // Split after every whitespace character, keeping the separators
            val pieces = Regex("((?<=[\\s\\u0085\\p{Z}]))").split(content)
            val wordsCount = pieces.size
            var page = 1
            var i = 0

            while (i < wordsCount) {
                Log.d("exportToPdf", "while - $i")
                // Each page is offered every remaining piece from i to the end, and createPage
                // decides how many it uses.
                val intRange = i until wordsCount
                val wordsPage: List<String> = if (intRange.isEmpty()) {
                    emptyList()
                } else {
                    pieces.subList(intRange.first, intRange.last + 1).toList()
                }

                // The loop moves forward only by the count that createPage returns, so each page
                // must consume at least one piece.
                i += PdfExporter.createPage(
                    document = document, pageNumber = page++, lines = wordsPage, textSize = fontSize
                )
            }
            // If openOutputStream returns null, nothing is written, but the document is still
            // closed.
            val openOutputStream = ioSaf.context.applicationContext.contentResolver.openOutputStream(uri)
            openOutputStream?.use {
                document.writeTo(it)
            }
            document.close()
        } catch (exception: Exception) {
            Log.e("exportToPdf", exception.toString())
            // The caller reports success only when this returns.
            throw exception
        }
    }
}
