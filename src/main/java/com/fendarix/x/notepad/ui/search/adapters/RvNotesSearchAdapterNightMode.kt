package com.fendarix.x.notepad.ui.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import com.fendarix.x.notepad.R
import model.Folder
import app.model.SearchResult

/**
 * Night-mode variant of the search adapter that inflates its own layout and replaces the color
 * step. Only the cvLine strip is colored, from nightColors, keyed by the note's color name. Text
 * binding, the lock icon and click handling are all inherited unchanged from the parent.
 */
class RvNotesSearchAdapterNightMode(
    private val nightColors: HashMap<String, Int>,
    animation: Animation,
    onItemClick: (noteId: Int, password: String?, folder: Folder, date: String) -> Unit,
    onItemLongClick: (noteId: Int, folder: Folder) -> Unit
) : RvNotesSearchAdapter(animation, onItemClick, onItemLongClick) {

    /**
     * Ignores the parent's colors and textColors. A color name missing from nightColors leaves the
     * strip at its layout color.
     */
    override fun setupColors(holder: ViewHolder, note: SearchResult) {
        nightColors[note.color]?.let {
            holder.cvLine.setCardBackgroundColor(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_item_view_night_mode, parent, false)
        return ViewHolder(view)
    }
}
