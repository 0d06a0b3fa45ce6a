/*
 * Provides the nine note colors in one fixed order. colorNames and getColors share indexes, so
 * colorNames[i] names getColors(activity)[i]. getColors resolves the color resources through the
 * activity on each call and returns them as color ints.
 */
package ui.text

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R

object ColorPalette {
    val colorNames = listOf("color0", "color1", "color2", "color3", "color4", "color5", "color6", "color7", "color8")

    fun getColors(activity: FragmentActivity): Array<Int> {
        return arrayOf(
            ContextCompat.getColor(activity, R.color.color0),
            ContextCompat.getColor(activity, R.color.color1),
            ContextCompat.getColor(activity, R.color.color2),
            ContextCompat.getColor(activity, R.color.color3),
            ContextCompat.getColor(activity, R.color.color4),
            ContextCompat.getColor(activity, R.color.color5),
            ContextCompat.getColor(activity, R.color.color6),
            ContextCompat.getColor(activity, R.color.color7),
            ContextCompat.getColor(activity, R.color.color8),

        )
    }
}
