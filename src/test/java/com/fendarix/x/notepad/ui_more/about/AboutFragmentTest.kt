/*
 * Opens the about screen from the main menu and checks each of its entries in turn. It checks the
 * version line, that feedback starts a chooser wrapping a send-to intent, and that the privacy
 * entry starts a view intent. It also checks that answering no in the personalized-ads consent
 * dialog changes what checkRekState reports from asking for consent to nothing.
 */
package com.fendarix.x.notepad.ui_more.about

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rek.RekState
import rek.ads.YandexRekManager

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun eachEntryStartsItsIntentOrDialogAndTheConsentChoiceIsReadBack() {
        val s = MainScreen()
        s.menu(R.id.i_about)
        // The feedback row appearing is taken as the sign that the fragment's view is built and
        // all rows can be clicked.
        s.waitFor { s.view<View>(R.id.cl_feedback) != null }
        assertEquals(s.string(R.string.version) + ": 3.5.5", s.view<TextView>(R.id.tv_version).text.toString())

        // The shadow records intents the activity starts; reading nextStartedActivity right after
        // each click ties each intent to the entry that started it.
        val started = shadowOf(s.activity)
        s.view<View>(R.id.cl_feedback).performClick()
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SENDTO, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        s.view<View>(R.id.cl_privacy_policy).performClick()
        assertEquals(Intent.ACTION_VIEW, started.nextStartedActivity.action)

        // Kept as a lambda so the same query, with the same arguments, runs once before and once
        // after the dialog, showing that the answer is stored and not only that the dialog closed.
        val unpaid = { YandexRekManager().checkRekState(s.activity, false, 0L, true) }
        assertEquals(RekState.SHOULD_SHOW_CONSENT_DIALOG, unpaid())
        s.view<View>(R.id.cl_personalized_ads).performClick()
        s.dialog().findViewById<View>(R.id.consent_no_btn)!!.performClick()
        assertFalse(s.dialog().isShowing)
        assertEquals(RekState.NOTHING, unpaid())
    }
}
