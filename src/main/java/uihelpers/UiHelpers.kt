package uihelpers

import android.content.res.Configuration
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R

/**
 * Touches are ignored until unlockInterface, so a double tap cannot start a screen twice.
 */
fun FragmentActivity.lockInterface() {
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun FragmentActivity.unlockInterface() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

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
