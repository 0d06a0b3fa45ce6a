/*
 * Exercises the backup screen end to end: saving the database to a picked document and offering to
 * share it, restoring from a picked file only when it has a .db name and the user confirms, and a
 * daily backup to a picked folder. Pickers are answered through the activity shadow with file or
 * tree URIs, and the folder is served by TreeProvider. runWorker builds the backup worker through
 * the app's own worker factory and calls doWork directly. The tests therefore check its result and
 * files without waiting on the scheduler, while the scheduled entry is checked separately through
 * WorkManager.
 */
package com.fendarix.x.notepad.ui_more.io

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.domain.io.worker.AutoBackupWorker
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.util.dialogs.ShareBackupDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class IoFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The live database file, compared byte for byte with the copies the screen writes.
     */
    private val db get() = Seed.app.getDatabasePath("myDataBase")

    /**
     * Finds the fragment by its class name as tag and waits for its view, so the rows exist before
     * any click.
     */
    private fun MainScreen.openIo() {
        menu(R.id.i_io)
        waitFor { activity.supportFragmentManager.findFragmentByTag(IoFragment::class.java.name)?.view != null }
        later()
    }

    /** Answers the picker the screen started with uri. */
    private fun MainScreen.pick(action: String, uri: Uri) {
        // Takes the pending started-for-result request and checks its action. It then returns
        // RESULT_OK to that same intent with the uri as data, so the screen's result handling
        // matches it.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun runWorker(): ListenableWorker.Result {
        // One thread serves both as the background executor and, wrapped, as the task executor
        // that the parameters need.
        val executor = Executors.newSingleThreadExecutor()
        val factory = Seed.app.workManagerConfiguration.workerFactory
        // No progress or foreground updater: the worker uses neither.
        val params = WorkerParameters::class.java.constructors.single().newInstance(
            UUID.randomUUID(), Data.EMPTY, emptyList<String>(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), factory, null, null
        ) as WorkerParameters
        // The worker comes from the factory the app configures, so it is built as the app would
        // build it; the cast fails if another class is returned.
        val worker = factory.createWorker(Seed.app, AutoBackupWorker::class.java.name, params) as AutoBackupWorker
        // runBlocking holds the test thread until doWork returns its result.
        return runBlocking { worker.doWork() }
    }

    @Test
    fun saveCopiesTheDatabaseAndOffersToShareIt() {
        val s = MainScreen()
        Seed.note("kept")
        s.openIo()
        // a view made anew handles each event once
        val fm = s.activity.supportFragmentManager
        val io = fm.findFragmentByTag(IoFragment::class.java.name)!!
        // Detaching drops the fragment's view while keeping the fragment, and attaching builds a
        // new one before the save click.
        fm.beginTransaction().detach(io).commitNow()
        s.later()
        fm.beginTransaction().attach(io).commitNow()
        s.view<View>(R.id.cl_save).performClick()
        val out = tmp.newFile("Backup.db")
        s.pick(Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(out))
        // Waits for the share dialog, then lets pending work run so that a second dialog would
        // also have appeared before they are counted.
        s.waitFor { fm.fragments.any { it is ShareBackupDialog } }
        s.later()
        assertEquals(1, fm.fragments.count { it is ShareBackupDialog })
        // The saved document holds exactly the database bytes.
        assertArrayEquals(db.readBytes(), out.readBytes())

        // The positive button starts a chooser whose wrapped intent streams the saved file's uri.
        s.button(BUTTON_POSITIVE)
        val chooser = shadowOf(s.activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.fromFile(out), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun restoreReplacesTheDatabaseWithADbFileOnlyAfterConfirmation() {
        // Seeds the note to be restored and closes the helper, so the copy is taken from a closed
        // database file.
        val id = Seed.note("restored")
        Seed.dao.helper.close()
        val backup = tmp.newFile("notes.db").apply { writeBytes(db.readBytes()) }
        // The same bytes under a .txt name, so only the name can make the screen reject it.
        val wrong = tmp.newFile("notes.txt").apply { writeBytes(db.readBytes()) }
        // Afterwards the live database holds "current" instead of "restored", so a restore is
        // visible.
        Seed.dao.deleteNote(id, "table1")
        Seed.note("current")
        val s = MainScreen()
        s.shows("current")
        s.openIo()

        s.view<View>(R.id.cl_restore).performClick()
        s.pick(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(wrong))
        s.waitFor { ShadowToast.getTextOfLatestToast() == s.string(R.string.invalid_file) }
        // The rejected file leaves the live notes as they were.
        assertEquals(listOf("current"), Seed.titles("table1"))

        s.later()
        s.view<View>(R.id.cl_restore).performClick()
        s.pick(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(backup))
        s.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        s.button(BUTTON_POSITIVE)
        // Confirming finishes the activity and starts ActivityMain again; a new MainScreen then
        // reads the restored database.
        s.waitFor { s.activity.isFinishing }
        assertEquals(ActivityMain::class.java.name, shadowOf(s.activity).nextStartedActivity.component!!.className)
        MainScreen().shows("restored")
    }

    @Test
    fun autoBackupKeepsTheFolderWritesTodaysFileKeepsFiveAndStopsWhenTurnedOff() {
        // TreeProvider reads dir on every call, so it is set before the provider is registered and
        // the screen resolves the tree.
        TreeProvider.dir = tmp.newFolder()
        Robolectric.setupContentProvider(TreeProvider::class.java, TreeProvider.AUTHORITY)
        // Five backups named by date, with modification times of one to five seconds, so the first
        // is the oldest. The file named other has the oldest time of all but does not match the
        // backup name pattern.
        val old = (1..5).map { File(TreeProvider.dir, "AutoBackup_0$it-01-2020.db").apply { createNewFile(); setLastModified(it * 1000L) } }
        val other = File(TreeProvider.dir, "notes.txt").apply { createNewFile(); setLastModified(0) }
        val s = MainScreen()
        s.openIo()
        val switch = s.view<SwitchCompat>(R.id.switch_auto)
        // Turning the switch on opens the folder picker; the switch stays checked and the subtitle
        // shows the folder's display name only after the tree uri is returned.
        switch.performClick()
        s.pick(Intent.ACTION_OPEN_DOCUMENT_TREE, TreeProvider.treeUri)
        s.later()
        assertTrue(switch.isChecked)
        assertEquals("root", s.view<TextView>(R.id.tv_auto_subtitle).text.toString())

        assertEquals(ListenableWorker.Result.success(), runWorker())
        // Today's name uses the dd-MM-yyyy pattern in an English locale, the same pattern as the
        // old files.
        val today = File(TreeProvider.dir, "AutoBackup_${SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date())}.db")
        assertArrayEquals(db.readBytes(), today.readBytes())
        // After today's write there are six backups, so only the first, the oldest by modification
        // time, is deleted and five remain; the non-backup file is kept although it is older
        // still.
        assertEquals(listOf(false, true, true, true, true), old.map { it.exists() })
        assertTrue(other.exists())

        // Leaving the screen keeps the daily backup scheduled while the folder is kept.
        s.activity.onBackPressed()
        s.later()
        // Reads the unique work named AutoBackup; single() also checks that exactly one entry
        // exists.
        val work = WorkManager.getInstance(Seed.app).getWorkInfosForUniqueWork("AutoBackup")
        assertEquals(WorkInfo.State.ENQUEUED, work.get().single().state)

        s.openIo()
        assertEquals("root", s.view<TextView>(R.id.tv_auto_subtitle).text.toString())
        // Turning the switch off shows the do_not_set text again, and a worker run now reports
        // failure.
        s.view<SwitchCompat>(R.id.switch_auto).performClick()
        s.later()
        assertEquals(s.string(R.string.do_not_set), s.view<TextView>(R.id.tv_auto_subtitle).text.toString())
        assertEquals(ListenableWorker.Result.failure(), runWorker())
    }
}
