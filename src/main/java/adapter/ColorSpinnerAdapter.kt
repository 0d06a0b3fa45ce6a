/*
 * Shows each colour int as one swatch row, so a spinner can list the palette; the row's position
 * is the index into the colours array.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R

/**
 * One colour swatch per position; the position is the index in ColorPalette.colorNames.
 */
class ColorSpinnerAdapter(
    private val activity: FragmentActivity,
    private val colors: Array<Int>
) : BaseAdapter() {

    override fun getCount() = colors.size

    override fun getItem(position: Int) = colors[position]

    /**
     * Positions double as ids, so ids stay stable only while the array does.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is. Otherwise item_color is inflated without attaching
        // it, because the spinner adds the returned view itself.
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.item_color, parent, false)
        row.findViewById<View>(R.id.itemColor).setBackgroundColor(colors[position])
        return row
    }
}
