package foldernames

import android.content.Context
import com.fendarix.x.notepad.R

class FolderNamesInteractor(private val context: Context) {
    /**
     * Display names of the built-in folders, in the order table1, table2, recycle_bin.
     */
    fun getFolderNames(): Array<String> = arrayOf(
        context.getString(R.string.main),
        context.getString(R.string.favorites),
        context.getString(R.string.recycle_bin),
    )
}
