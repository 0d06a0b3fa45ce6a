package utils

import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.app.App

/**
 * Once a screen opened from the main menu has its view, the host takes touches and back
 * presses again.
 */
fun setupActivity(activity: FragmentActivity) {
    App.isLockOnBackPressed = false
    CommonUtils.unlock(activity)
}
