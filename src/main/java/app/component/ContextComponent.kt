package app.component

import android.content.Context
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class ContextComponent(private val context: Context) {
    /**
     * Short locale date and short locale time, joined by three spaces: the date shown on a note.
     */
    fun currentDate(): String {
        val now = Date()
        val date = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(now)
        val time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(now)
        return "$date   $time"
    }
}
