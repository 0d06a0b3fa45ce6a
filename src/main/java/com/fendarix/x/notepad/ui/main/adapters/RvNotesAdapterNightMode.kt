/*
 * Night-mode variant of the notes list that inflates its own layout and colors only the cvLine
 * strip of each card from nightColors, keyed by the note's color name.
 */
package com.fendarix.x.notepad.ui.main.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import com.fendarix.x.notepad.R
import model.Note

class RvNotesAdapterNightMode(private val nightColors: HashMap<String, Int>,
                              animation: Animation,
                              onItemClick: (id: Int, password: String?, theme: String) -> Unit,
                              onItemLongClick: (id: Int) -> Unit,
                              onStartDrag: (viewHolder: RvNotesAdapter.ViewHolder) -> Unit) :
    RvNotesAdapter(animation, onItemClick, onItemLongClick, onStartDrag) {

    /**
     * Replaces the base coloring without calling it, so the card and text colors come from the
     * layout.
     */
    override fun setupColors(holder: ViewHolder, note: Note) {
        val colorName = note.color
        nightColors[colorName]?.let { holder.cvLine.setCardBackgroundColor(it) }
    }

    /**
     * The layout must contain every id the base ViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_notes_night_mode, parent, false)
        return ViewHolder(itemView)
    }
}
