/*
 * Runs the newer main screen under Robolectric with one seeded note and timeForRek set to 0.
 * openNote waits until the purchase flag turns false, opens the note, and lets 600 ms pass so the
 * ad request made 500 ms after showing goes out. The first test hands a loaded interstitial to the
 * manager's listener and records the countdown texts. The second follows the consent dialog
 * through to MobileAds.userConsent. reset puts App's static flags back to their starting values
 * after each test.
 */
package rek.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteFragment
import com.fendarix.x.notepad.ui.note.NoteScreen
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RekTest {
    private lateinit var s: MainScreen

    @After
    fun reset() {
        App.isPurchase = null
        App.isYandexSdkInitialized = false
        App.isLockOnBackPressed = false
    }

    /** Starts with one note, unpaid, and the ad time come (the last ad long ago). */
    private fun start(): Int {
        val id = Seed.note("n")
        Seed.variables().edit().putLong("timeForRek", 0L).commit()
        s = MainScreen()
        return id
    }

    private fun note() = s.activity.supportFragmentManager.fragments.filterIsInstance<NoteFragment>().firstOrNull()

    /** Opens the note from the list; it asks for ads 500 ms after it shows. */
    private fun openNote() {
        s.shows("n")
        s.later()
        s.waitFor { App.isPurchase == false }
        s.note("n").performClick()
        s.waitFor { note()?.isResumed == true }
        s.later(600)
    }

    private fun back() = s.activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun leavingANoteCountsDownThenAsksTheAdWhoseFailureReturnsToTheList() {
        // This test stores consent_no beforehand. The second test leaves it unset and waits for
        // the consent dialog after back.
        Seed.app.getSharedPreferences("com.fendarix.rek.consent", 0).edit().putString("consent", "consent_no").commit()
        start()
        openNote()
        // The stand-in SDK never fills; the test fills the program's request with an ad that fails to show.
        val manager = ActivityMain::class.java.getDeclaredField("rekManager").apply { isAccessible = true }.get(s.activity) as YandexRekManager
        var asked = 0
        manager.adLoadListener!!.onAdLoaded(object : InterstitialAd {
            var listener: InterstitialAdEventListener? = null
            override fun setAdEventListener(listener: InterstitialAdEventListener?) { this.listener = listener }
            // Counts each call and at once reports a failure to show. That failure must bring the
            // screen back to the list, with the back lock off and the activity still alive.
            override fun show(activity: Activity) { asked++; listener?.onAdFailedToShow(AdError("no ad")) }
        })

        // The countdown's texts, watched from the moment the note inflates its ad view.
        val seen = mutableListOf<String>()
        (note()!!.requireView().findViewById<View>(R.id.rek_view_stub).parent as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                // Texts are recorded only while asked is still 0, so seen keeps just the countdown
                // steps before the ad is asked for, expected to be 3, 2, 1.
                child.findViewById<TextView?>(R.id.tvCounter)?.doAfterTextChanged { if (asked == 0) seen.add(it.toString()) }
            }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        back()
        // Each poll also moves scheduled time forward by 100 ms, letting the countdown tick until
        // show is called.
        s.waitFor { s.later(100); asked > 0 }
        assertEquals(listOf("3", "2", "1"), seen)
        assertEquals(1, asked)
        s.waitFor { note() == null }
        assertFalse(App.isLockOnBackPressed)
        assertFalse(s.activity.isFinishing)
    }

    @Test
    fun theConsentDialogsChoiceReachesTheSdkOnTheNextInitialisation() {
        // Consent starts as false, so a later true can only come from the dialog's choice.
        MobileAds.setUserConsent(false)
        val id = start()
        openNote()
        back()
        s.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // the note stays open under the question, so leaving the app still saves its edits
        note()!!.requireView().findViewById<EditText>(R.id.et_content).setText("edited")
        // Pausing and stopping while the dialog is up must write the edited content into the
        // note's row, whose second value is then read.
        s.controller.pause().stop()
        s.waitFor { NoteScreen.row(id)[1] == "edited" }
        s.controller.start().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.consent_yes_btn).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Right after the click the SDK still holds false. It reads true only after the next note
        // opening.
        assertEquals(false, MobileAds.userConsent)

        back()
        s.waitFor { note() == null }
        openNote()
        assertEquals(true, MobileAds.userConsent)
    }
}
