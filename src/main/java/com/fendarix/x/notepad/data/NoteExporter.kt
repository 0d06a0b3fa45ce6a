package com.fendarix.x.notepad.data

import android.content.Context
import android.os.Environment
import com.fendarix.x.notepad.R
import java.io.File

/**
 * The older note editor's text export.
 */
object NoteExporter {

    /** Writes the text to a new .txt file in the app's documents folder; returns the message to show. */
    @JvmStatic
    fun export(context: Context, text: String): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir
        val file = File(dir, "Note_${System.currentTimeMillis()}.txt")
        file.writeText(text)
        return context.getString(R.string.saved) + ": " + file.path
    }
}
