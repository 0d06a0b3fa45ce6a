package com.fendarix.x.notepad.ui.note

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.OutputStream

/**
 * Robolectric has no native PDF writer: pages are drawn on a bitmap canvas clipped to the content
 * area, as on a device, and the file records how many pages were made.
 */
@Implements(PdfDocument::class)
class PdfDocumentShadow {
    private var pages = 0

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        pages++
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        canvas.clipRect(info.contentRect)
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        return page.apply { isAccessible = true }.newInstance(canvas, info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {}

    @Implementation
    fun writeTo(out: OutputStream) = out.write("%PDF pages=$pages".toByteArray())

    @Implementation
    fun close() {}
}
