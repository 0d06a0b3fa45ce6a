/*
 * Backs the tests' folder picker with a plain directory on disk. The document id root maps to dir
 * and any other id to the file of that name inside it. query answers single-document and children
 * lookups, call handles the create and delete methods that DocumentsContract sends, and openFile
 * hands out real descriptors. As a result, the app's reads and writes land in dir, where the tests
 * check them.
 */
package com.fendarix.x.notepad.ui_more.io

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.core.os.bundleOf
import java.io.File

/**
 * A folder on disk served as a document tree, as the folder picker's provider would serve it:
 * list, name, date, create, delete and open the files in it.
 */
class TreeProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "test.tree"
        /**
         * Must be set by the test before any call; reading it earlier throws because it is
         * lateinit.
         */
        lateinit var dir: File
        /**
         * A tree whose root document id is root, the id that file() maps back to dir.
         */
        val treeUri: Uri get() = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")
    }

    /**
     * Ids other than root are file names directly in dir: the id notes.txt maps to dir/notes.txt.
     */
    private fun file(uri: Uri) = DocumentsContract.getDocumentId(uri).let { if (it == "root") dir else File(dir, it) }

    override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(projection).apply {
            // A children listing is recognised by its last path segment, children, and covers
            // every file in dir; dir itself never appears as a child.
            val files = if (uri.lastPathSegment == "children") dir.listFiles()!!.toList() else listOf(file(uri))
            files.forEach { f ->
                addRow(projection!!.map {
                    when (it) {
                        // The file name doubles as document id and display name, so a created
                        // document is found again by its name.
                        Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME -> if (f == dir) "root" else f.name
                        Document.COLUMN_MIME_TYPE -> if (f.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
                        // Returns the file's own time, which the tests set to order the backups.
                        Document.COLUMN_LAST_MODIFIED -> f.lastModified()
                        // Every row, the root included, offers delete and write.
                        Document.COLUMN_FLAGS -> Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_WRITE
                        else -> null
                    }
                })
            }
        }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val uri = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
        // After a delete, the method is not create, so the next line returns an empty Bundle.
        if (method == "android:deleteDocument") file(uri).delete()
        if (method != "android:createDocument") return Bundle()
        val name = extras.getString(Document.COLUMN_DISPLAY_NAME)!!
        // createNewFile leaves an existing file of the same name as it is.
        File(dir, name).createNewFile()
        // The new document's uri is returned under EXTRA_URI, built from the tree uri with the
        // display name as its id.
        return bundleOf(DocumentsContract.EXTRA_URI to DocumentsContract.buildDocumentUriUsingTree(uri, name))
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
