/*
 * Runs one script against the two ActivityError classes in different packages. Each is started
 * with error and stackTrace extras and must show the message in tv_error. bt_send must start a
 * chooser around a mailto SENDTO intent carrying the report, and bt_close must finish the screen.
 */
package com.fendarix.x.notepad.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.fendarix.x.notepad.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Both older crash screens: they show the message, mail the report and close. */
@RunWith(RobolectricTestRunner::class)
class OlderErrorScreensTest {

    @Test
    fun showTheMessageSendTheReportAndClose() {
        val app = RuntimeEnvironment.getApplication()
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // Registers an activity that answers SENDTO with the mailto scheme, so the send intent has
        // a target to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })

        for (screen in listOf<Class<out Activity>>(ActivityError::class.java, com.fendarix.x.notepad.ui_more.ActivityError::class.java)) {
            val intent = Intent(app, screen).putExtra("error", "boom").putExtra("stackTrace", "at Foo.bar")
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            assertEquals("boom", activity.findViewById<TextView>(R.id.tv_error).text.toString())

            activity.findViewById<TextView>(R.id.bt_send).performClick()
            val chooser = shadowOf(activity).nextStartedActivity
            // The chooser wraps the mail intent in EXTRA_INTENT; the report is read from that
            // inner intent.
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, email.action)
            // The body joins the message and the trace with "\n \n ".
            assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("boom\n \n at Foo.bar"))

            activity.findViewById<TextView>(R.id.bt_close).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
