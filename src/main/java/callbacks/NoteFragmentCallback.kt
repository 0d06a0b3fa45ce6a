package callbacks

import rek.RekState

/**
 * What the note screens ask of the host activity.
 */
interface NoteFragmentCallback {
    fun showRek()
    fun initAndLoadRek()
    fun updateListFromNote()
    fun updateBackgroundFromNote(theme: Int)
    fun getRekState(): RekState
    fun showConsentDialog()
}
