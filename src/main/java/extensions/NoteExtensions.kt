package extensions

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Moves to the next text size index (0..3, wrapping) and sets its size: 1 to 14sp, 2 to 18sp,
 * 3 to 24sp, 0 to 30sp. Returns the new index.
 */
fun TextView?.switchTextSize(current: Int): Int {
    val next = (current + 1) % 4
    this?.setTextSize(TypedValue.COMPLEX_UNIT_SP, when (next) { 0 -> 30f; 1 -> 14f; 2 -> 18f; else -> 24f })
    return next
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboardFor() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
