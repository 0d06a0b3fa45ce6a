/*
 * Binds search results into a RecyclerView list of cards showing title, date, folder label and a
 * lock icon for notes with a password, and passes taps and long presses to callbacks supplied by
 * the caller. The caller assigns notes, and optionally colors and textColors, before the list is
 * laid out. All three are read on every bind, so they must be set before the adapter is notified.
 * Colors go through the open setupColors hook, which subclasses override to restyle rows.
 */
package com.fendarix.x.notepad.ui.search.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R
import extensions.setSingleClickListener
import model.Folder
import app.model.SearchResult

open class RvNotesSearchAdapter(
    private val animation: Animation,
    private val onItemClick: (noteId: Int, password: String?, folder: Folder, date: String) -> Unit,
    private val onItemLongClick: (noteId: Int, folder: Folder) -> Unit
) : RecyclerView.Adapter<RvNotesSearchAdapter.ViewHolder>() {

    /**
     * Stays null until assigned, and getItemCount treats null as an empty list.
     */
    var notes: List<SearchResult>? = null
    var colors: HashMap<String, Int>? = null
    /**
     * Index 0 holds title text colors and index 1 holds date text colors, both keyed by the note's
     * color name.
     */
    var textColors: Array<HashMap<String, Int>>? = null

    override fun getItemViewType(position: Int): Int {
        // Returns 1 when the note has a password and 0 otherwise. It dereferences notes with !!,
        // so it may only be called while notes is set.
        return if (notes!![position].password != null) 1 else 0
    }

    /**
     * Each lookup is skipped when the map, index or key is absent. For example, a color name
     * missing from colors leaves the card background at its layout value.
     */
    open fun setupColors(holder: ViewHolder, note: SearchResult) {
        val colorName = note.color

        colors?.get(colorName)?.let {
            holder.cardViewColor.setCardBackgroundColor(it)
        }
        textColors?.getOrNull(0)?.get(colorName)?.let {
            holder.textViewTheme.setTextColor(it)
        }
        textColors?.getOrNull(1)?.get(colorName)?.let {
            holder.textViewDate.setTextColor(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.search_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        notes?.let { notes ->
            val note = notes[position]
            with(holder) {
                textViewTheme.text = note.title
                textViewDate.text = note.date
                // The stored folder names "Main" and "Favorites" are replaced with localized
                // strings, and any other folder name is shown unchanged.
                textViewFolder.text = note.folder.folderName.let {
                    when (it) {
                        "Main" -> textViewFolder.context?.getString(R.string.main)
                        "Favorites" -> textViewFolder.context?.getString(R.string.favorites)
                        else -> it
                    }
                }
                setupColors(this, note)
                note.password?.let {
                    imageViewPass.visibility = View.VISIBLE
                }
                // Listeners are attached again on every bind, so a recycled row always reports the
                // note now bound to it.
                itemView.setSingleClickListener {
                    onItemClick(
                        note.id,
                        note.password,
                        note.folder,
                        note.date
                    )
                }

                // Returning true marks the long press as consumed. The shared animation starts on
                // the pressed row before the callback runs.
                itemView.setOnLongClickListener {
                    itemView.startAnimation(animation)
                    onItemLongClick(note.id, note.folder)
                    true
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return notes?.size ?: 0
    }

    /**
     * Child views are looked up once when the holder is created, so each bind only assigns values.
     * Every layout inflated into this holder must contain all six ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewTheme: TextView = itemView.findViewById(R.id.textViewTheme)
        var textViewDate: TextView = itemView.findViewById(R.id.textViewDate)
        var textViewFolder: TextView = itemView.findViewById(R.id.textViewFolder)
        var imageViewPass: ImageView = itemView.findViewById(R.id.imageViewPass)
        var cvLine: CardView = itemView.findViewById(R.id.cvLine)
        var cardViewColor: CardView = itemView.findViewById(R.id.cardView)
    }
}
