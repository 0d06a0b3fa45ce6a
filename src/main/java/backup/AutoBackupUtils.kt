package backup

import android.content.Context
import android.net.Uri

/**
 * The folder the automatic backup writes to: the tree uri the user picked on the IO screen, kept
 * as a persisted uri permission.
 */
object AutoBackupUtils {

    /**
     * Null when no folder is kept.
     */
    fun getSavedUri(context: Context): Uri? =
        context.contentResolver.persistedUriPermissions.firstOrNull { it.isWritePermission }?.uri

    /**
     * The last part of the tree's document id, e.g. "Backups" for "primary:Documents/Backups".
     */
    fun getFolderName(uri: Uri): CharSequence =
        uri.lastPathSegment.orEmpty().substringAfterLast(':').substringAfterLast('/')
}

fun getBackupTreeUri(context: Context): Uri? = AutoBackupUtils.getSavedUri(context)
