package utils

import android.content.res.Configuration
import android.graphics.Color
import androidx.core.content.ContextCompat.getColor
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R
import ui.text.ColorPalette

/**
 * The night-mode bits of the fragment's configuration: UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
 */
fun getUiNightMode(fragment: Fragment): Int =
    fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

/**
 * Card colour per note colour name ("color0".."color8"). Night mode has one fixed palette; by day
 * the "colors" setting picks it: "1" blue, "2" green, anything else the default palette.
 */
fun getNoteColors(uiNightMode: Int, colorName: String, activity: FragmentActivity): HashMap<String, Int> {
    val colors = when {
        uiNightMode == Configuration.UI_MODE_NIGHT_YES -> arrayOf(
            R.color.colorDark, R.color.colorAccentBlue, R.color.colorBackgroundBlue,
            R.color.colorPrimaryLight, R.color.colorAccentLight, R.color.colorBackgroundLight,
            R.color.colorPrimaryBluberry, R.color.colorAccentBluberry, R.color.colorBackgroundBluberry
        ).map { getColor(activity, it) }
        colorName == "1" -> arrayOf(
            R.color.colorPrimaryBlue, R.color.colorAccentBlue, R.color.colorBackgroundBlue,
            R.color.colorPrimaryLight, R.color.colorAccentLight, R.color.colorBackgroundLight,
            R.color.colorPrimaryBluberry, R.color.colorAccentBluberry, R.color.colorBackgroundBluberry
        ).map { getColor(activity, it) }
        colorName == "2" -> arrayOf(
            R.color.colorPrimaryGreen, R.color.colorAccentGreen, R.color.colorBackgroundGreen,
            R.color.colorPrimaryLightGreen, R.color.colorAccentLightGreen, R.color.colorBackgroundLightGreen,
            R.color.colorPrimaryBluberryGreen, R.color.colorAccentBluberryGreen, R.color.colorBackgroundBluberryGreen
        ).map { getColor(activity, it) }
        else -> ColorPalette.getColors(activity).toList()
    }
    return HashMap(ColorPalette.colorNames.zip(colors).toMap())
}

/**
 * The strip colour of each note colour name in night mode.
 */
fun FragmentActivity.getNightColors(): HashMap<String, Int> =
    getNoteColors(Configuration.UI_MODE_NIGHT_YES, "0", this)

/**
 * [0] title and [1] date colour per note colour name: dark text on light cards, light text on
 * dark ones, the date a little fainter.
 */
fun getNoteTextColors(activity: FragmentActivity, colorName: String): Array<HashMap<String, Int>> {
    val cards = getNoteColors(Configuration.UI_MODE_NIGHT_NO, colorName, activity)
    val titles = HashMap<String, Int>()
    val dates = HashMap<String, Int>()
    cards.forEach { (name, card) ->
        val text = if (ColorUtils.calculateLuminance(card) > 0.5) Color.BLACK else Color.WHITE
        titles[name] = text
        dates[name] = ColorUtils.setAlphaComponent(text, 0xB3)
    }
    return arrayOf(titles, dates)
}
