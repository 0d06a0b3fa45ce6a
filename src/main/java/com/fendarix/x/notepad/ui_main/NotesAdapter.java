/*
 * Shows a list of notes: each row has its title, its date, a card colour taken from the note's
 * colour name, and a lock icon when the note has a password. The owner sets the list with
 * setNotes, which does not notify, and sets both listeners before the first click. getItemViewType
 * gives 1 to notes with a password and 0 to the rest, though both types share one layout. Clicks
 * look the note up by the holder's current position and report its id and password; long clicks
 * report its id.
 */
package com.fendarix.x.notepad.ui_main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;

import java.util.ArrayList;

import app.model.NoteEntity;

/**
 * The note rows of a folder, in its note colour. A note with a password has view type 1, which
 * FragmentMain does not let swipe away. Clicks report the note's id, not its row.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteHolder> {

    public interface OnNoteClickListener {
        void onNoteClick(int noteId, String password);
    }

    public interface OnNoteLongClickListener {
        void onNoteLongClick(int noteId);
    }

    /**
     * Indexed by the digit of a colour name, so the order must run from color0 to color8.
     */
    private static final int[] COLORS = {R.color.color0, R.color.color1, R.color.color2, R.color.color3,
            R.color.color4, R.color.color5, R.color.color6, R.color.color7, R.color.color8};

    private final Activity activity;
    private ArrayList<NoteEntity> notes = new ArrayList<>();
    private OnNoteClickListener clickListener;
    private OnNoteLongClickListener longClickListener;

    public NotesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        clickListener = listener;
    }

    public void setOnNoteLongClickListener(OnNoteLongClickListener listener) {
        longClickListener = listener;
    }

    public void setNotes(ArrayList<NoteEntity> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemViewType(int position) {
        return notes.get(position).getPassword() != null ? 1 : 0;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteHolder(activity.getLayoutInflater().inflate(R.layout.rv_notes, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        NoteEntity note = notes.get(position);
        holder.title.setText(note.getTheme());
        holder.date.setText(note.getDateTime());
        // "color0".."color8"; anything else keeps the first colour
        int color = note.getColor() != null && note.getColor().matches("color[0-8]")
                ? COLORS[note.getColor().charAt(5) - '0'] : R.color.color0;
        // For "color4", charAt(5) is '4' and '4' - '0' is 4, giving COLORS[4]. "color9", "Color4"
        // and null fall back to color0.
        holder.card.setCardBackgroundColor(ContextCompat.getColor(activity, color));
        // INVISIBLE rather than GONE keeps the row's layout the same with or without the lock.
        holder.lock.setVisibility(note.getPassword() != null ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(view -> {
            NoteEntity n = notes.get(holder.getBindingAdapterPosition());
            clickListener.onNoteClick(n.getId(), n.getPassword());
        });
        holder.itemView.setOnLongClickListener(view -> {
            // Returning true consumes the long press, so no click follows it.
            longClickListener.onNoteLongClick(notes.get(holder.getBindingAdapterPosition()).getId());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView title;
        final TextView date;
        final View lock;

        NoteHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardView);
            title = itemView.findViewById(R.id.textViewTheme);
            date = itemView.findViewById(R.id.textViewDate);
            lock = itemView.findViewById(R.id.imageViewPass);
        }
    }
}
