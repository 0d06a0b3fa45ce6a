/*
 * Shows the notes list passed in at construction, each row with the note's title and date. Each
 * bind attaches listeners that capture that row's note, so a click reports the note shown when the
 * row was last bound. Both listeners are optional, and long presses are consumed whether a
 * listener is set or not.
 */
package com.fendarix.x.notepad.ui_new_version;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;

import java.util.ArrayList;

import model.Note;

/**
 * The note rows of one folder: title and date. A click reports the note's id and password (null
 * when it has none), a long click its id.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

	private final Activity activity;
	/**
	 * The caller's list is kept as is. There is no setter, so after changing the list the caller
	 * must notify the adapter.
	 */
	private final ArrayList<Note> notes;
	private NoteItemClickListener clickListener;
	private NoteLongClickListener longClickListener;

	public NoteAdapter(Activity activity, ArrayList<Note> notes) {
		this.activity = activity;
		this.notes = notes;
	}

	public void setNoteItemClickListener(NoteItemClickListener listener) {
		clickListener = listener;
	}

	public void setNoteLongClickListener(NoteLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return notes.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated through the activity's inflater, so rows take the activity's theme.
		return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_note_new, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Note note = notes.get(position);
		holder.title.setText(note.getTitle());
		holder.date.setText(note.getDate());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onNoteClick(note.getId(), note.getPassword());
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (longClickListener != null) longClickListener.onNoteLongClick(note.getId());
				return true;
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView date;

		ViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.textViewTheme);
			date = itemView.findViewById(R.id.textViewDate);
		}
	}

	public interface NoteItemClickListener {
		void onNoteClick(int id, String password);
	}

	public interface NoteLongClickListener {
		void onNoteLongClick(int id);
	}
}
