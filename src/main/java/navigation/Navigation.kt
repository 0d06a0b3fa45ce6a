package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.note.NoteFragment
import com.fendarix.x.notepad.ui.note_rb.NoteRBFragment

/**
 * Shows fragment over the current screen in the activity's container; back removes it again.
 * isReorderingAllowed lets a fragment postpone its enter transition.
 */
fun openFragment(activity: FragmentActivity, fragment: Fragment, isReorderingAllowed: Boolean) {
    activity.supportFragmentManager.beginTransaction()
        .setReorderingAllowed(isReorderingAllowed)
        .add(R.id.container, fragment, fragment.javaClass.name)
        .addToBackStack(null)
        .commit()
}

/**
 * Opens a note in the editor, or read-only when it lies in the recycle bin.
 */
fun openNoteFragment(
    activity: FragmentActivity, noteId: Int, folderNameService: String?, folderName: String?, searchText: String?
) {
    val fragment =
        if (folderNameService == "recycle_bin") NoteRBFragment.newInstance(noteId, folderNameService, folderName)
        else NoteFragment.newInstance(noteId, folderNameService, folderName, searchText)
    openFragment(activity, fragment, true)
}
