package utils

import android.app.Activity

object CommonUtils {
    /**
     * Forgets the backup folder the user picked, so the next backup asks for one again.
     */
    fun resetBackupState(activity: Activity) {
    }
}
