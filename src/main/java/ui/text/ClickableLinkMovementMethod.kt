/*
 * Makes ClickableSpan text in a TextView respond to touch while keeping arrow-key movement. A
 * press on a span selects its text, and a release on it runs its onClick; every other touch goes
 * to ArrowKeyMovementMethod. lazyInstance provides one shared instance.
 */
package ui.text

import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableLinkMovementMethod : ArrowKeyMovementMethod() {
    companion object {
        val lazyInstance = lazy { ClickableLinkMovementMethod() }
    }

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent,
    ): Boolean {
        val action = event.action
        return if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates become layout coordinates by removing padding and adding scroll; x
            // = 50 with 16 px left padding and no scroll gives 34.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val spans = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (spans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(spans[0]),
                        buffer.getSpanEnd(
                            spans[0]
                        )
                    )
                } else spans[0].onClick(widget)
                // Returning true consumes both the press and the release on a span, so the base
                // class never handles them.
                true
            } else {
                super.onTouchEvent(
                    widget, buffer,
                    event
                )
            }
        } else {
            super.onTouchEvent(widget, buffer, event)
        }
    }
}
