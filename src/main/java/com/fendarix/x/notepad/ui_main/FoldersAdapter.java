/*
 * Shows a list of folders, painting the selected one in the accent colour and the rest in the
 * primary colour. The owner hands in the list with setFolders, which only swaps the reference, so
 * the owner must notify the adapter itself. Both listeners must be set before the first click. A
 * click passes the folder's table name, display name and row to selectFolder. A long click passes
 * table and name to showFolderMenu, except on the first two rows and the last.
 */
package com.fendarix.x.notepad.ui_main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;

import java.util.ArrayList;

import model.Folder;

/**
 * The drawer's folder rows, the selected folder highlighted. A click selects a folder; a long
 * click opens the menu of a user folder (main, favourites and the recycle bin have none).
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderHolder> {

    public interface FolderClickListener {
        void selectFolder(String folderNameService, String folderName, int position);
    }

    public interface FolderLongClickListener {
        void showFolderMenu(String folderNameService, String folderName);
    }

    private final Context context;
    private ArrayList<Folder> folders = new ArrayList<>();
    private FolderClickListener clickListener;
    private FolderLongClickListener longClickListener;

    public FoldersAdapter(Context context) {
        this.context = context;
    }

    public void setFolderClickListener(FolderClickListener listener) {
        clickListener = listener;
    }

    public void setFolderLongClickListener(FolderLongClickListener listener) {
        longClickListener = listener;
    }

    public void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.rv_folders, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.card.setCardBackgroundColor(ContextCompat.getColor(context,
                folder.isSelected() ? R.color.colorAccent : R.color.colorPrimary));
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind, so the reported folder
            // matches the row after items moved.
            int p = holder.getBindingAdapterPosition();
            clickListener.selectFolder(folders.get(p).getTableName(), folders.get(p).getFolderName(), p);
        });
        holder.itemView.setOnLongClickListener(view -> {
            int p = holder.getBindingAdapterPosition();
            // Rows 0 and 1 and the last row get no menu, and returning false leaves the press
            // unhandled. With five folders, only rows 2 and 3 qualify. An unbound holder reports
            // -1, which also falls under p < 2.
            if (p < 2 || p == folders.size() - 1) return false;
            longClickListener.showFolderMenu(folders.get(p).getTableName(), folders.get(p).getFolderName());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView name;

        FolderHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardViewFolder);
            name = itemView.findViewById(R.id.textViewFolderName);
            ((ImageView) itemView.findViewById(R.id.imageViewFolder)).setImageResource(R.drawable.folder_black);
        }
    }
}
