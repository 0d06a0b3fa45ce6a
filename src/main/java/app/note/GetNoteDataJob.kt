/*
 * Loads a note and its editor settings concurrently and combines them into a NoteBundle. One async
 * task reads the linkify, color, autosave and hide-FAB values from the default preferences, and
 * text size and theme from the variables preferences. The other task queries the note row from the
 * given table while holding a lock on the DAO. The linkify booleans are folded into a bit mask,
 * and the result pairs a NoteDetail built from the preferences with the loaded NoteEntity.
 */
package app.note

import app.preferences.NoteDefaultPreferences
import app.preferences.NoteLinkifySettings
import app.preferences.NotePreferences
import app.preferences.NoteSettings
import app.database.DatabaseHelper
import app.database.NoteDao
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import notedata.DefaultPreferences
import notedata.EditorPreferences
import notedata.NoteBundle
import notedata.NoteDetail

internal class GetNoteDataJob(private val interactor: NoteInteractor, private val table: String, private val id: Int) {
    suspend operator fun invoke() = coroutineScope {
        val preferencesRepository = interactor.preferencesRepository
        val dao = interactor.dao
        // When a key is missing, these defaults apply: web and number links on, email links off,
        // colors "0", autosave on and hide FAB off.
        val settingsRequest = async {
            val sharedPreferences = preferencesRepository.defaultPreferencesValue
            val linkifySettings = NoteLinkifySettings(
                linkifyWeb = sharedPreferences.getBoolean(preferencesRepository.getStringResource(R.string.saved_preferences_linkify_web), true),
                linkifyNumber = sharedPreferences.getBoolean(preferencesRepository.getStringResource(R.string.saved_preferences_linkify_number), true),
                linkifyEmail = sharedPreferences.getBoolean(preferencesRepository.getStringResource(R.string.saved_preferences_linkify_email), false)
            )
            val defaultSharedPreferences = preferencesRepository.defaultPreferencesValue
            val defaultPreferences = NoteDefaultPreferences(
                linkifySettings,
                defaultSharedPreferences.getString(preferencesRepository.getStringResource(R.string.saved_preferences_colors), "0") ?: "0",
                defaultSharedPreferences.getBoolean(preferencesRepository.getStringResource(R.string.saved_preferences_autosave), true),
                defaultSharedPreferences.getBoolean(preferencesRepository.getStringResource(R.string.saved_preferences_hide_fab), false)
            )
            // Text size defaults to 2 and color theme to 0 when unset.
            val variablesPreferences = preferencesRepository.variablesPreferencesValue
            val noteSettings = NoteSettings(
                defaultPreferences,
                NotePreferences(
                    variablesPreferences.getInt("textSize", 2),
                    variablesPreferences.getInt("colorTheme", 0)
                )
            )

            return@async noteSettings
        }
        val noteRequest = async {
            // Holds the DAO's monitor while the cursor is open, so no other block synchronized on
            // the same DAO can run at the same time.
            synchronized(dao) {
                val databaseHelper = DatabaseHelper.getInstance(dao.context)
                val sqLiteDatabase = databaseHelper.writableDatabase
                val cursor = sqLiteDatabase.query(table, null, "_id = ?", arrayOf(id.toString()), null, null, null)
                // Columns are read by position: 1 to 4 and 6 as strings, 5 as the sort date and 8
                // as tableName, while column 7 is not read. If no row matches the id, moveToFirst
                // returns false and the following getString calls throw.
                cursor.moveToFirst()
                val entity = NoteEntity(id, cursor.getString(1), cursor.getString(2),  cursor.getString(3),  cursor.getString(4),
                    dateSort = cursor.getLong(5),
                    cursor.getString(6), tableNameService = table, tableName = cursor.getString(8))
                NoteDao.closeCursor(cursor)
                return@async entity
            }
        }
        // Settings are awaited first, so the mask is computed while the query may still be
        // running, and the note is awaited afterwards.
        val noteSettings = settingsRequest.await()
        val defaultPreferences = noteSettings.defaultPreferences
        val webAndEmailAndNumber = defaultPreferences.linkify.linkifyWeb and defaultPreferences.linkify.linkifyEmail and defaultPreferences.linkify.linkifyNumber
        // Bit mask of android.text.util.Linkify flags: web = 1, email = 2, number = 4, all = 15
        val linkifyMask =
            if (webAndEmailAndNumber) 15 else if (defaultPreferences.linkify.linkifyWeb.not() and defaultPreferences.linkify.linkifyEmail and defaultPreferences.linkify.linkifyNumber) 6 else if (defaultPreferences.linkify.linkifyWeb.not() and defaultPreferences.linkify.linkifyEmail.not() and defaultPreferences.linkify.linkifyNumber) 4 else if (defaultPreferences.linkify.linkifyWeb.not() and defaultPreferences.linkify.linkifyEmail.not() and defaultPreferences.linkify.linkifyNumber.not()) 0 else if (defaultPreferences.linkify.linkifyWeb.not() and defaultPreferences.linkify.linkifyEmail and defaultPreferences.linkify.linkifyNumber.not()) 2 else if (defaultPreferences.linkify.linkifyWeb and defaultPreferences.linkify.linkifyEmail.not() and defaultPreferences.linkify.linkifyNumber.not()) 1 else if (defaultPreferences.linkify.linkifyWeb and defaultPreferences.linkify.linkifyEmail and defaultPreferences.linkify.linkifyNumber.not()) 3 else if (defaultPreferences.linkify.linkifyWeb and defaultPreferences.linkify.linkifyEmail.not() and defaultPreferences.linkify.linkifyNumber) 5 else 0
        val prefs = DefaultPreferences(defaultPreferences.colors, linkifyMask, defaultPreferences.isAutoSave, defaultPreferences.isHideFab)
        // A null text size or theme falls back to 0, not to the stored default of 2.
        val editorPreferences = EditorPreferences(noteSettings.preferences.textSize ?: 0, noteSettings.preferences.colorTheme ?: 0)
        val noteDetail = NoteDetail(prefs, editorPreferences)
        val noteEntity = noteRequest.await()
        return@coroutineScope NoteBundle(noteDetail, noteEntity)
    }
}
