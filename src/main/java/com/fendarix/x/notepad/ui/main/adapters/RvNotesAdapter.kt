/*
 * Binds notes to cards that show the title, the date, a lock icon for password-protected notes and
 * a drag handle. The notes list, the color maps and isManualSort are set from outside and read on
 * each bind. Coloring goes through the overridable setupColors, which looks up the note's color
 * name in colors and textColors. A tap reports the id, password and title, a long press plays the
 * animation and reports the id, and pressing the handle asks the caller to start a drag.
 */
package com.fendarix.x.notepad.ui.main.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R
import model.Note
import utils.setOnSafeClickListener

open class RvNotesAdapter(private val animation: Animation,
                          private val onItemClick: (id: Int, password: String?, theme: String) -> Unit,
                          private val onItemLongClick: (id: Int) -> Unit,
                          private val onStartDrag: (viewHolder: ViewHolder) -> Unit) :
    RecyclerView.Adapter<RvNotesAdapter.ViewHolder>() {

    var notes: List<Note>? = null
    var colors: HashMap<String, Int>? = null
    /**
     * Index 0 holds the title text colors and index 1 the date text colors, both keyed by note
     * color name.
     */
    var textColors: Array<HashMap<String, Int>>? = null
    var isManualSort = false

    override fun getItemCount() = notes?.size ?: 0

    /**
     * Type 1 marks a password-protected note; onCreateViewHolder inflates the same layout for both
     * types.
     */
    override fun getItemViewType(position: Int) =
        if (notes!![position].password == null) {
            0
        } else {
            1
        }

    open fun setupColors(holder: ViewHolder, note: Note) {
        val colorName = note.color
        // A color name missing from a map leaves that view's current color unchanged, including
        // one set for an earlier note.
        colors?.get(colorName)?.let { holder.cardViewColor.setCardBackgroundColor(it) }
        textColors?.getOrNull(0)?.get(colorName)?.let { holder.textViewTheme.setTextColor(it) }
        textColors?.getOrNull(1)?.get(colorName)?.let { holder.textViewDate.setTextColor(it) }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        notes?.let {
            val note = it[position]

            holder.textViewTheme.text = note.title
            holder.textViewDate.text = note.date

            setupColors(holder, note)

            // INVISIBLE keeps the icon's space, so the row layout is the same with or without a
            // password.
            holder.imageViewPass.visibility =
                if (note.password == null) View.INVISIBLE else View.VISIBLE

            holder.itemView.setOnSafeClickListener {
                onItemClick(note.id, note.password, note.title)
            }

            holder.itemView.setOnLongClickListener {
                holder.itemView.startAnimation(animation)
                onItemLongClick(note.id)
                true
            }

            // ACTION_DOWN on the handle starts the drag at once, and returning false leaves the
            // touch unconsumed.
            holder.ivDrag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    onStartDrag(holder)
                }
                false
            }

            holder.ivDrag.visibility = if (isManualSort) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RvNotesAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_notes, parent, false)
        return ViewHolder(
            itemView
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewTheme: TextView = itemView.findViewById(R.id.textViewTheme)
        var textViewDate: TextView = itemView.findViewById(R.id.textViewDate)
        var imageViewPass: ImageView = itemView.findViewById(R.id.imageViewPass)
        var cardViewColor: CardView = itemView.findViewById(R.id.cardView)
        var ivDrag: ImageView = itemView.findViewById(R.id.ivDrag)
        var cvLine: CardView = itemView.findViewById(R.id.cvLine)
    }
}
