package utils

import android.app.Activity
import android.view.WindowManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import backup.getBackupTreeUri
import com.fendarix.x.notepad.domain.io.worker.AutoBackupWorker
import java.util.concurrent.TimeUnit

object CommonUtils {
    // The least time between two interstitials.
    private const val REK_PERIOD_MS = 3 * 60 * 1000L

    /**
     * True once the period has passed since the last ad, whose time is given (App.timeForRek).
     */
    fun canShowRek(lastRekTime: Long): Boolean =
        System.currentTimeMillis() - lastRekTime >= REK_PERIOD_MS

    /**
     * The title to store: the typed one, or without it the first 50 characters of the text
     * followed by "...".
     */
    fun resolveTheme(theme: String?, content: String): String =
        if (theme.isNullOrEmpty()) content.take(50) + "..." else theme

    /**
     * Runs before a backup dialog's callback. No backup state of this version needs resetting.
     */
    fun resetBackupState(activity: Activity) {
    }

    private const val AUTO_BACKUP_WORK = "AutoBackup"

    /**
     * The IO screen calls this when it opens: while a backup folder is kept, the daily automatic
     * backup is enqueued once as unique work.
     */
    fun register(activity: Activity) {
        if (getBackupTreeUri(activity) != null) {
            WorkManager.getInstance(activity).enqueueUniquePeriodicWork(
                AUTO_BACKUP_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<AutoBackupWorker>(1, TimeUnit.DAYS).build()
            )
        }
    }

    /**
     * The IO screen calls this when it closes: the work stops once no folder is kept, and starts
     * when one was picked meanwhile.
     */
    fun unregister(activity: Activity) {
        if (getBackupTreeUri(activity) == null) {
            WorkManager.getInstance(activity).cancelUniqueWork(AUTO_BACKUP_WORK)
        } else {
            register(activity)
        }
    }

    /**
     * Makes the window ignore touches until unlock.
     */
    fun lock(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun unlock(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
