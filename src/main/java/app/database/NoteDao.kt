package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.model.NoteEntity
import app.model.SearchResult
import com.fendarix.x.notepad.R
import model.Folder

/**
 * Note and folder operations on the notes database. One instance is shared by every interactor,
 * which lock on it.
 */
class NoteDao(val context: Context) {
    val helper: DatabaseHelper = DatabaseHelper.getInstance(context)

    private val db: SQLiteDatabase
        get() = helper.writableDatabase

    /**
     * Main and favourites first, then the user folders from `tables` (folderSort 0: in the order
     * they were made, 1: by name), then the recycle bin. localizedFolderNames holds the display
     * names of the three built-in folders.
     */
    fun getFolders(localizedFolderNames: Array<String>?, folderSort: Int): MutableList<Folder> {
        val names = localizedFolderNames ?: arrayOf(
            context.getString(R.string.main),
            context.getString(R.string.favorites),
            context.getString(R.string.recycle_bin),
        )
        val folders = mutableListOf(Folder("table1", names[0]), Folder("table2", names[1]))
        val order = if (folderSort == 1) "table_name COLLATE NOCASE" else "_id"
        synchronized(this) {
            val c = db.rawQuery("SELECT table_name_service, table_name FROM tables ORDER BY $order", null)
            while (c.moveToNext()) folders.add(Folder(c.getString(0), c.getString(1)))
            closeCursor(c)
        }
        folders.add(Folder("recycle_bin", names[2]))
        return folders
    }

    /**
     * Inserts the note into its folder's table and returns the new id.
     */
    fun createEmptyNote(note: NoteEntity): Int = synchronized(this) {
        val cv = ContentValues()
        cv.put("theme", note.theme)
        cv.put("content_note", note.content)
        cv.put("date_time", note.dateTime)
        cv.put("color", note.color)
        cv.put("date_sort", note.dateSort)
        cv.put("password", note.password)
        cv.put("table_name_service", note.tableNameService)
        cv.put("table_name", note.tableName)
        db.insert(note.tableNameService ?: "table1", null, cv).toInt()
    }

    fun deleteNote(noteId: Int, folderNameService: String) {
        synchronized(this) {
            db.delete(folderNameService, "_id = ?", arrayOf(noteId.toString()))
        }
    }

    /**
     * Copies the note into recycle_bin (it keeps the folder it came from in table_name_service
     * and table_name) and deletes it from its table.
     */
    fun moveToRecycleBin(id: Int, table: String) {
        synchronized(this) {
            moveRow(id, table, "recycle_bin", null)
        }
    }

    /**
     * Moves a binned note back to the folder it came from; the main folder when that folder is
     * gone.
     */
    fun restoreNote(id: Int) {
        synchronized(this) {
            val c = db.rawQuery("SELECT table_name_service FROM recycle_bin WHERE _id = ?", arrayOf(id.toString()))
            val origin = if (c.moveToFirst()) c.getString(0) else null
            closeCursor(c)
            val target = origin?.takeIf { it != "recycle_bin" && tableExists(it) } ?: "table1"
            moveRow(id, "recycle_bin", target, null, keepOrigin = false)
        }
    }

    /**
     * Moves the note from one folder table to another and records its new folder.
     */
    fun removeNoteToFolder(noteId: Int, fromTable: String, toTable: String, toFolderName: String) {
        synchronized(this) {
            if (toTable == "recycle_bin") moveRow(noteId, fromTable, toTable, null)
            else moveRow(noteId, fromTable, toTable, toFolderName, keepOrigin = false)
        }
    }

    private fun moveRow(id: Int, from: String, to: String, folderName: String?, keepOrigin: Boolean = true) {
        val c = db.rawQuery("SELECT * FROM $from WHERE _id = ?", arrayOf(id.toString()))
        if (c.moveToFirst()) {
            val cv = ContentValues()
            cv.put("theme", c.getString(1))
            cv.put("content_note", c.getString(2))
            cv.put("date_time", c.getString(3))
            cv.put("color", c.getString(4))
            cv.put("date_sort", c.getLong(5))
            cv.put("password", c.getString(6))
            if (keepOrigin) {
                cv.put("table_name_service", from)
                cv.put("table_name", c.getString(8))
            } else {
                cv.put("table_name_service", to)
                cv.put("table_name", folderName ?: c.getString(8))
            }
            db.beginTransaction()
            try {
                db.insert(to, null, cv)
                db.delete(from, "_id = ?", arrayOf(id.toString()))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        closeCursor(c)
    }

    private fun tableExists(table: String): Boolean {
        val c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(table))
        val exists = c.moveToFirst()
        closeCursor(c)
        return exists
    }

    companion object {
        @JvmStatic
        fun closeCursor(c: Cursor?) {
            if (c != null && !c.isClosed) c.close()
        }

        /**
         * The notes of one folder whose title or text holds the query.
         */
        @JvmStatic
        fun searchInTable(folder: Folder, query: String, db: SQLiteDatabase): Collection<SearchResult> {
            val pattern = "%$query%"
            val c = db.rawQuery(
                "SELECT _id, theme, date_time, color, password FROM ${folder.tableName} " +
                    "WHERE theme LIKE ? OR content_note LIKE ? ORDER BY _id DESC",
                arrayOf(pattern, pattern)
            )
            val results = ArrayList<SearchResult>()
            while (c.moveToNext()) {
                results.add(SearchResult(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), folder))
            }
            closeCursor(c)
            return results
        }
    }
}
