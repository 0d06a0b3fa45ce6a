package app.export

import android.content.Context
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.text.DynamicLayout
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.util.Log
import java.io.File
import java.io.FileInputStream
import kotlin.math.roundToInt

class PdfExporter(val context: Context) {
    /**
     * Returns null when the query yields no cursor, no rows or no DISPLAY_NAME column
     * (getColumnIndex gives -1 then).
     */
    fun getDisplayName(uri: Uri): String? {
        val cursor: Cursor? = context.applicationContext.contentResolver.query(uri, null, null, null, null, null)
        cursor?.use {
            val column = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && it.moveToFirst()) {
                return it.getString(column)
            }
        }
        return null
    }

    /**
     * Copies the "myDataBase" file byte for byte to uri. If openOutputStream returns null, nothing
     * is written and no error is raised.
     */
    fun exportDatabase(uri: Uri) {
        val file = File(context.getDatabasePath("myDataBase").toString())
        FileInputStream(file).use { inputStream ->
            context.applicationContext.contentResolver.openOutputStream(uri)?.use { outputStream ->
                val buffer = ByteArray(1024)
                var len = inputStream.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                while (len > 0) {
                    outputStream.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
            }
        }
    }

    companion object {
        fun createPage(document: PdfDocument, pageNumber: Int, lines: List<String>, textSize: Float): Int {
            Log.d("exportToPdf", "createPage N$pageNumber")
            // Millimetres to PDF points (1 pt = 0.352778 mm), for A4: 210 mm gives 595 and 297 mm
            // gives 842. The 15 mm padding gives 43, so the content area is 756 points high.
            val pdfWidth = (210 / 0.352778).roundToInt()
            val pdfHeight = (297 / 0.352778).roundToInt()
            val padding = (15 / 0.352778).roundToInt()
            val pageArea = Rect(padding, padding, pdfWidth - padding, pdfHeight - padding)

            val pageInfo: PdfDocument.PageInfo = PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, pageNumber)
                .setContentRect(pageArea)
                .create()
            val page = document.startPage(pageInfo)
            val canvas = page.canvas

            val base = SpannableStringBuilder()
            val textPaint = TextPaint()
            textPaint.isAntiAlias = true
            textPaint.textSize = textSize
            textPaint.color = Color.BLACK
            val textAlignment = Layout.Alignment.ALIGN_NORMAL

            val canvasBounds = canvas.clipBounds
            val contentWidth = canvasBounds.width()

            // DynamicLayout reflows as base grows, so its height tracks the text appended so far.
            val dynamicLayout =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val builder = DynamicLayout.Builder.obtain(
                        base,
                        textPaint,
                        contentWidth
                    )
                        .setAlignment(textAlignment)

                    builder.setLineSpacing(0f, 1.0f).setIncludePad(true).build()
                } else {
                    // Spacing multiplier 1.0, extra spacing 0, includePad true.
                    @Suppress("DEPRECATION")
                    DynamicLayout(
                        base,
                        textPaint,
                        contentWidth,
                        textAlignment,
                        1.0f,
                        0.0f, true

                    )
                }
            var linesOnPage = 0
            // Lines are appended without separators, so each entry must carry its own line break.
            for (i in lines.indices) {
                base.append(lines[i])
                linesOnPage++
                Log.d("exportToPdf", "append - $linesOnPage/${lines[i]}")
                // Overflow is tested after each append; the line that overflows is the one
                // removed, unless it is the page's first, which stays (cut at the page's end) so
                // that every page takes at least one entry.
                if (dynamicLayout.height > pageArea.height() && linesOnPage > 1) {
                    // The last line does not fit on the page: take it back out and stop
                    val to = base.length
                    val from = to - lines[i].length
                    Log.d("exportToPdf","base - "+base.subSequence(maxOf(0, base.length-30),base.length))
                    base.delete(from, to)
                    Log.d("exportToPdf","base - "+base.subSequence(maxOf(0, base.length-30),base.length))
                    linesOnPage--
                    break
                }
            }

            //actual drawing
            canvas.save()
            dynamicLayout.draw(canvas)
            canvas.restore()
            document.finishPage(page)
            // Number of entries drawn on this page; entries from index linesOnPage onward did not
            // fit. The result is at least 1 while lines is not empty.
            return linesOnPage
        }
    }
}
