/*
 * Shows folders as cards, each bound from a Folder's display name, table name and selection flag.
 * The folders list is assigned from outside and read on each bind, and a null list shows nothing.
 * Icons are chosen by position: the first two entries and the last one each get their own icon,
 * and the rest share one. A tap passes the table name and display name to onItemClick. A long
 * press plays the shared animation and reaches onItemLongClick only for the middle entries.
 */
package com.fendarix.x.notepad.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R
import model.Folder
import utils.setOnSafeClickListener

class RvFoldersAdapter(private val animation: Animation,
                       private val onItemClick: (clickedFolderNameService: String,
                                                 clickedFolderName: String) -> Unit,
                       private val onItemLongClick: (clickedFolderNameService: String,
                                                     clickedFolderName: String) -> Unit) :
    RecyclerView.Adapter<RvFoldersAdapter.ViewHolder>() {

    var folders: List<Folder>? = null

    override fun getItemCount() = folders?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        folders?.let { folders ->
            val adapterPosition = holder.adapterPosition
            val folderNameService = folders[adapterPosition].tableName
            val folderName = folders[adapterPosition].folderName

            holder.textViewFolderName.text = folderName

            // Branches are tried in order, so with two folders index 1 matches 1 before
            // folders.size - 1 and shows the trash icon, and with one folder index 0 shows the
            // check icon.
            when (adapterPosition) {
                0 -> holder.imageViewFolder.setImageResource(R.drawable.ic_check_nigth)
                1 -> holder.imageViewFolder.setImageResource(R.drawable.ic_trash_bag)
                folders.size - 1 -> holder.imageViewFolder.setImageResource(R.drawable.ic_create_folder)
                else -> holder.imageViewFolder.setImageResource(R.drawable.ic_rename_file)
            }

            // Selected folders use the accent color and the others the primary color; both
            // branches set a color, so a recycled card never keeps the previous one.
            if (folders[adapterPosition].isSelected) {
                holder.cardViewFolder.setCardBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorAccent
                    )
                )
            } else {
                holder.cardViewFolder.setCardBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorPrimary
                    )
                )
            }

            holder.itemView.setOnSafeClickListener {
                onItemClick(folderNameService, folderName)
            }

            // The animation runs on every long press and true is returned to consume it; with five
            // folders only indices 2 and 3 reach onItemLongClick.
            holder.itemView.setOnLongClickListener {
                holder.itemView.startAnimation(animation)
                // The first two items and the last one are fixed entries
                if (adapterPosition != 0 && adapterPosition != 1 &&
                    adapterPosition != folders.size - 1) {
                    onItemLongClick(folderNameService, folderName)
                }
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_folders, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewFolderName: TextView = itemView.findViewById(R.id.textViewFolderName)
        var imageViewFolder: ImageView = itemView.findViewById(R.id.imageViewFolder)
        var cardViewFolder: CardView = itemView.findViewById(R.id.cardViewFolder)
    }
}
