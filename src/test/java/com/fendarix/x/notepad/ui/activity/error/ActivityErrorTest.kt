/*
 * Calls the installed default uncaught-exception handler directly and expects it to start
 * ActivityError through the application. That screen is then built from the captured intent and
 * checked for the message, the send button with and without a mail handler, and the close button.
 * The second test checks that ActivitySystemBackupError.start closes its caller and shows the
 * source name with a suffix.
 */
package com.fendarix.x.notepad.ui.activity.error

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityErrorTest {

    @Test
    fun anUncaughtExceptionOpensTheErrorScreenThatMailsTheReportOrCloses() {
        // The handler is invoked on the test thread, so the process keeps running and the started
        // intent can be inspected.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // The intent is read from the application's shadow because the handler starts the screen
        // from the application context.
        val intent = shadowOf(Seed.app).nextStartedActivity
        assertEquals(ActivityError::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ActivityError::class.java, intent).setup().get()
        assertEquals("boom", screen.findViewById<TextView>(R.id.tv_error).text.toString())

        // With no mail app the tap does nothing; with one, the report goes to it.
        screen.findViewById<View>(R.id.bt_send).performClick()
        // Nothing handles SENDTO mailto yet, so the tap starts nothing at all.
        assertNull(shadowOf(screen).nextStartedActivity)
        val mailApp = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(Seed.app.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mailto")
            })
        }
        screen.findViewById<View>(R.id.bt_send).performClick()
        val mail = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The report starts with the message, then "\n \n ", then the stack trace, whose first
        // line is the exception's class and message.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("boom\n \n java.lang.IllegalStateException: boom"))

        screen.findViewById<View>(R.id.bt_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun systemBackupErrorShowsItsSourceInPlaceOfTheCaller() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivitySystemBackupError.start(caller, "MainFragment")
        // start closes the calling screen as it opens the error screen.
        assertTrue(caller.isFinishing)
        val screen = Robolectric.buildActivity(ActivitySystemBackupError::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The source name passed to start is joined with -SystemBackupError.
        assertEquals("MainFragment-SystemBackupError", screen.findViewById<TextView>(R.id.tv_error_desc).text.toString())
    }
}
