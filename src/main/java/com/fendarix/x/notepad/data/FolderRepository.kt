/*
 * Gives Java callers static, blocking forms of the folder and note operations. Each call looks up
 * the App's component afresh and then does one of three things. It calls the shared NoteDao
 * directly, or runs a folder coroutine to its end on the calling thread with runBlocking. For
 * reading or rewriting a single note, it queries the dao's database itself while holding the dao's
 * monitor, the lock the dao's own methods take. Rows are read by column index, so they depend on
 * the note tables' column order.
 */
package com.fendarix.x.notepad.data

import android.content.ContentValues
import android.content.Context
import app.database.NoteDao
import app.model.NoteEntity
import app.notes.main.ClearRecycleBinCoroutine
import app.notes.main.CreateFolderCoroutine
import app.notes.main.DeleteFolderCoroutine
import app.notes.main.MainInteractor
import app.notes.main.RenameFolderCoroutine
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import di.AppComponent
import kotlinx.coroutines.runBlocking
import model.Folder

/**
 * The older screens' blocking folder and note calls (made from their AsyncTasks), on the app's one
 * NoteDao and MainInteractor.
 */
object FolderRepository {

    /**
     * Throws ClassCastException unless the application is App and its component is an
     * AppComponent.
     */
    private fun component(context: Context) =
        (context.applicationContext as App).getAppComponent() as AppComponent

    private fun dao(context: Context): NoteDao = component(context).noteDao

    /**
     * Asks the provider on every call; nothing is cached here.
     */
    private fun interactor(context: Context): MainInteractor = component(context).mainInteractorProvider.get()

    /**
     * The built-in folders' display names in the order main, favourites, recycle bin, handed to
     * every folder coroutine.
     */
    private fun filters(context: Context) = arrayOf(
        context.getString(R.string.main_folder),
        context.getString(R.string.favorites_folder),
        context.getString(R.string.recycle_bin),
    )

    /** The fixed folders and the user folders, the recycle bin last. */
    @JvmStatic
    fun getFolders(mainName: String, favName: String, binName: String, context: Context): ArrayList<Folder> =
        ArrayList(dao(context).getFolders(arrayOf(mainName, favName, binName), 0))

    @JvmStatic
    fun createFolder(name: String, context: Context) {
        // runBlocking holds the calling thread until the coroutine's execute returns.
        runBlocking { CreateFolderCoroutine(interactor(context), name, filters(context), 0, 0).execute() }
    }

    @JvmStatic
    fun renameFolder(table: String, newName: String, context: Context) {
        // table is the service name of the folder's table; only its display name changes.
        runBlocking { RenameFolderCoroutine(interactor(context), table, newName, filters(context), 0, 0).execute() }
    }

    /** Drops the folder's table; the view then goes back to the main folder, table1. */
    @JvmStatic
    fun deleteFolder(table: String, context: Context) {
        runBlocking { DeleteFolderCoroutine(interactor(context), table, "table1", filters(context), 0, 0).execute() }
    }

    /** The list rows of a table in the sort order 0..3 (newest, date, title, colour). */
    @JvmStatic
    fun getNotes(table: String, sort: Int, context: Context): ArrayList<NoteEntity> =
        interactor(context).queryNotesSorted(sort, table).mapTo(ArrayList()) {
            // List rows carry only id, title, date, colour and password. Content is empty,
            // dateSort is 0 and tableName is null, so a caller that needs the body must use
            // getNote.
            NoteEntity(it.id, it.title, "", it.date, it.color, 0L, it.password, table, null)
        }

    /** One whole row; throws when the table has no such note. */
    @JvmStatic
    fun getNote(table: String, id: Int, context: Context): NoteEntity {
        val dao = dao(context)
        // Taking the dao's lock keeps this read from running between the insert and delete of a
        // move.
        synchronized(dao) {
            // Null columns select every column in table order, which the indexes 0 to 8 below rely
            // on.
            val c = dao.helper.writableDatabase.query(table, null, "_id = ?", arrayOf(id.toString()), null, null, null)
            try {
                // A missing id throws IllegalStateException with this message, and the finally
                // block still closes the cursor.
                check(c.moveToFirst()) { "No note $id in $table" }
                return NoteEntity(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getLong(5), c.getString(6), c.getString(7), c.getString(8))
            } finally {
                NoteDao.closeCursor(c)
            }
        }
    }

    /** "INSERT" adds the note to table; "UPDATE" rewrites note id in table. */
    @JvmStatic
    fun saveNote(
        action: String, table: String, folderName: String?, id: Int, title: String, body: String,
        date: String, color: String, timeMillis: Long, password: String?, context: Context,
    ) {
        val dao = dao(context)
        // Any action other than INSERT or UPDATE does nothing.
        if (action == "INSERT") {
            // The id goes into table, which is non-null here, so the dao's table1 fallback is not
            // reached. The new id the dao returns is dropped.
            dao.createEmptyNote(NoteEntity(0, title, body, date, color, timeMillis, password, table, folderName))
        } else if (action == "UPDATE") {
            // Only the six content columns are rewritten, and folderName is ignored. An id that is
            // not in the table updates zero rows and raises no error.
            val cv = ContentValues()
            cv.put("theme", title)
            cv.put("content_note", body)
            cv.put("date_time", date)
            cv.put("color", color)
            cv.put("date_sort", timeMillis)
            cv.put("password", password)
            synchronized(dao) {
                dao.helper.writableDatabase.update(table, cv, "_id = ?", arrayOf(id.toString()))
            }
        }
    }

    /**
     * The argument order differs from the dao's, which takes the id first.
     */
    @JvmStatic
    fun moveToRecycleBin(table: String, id: Int, context: Context) = dao(context).moveToRecycleBin(id, table)

    @JvmStatic
    fun restoreNote(id: Int, context: Context) = dao(context).restoreNote(id)

    /**
     * Deletes the row outright, without going through the recycle bin.
     */
    @JvmStatic
    fun deleteNote(table: String, id: Int, context: Context) = dao(context).deleteNote(id, table)

    @JvmStatic
    fun clearRecycleBin(context: Context) {
        runBlocking { ClearRecycleBinCoroutine(interactor(context), "recycle_bin", 0).execute() }
    }

    /**
     * A move to recycle_bin keeps the source table as the note's origin so restoreNote can send it
     * back. Any other target records toName as the folder name.
     */
    @JvmStatic
    fun moveNote(id: Int, fromTable: String, toTable: String, toName: String, context: Context) =
        dao(context).removeNoteToFolder(id, fromTable, toTable, toName)
}
