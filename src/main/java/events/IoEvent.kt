/*
 * One-off results of backup and restore work, each carrying only the data its reaction needs.
 */
package events

import android.net.Uri

/**
 * What IoViewModel tells IoFragment.
 */
sealed class IoEvent {
    class ShowToast(val message: String?) : IoEvent()
    object OverwriteDbComplete : IoEvent()
    class CopyDbComplete(val uri: Uri, val path: String) : IoEvent()
    class RetrieveFileName(val uri: Uri, val name: String) : IoEvent()
}
