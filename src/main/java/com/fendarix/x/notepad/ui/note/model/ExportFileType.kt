/*
 * Each export type pairs a file extension with the MIME type written for it.
 */
package com.fendarix.x.notepad.ui.note.model

enum class ExportFileType(val extension: String, val mimeType: String) {
    TXT("txt", "text/plain"),
    PDF("pdf", "application/pdf")
}
