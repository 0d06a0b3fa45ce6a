package utils

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fendarix.x.notepad.R

/**
 * The note's colour themes: text, card and root colours. 0 is light, 1 gray, 2 black with white
 * text, 3 black with green text.
 */
private val noteThemes = arrayOf(
    intArrayOf(R.color.colorPrimaryText, R.color.white, R.color.gray_light),
    intArrayOf(R.color.white, R.color.gray, R.color.gray_dark),
    intArrayOf(R.color.white, R.color.black_light, R.color.black),
    intArrayOf(R.color.green, R.color.black_light, R.color.black),
)

fun applyColorTheme(
    nightMode: Int, colorTheme: Int, tvTheme: TextView?, tvContent: TextView?,
    cvTheme: CardView?, cvContent: CardView?, cvColor: CardView?, clRoot: ConstraintLayout?
) {
    val context = (tvContent ?: tvTheme ?: clRoot ?: return).context
    val (text, card, root) = noteThemes.getOrElse(colorTheme) { noteThemes[0] }.map { ContextCompat.getColor(context, it) }
    tvTheme?.setTextColor(text)
    tvContent?.setTextColor(text)
    cvTheme?.setCardBackgroundColor(card)
    cvContent?.setCardBackgroundColor(card)
    cvColor?.setCardBackgroundColor(card)
    clRoot?.setBackgroundColor(root)
}

/**
 * Applies the next colour theme (wrapping after the last) and returns its index.
 */
fun switchColorTheme(
    nightMode: Int, colorTheme: Int, tvTheme: TextView?, tvContent: TextView?,
    cvTheme: CardView?, cvContent: CardView?, cvColor: CardView?, clRoot: ConstraintLayout?
): Int {
    val next = (colorTheme + 1) % noteThemes.size
    applyColorTheme(nightMode, next, tvTheme, tvContent, cvTheme, cvContent, cvColor, clRoot)
    return next
}
