package uihelpers

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R
import utils.CommonUtils

/**
 * Touches are ignored until unlockInterface, so a double tap cannot start a screen twice.
 */
fun FragmentActivity.lockInterface() = CommonUtils.lock(this)

fun FragmentActivity.unlockInterface() = CommonUtils.unlock(this)

/**
 * The notes list background of a colour theme: 0 light, 1 gray, 2 and 3 black; black at night.
 */
fun setNotesBackground(rv: RecyclerView, uiNightMode: Int, colorTheme: Int) {
    rv.setBackgroundResource(
        when {
            uiNightMode == Configuration.UI_MODE_NIGHT_YES -> R.color.black
            colorTheme == 0 -> R.color.gray_light
            colorTheme == 1 -> R.color.gray_dark
            else -> R.color.black
        }
    )
}
