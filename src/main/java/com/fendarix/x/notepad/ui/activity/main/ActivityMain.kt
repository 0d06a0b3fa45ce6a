package com.fendarix.x.notepad.ui.activity.main

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import callbacks.NoteFragmentCallback
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.main.MainFragment
import com.fendarix.x.notepad.ui.search.SearchFragment
import rek.RekManager
import rek.RekState
import rek.ads.YandexRekManager

/**
 * The program's start: hosts MainFragment in R.id.container, and every screen the main list opens
 * over it. The note screens reach the list and the ads through this activity.
 */
class ActivityMain : AppCompatActivity(R.layout.activity_main), NoteFragmentCallback, ActivityMainRekListener {

    private val rekManager: RekManager = YandexRekManager()

    private val mainFragment: MainFragment?
        get() = supportFragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG) as? MainFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rekManager.setRekListener(this)
        // A recreated activity keeps the fragment it already holds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MainFragment(), MAIN_FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rekManager.destroy()
    }

    /**
     * Back does nothing while a screen is locked; on the main list it first closes an open drawer.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (App.isLockOnBackPressed) return
        if (supportFragmentManager.backStackEntryCount == 0 && mainFragment?.isDrawerOpen() == true) return
        super.onBackPressed()
    }

    // Asked by MainFragment once the list is shown. This version has no backup dialog to open.
    fun onOpenBackupDialogRequested() {
    }

    // The purchase is stored in App.isPurchase; the list drops its buy item.
    fun onPurchaseComplete() {
        mainFragment?.hideMenuItem()
    }

    override fun updateListFromNote() {
        mainFragment?.updateNoteList()
    }

    // Both lists under the note take its colour theme: the main list and, when open, the search.
    override fun updateBackgroundFromNote(theme: Int) {
        mainFragment?.updateBackground(theme)
        (supportFragmentManager.findFragmentByTag("FragmentSearch") as? SearchFragment)?.updateBackground(theme)
    }

    override fun showRek() = rekManager.show(this)

    // Once the ads SDK is up, only a new ad is requested.
    override fun initAndLoadRek() = rekManager.initializeAds(this, App.isYandexSdkInitialized)

    // An unknown purchase state counts as purchased, as in NoteFragment.
    override fun getRekState(): RekState =
        rekManager.checkRekState(this, App.isPurchase ?: true, App.timeForRek, true)

    override fun showConsentDialog() = rekManager.prepareConsent(this)

    override fun onSdkInitialized() {
        App.isYandexSdkInitialized = true
    }

    override fun onAdLoaded() {
        Log.d("BILL_REK", "onAdLoaded")
    }

    // The ad was shown on the way back from a note: leave the note, whose back press is locked.
    override fun onAdDismissed() {
        App.isLockOnBackPressed = false
        supportFragmentManager.popBackStack()
    }

    companion object {
        const val MAIN_FRAGMENT_TAG = "MainFragment"
    }
}
