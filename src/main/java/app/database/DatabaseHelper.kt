package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notes database "myDataBase": the folder registry `tables`, the built-in note tables
 * table1 (main), table2 (favourites) and recycle_bin, and one table_<millis> per user folder.
 */
class DatabaseHelper private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE tables (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "table_name_service TEXT, table_name TEXT);"
        )
        for (table in arrayOf("table1", "table2", "recycle_bin")) createNoteTable(db, table)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val DATABASE_NAME = "myDataBase"

        @Volatile
        private var instance: DatabaseHelper? = null

        /**
         * One helper per application: a new application (process) opens its own.
         */
        @JvmStatic
        fun getInstance(context: Context): DatabaseHelper = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: DatabaseHelper(context.applicationContext).also { instance = it }
        }

        /**
         * The note table layout; the readers index its columns in this order.
         */
        fun createNoteTable(db: SQLiteDatabase, table: String) {
            db.execSQL(
                "CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, theme TEXT, " +
                    "content_note TEXT, date_time TEXT, color TEXT, date_sort INTEGER, " +
                    "password TEXT, table_name_service TEXT, table_name TEXT);"
            )
        }
    }
}
