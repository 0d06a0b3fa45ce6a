/*
 * Shows the folder list handed in at construction and keeps the caller's list itself, so the
 * caller's changes appear once refresh redraws every row. The selected folder's row is light gray,
 * the others white. Both listeners are optional; with none set, a tap does nothing.
 */
package com.fendarix.x.notepad.ui_new_version;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;

import java.util.ArrayList;

import model.Folder;

/**
 * The drawer's folder rows, the selected one highlighted. A click reports the folder and its row;
 * a long click reports only the user folders: the first two and the last (the recycle bin) are
 * fixed.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

	private final Context context;
	private final ArrayList<Folder> folders;
	private OnFolderClickListener clickListener;
	private OnFolderLongClickListener longClickListener;

	public FolderAdapter(Context context, ArrayList<Folder> folders) {
		this.context = context;
		this.folders = folders;
	}

	public void setOnFolderClickListener(OnFolderClickListener listener) {
		clickListener = listener;
	}

	public void setOnFolderLongClickListener(OnFolderLongClickListener listener) {
		longClickListener = listener;
	}

	/** Redraws the rows after the selection changed. */
	public void refresh() {
		// Rebinding every row also rebuilds each row's listeners.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return folders.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_new, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final Folder folder = folders.get(position);
		holder.name.setText(folder.getFolderName());
		holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
				folder.isSelected() ? R.color.gray_light : R.color.white));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is read at click time, while the names come from the folder captured at
				// bind.
				if (clickListener != null)
					clickListener.onFolderClick(folder.getTableName(), folder.getFolderName(), holder.getBindingAdapterPosition());
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int row = holder.getBindingAdapterPosition();
				// With six folders, only rows 2 to 4 reach the listener; -1 from an unbound holder
				// fails row > 1. The press is consumed even when filtered out, so nothing else
				// handles it.
				if (longClickListener != null && row > 1 && row < folders.size() - 1)
					longClickListener.onFolderLongClick(folder.getTableName(), folder.getFolderName());
				return true;
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name;

		ViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.textViewFolderName);
		}
	}

	public interface OnFolderClickListener {
		void onFolderClick(String tableName, String folderName, int position);
	}

	public interface OnFolderLongClickListener {
		void onFolderLongClick(String tableName, String folderName);
	}
}
