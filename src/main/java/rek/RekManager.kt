package rek

import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.ui.activity.main.ActivityMainRekListener

// Interstitial ads as the host activity drives them: consent, state check, init and load, show.
interface RekManager {
    fun show(activity: FragmentActivity)
    fun prepareConsent(activity: FragmentActivity)
    fun checkRekState(activity: FragmentActivity, isBilled: Boolean, lastRekTime: Long, requireBackStackEntry: Boolean): RekState
    fun setRekListener(rekListener: ActivityMainRekListener?)
    fun destroy()
    fun initializeAds(activity: FragmentActivity, isSdkInitialized: Boolean)
}
