/*
 * Shows the notes of one folder in a list and turns taps, long presses, left swipes and menu
 * choices into NoteDatabase operations. loadFolder is the hub: it records the folder, reads its
 * notes in the current sort order and installs a fresh adapter that reports clicks back to this
 * fragment; each action that changes data then calls it again, falling back to "table1" with an
 * error toast if the read throws. The folder name "recycle_bin" switches the menu, the long-press
 * dialog, the activity a tap opens, and turns swiping off. Sort order and background are kept in
 * default shared preferences, read when the view is built and written on pause.
 */
package com.fendarix.x.notepad.ui_new_version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import model.Folder;
import com.fendarix.x.notepad.data.NoteDatabase;
import model.Note;
import com.fendarix.x.notepad.settings.ActivitySettings;
import com.fendarix.x.notepad.ui_overall.ActivityBuy;
import com.fendarix.x.notepad.ui_overall.ActivityIO;
import com.fendarix.x.notepad.ui_overall.ActivityNote;
import com.fendarix.x.notepad.ui_overall.ActivityNoteForRB;

import java.util.ArrayList;

/**
 * Acts as both click and long-click listener for NoteAdapter; loadFolder registers it on each new
 * adapter, so the callbacks receive whatever position values that adapter reports.
 */
public class FragmentMainNew extends Fragment implements NoteAdapter.NoteItemClickListener, NoteAdapter.NoteLongClickListener {

    /**
     * Replaced on every loadFolder call, so it always refers to the adapter currently set on the
     * RecyclerView.
     */
    NoteAdapter adapter;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Table name of the folder on screen, and null until loadFolder first runs; the menu, dialog,
     * tap and swipe handlers all call equals on it, so loadFolder must be called before any of
     * them fire.
     */
    String currentFolder;
    /**
     * The same list object handed to the adapter in loadFolder, so the swipe handler can map an
     * adapter position to a Note and read its id.
     */
    ArrayList<Note> notes = new ArrayList<>();
    /**
     * Assigned only in onAttach, and only when the host context implements NotesChangeListener.
     */
    private NotesChangeListener listener;
    /**
     * Index chosen in the sort dialog (0 to 3), passed to NoteDatabase.getNotes and saved as
     * "SortMainNew".
     */
    int sortOrder;

    /**
     * Only the value "dark" picks the gray background; any other value gives the light one.
     */
    String background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_old, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The touch helper is attached before any data is loaded; its callbacks read currentFolder
        // and notes only when a swipe actually happens.
        createItemTouchHelper().attachToRecyclerView(recyclerView);
        loadPreferences();

        // A "colorTheme" extra on the launching intent wins over any stored value. Only when it is
        // absent does the stored "BackgroundMainNew" value apply, defaulting to "bright".
        background = getActivity().getIntent().getStringExtra("colorTheme");
        // For example, with no extra and nothing stored the value becomes "bright", which falls to
        // the light gray branch below.
        if (background == null) background = prefs.getString("BackgroundMainNew", "bright");
        else background = getActivity().getIntent().getStringExtra("colorTheme");

        if (background.equals("dark")) recyclerView.setBackgroundResource(R.color.gray);
        else recyclerView.setBackgroundResource(R.color.gray_light);

        return view;
    }

    /**
     * In the recycle bin a long press offers restore or permanent delete; in any other folder it
     * offers moving the note to another folder.
     */
    @Override
    public void onNoteLongClick(final int position) {
        if (currentFolder.equals("recycle_bin")) {
            String[] contextMenuItems = new String[]{getString(R.string.restore), getString(R.string.permanently_delete)};
            new AlertDialog.Builder(getActivity())
                    .setItems(contextMenuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Passes the position value received from the adapter straight
                                    // to restoreNote, then reloads so the list matches the
                                    // database.
                                    NoteDatabase.restoreNote(position);
                                    try {
                                        // Reload pattern used after every change: if reading the
                                        // current folder throws, show "table1" instead and toast
                                        // an error; if that read also throws, only the stack trace
                                        // is printed.
                                        loadFolder(currentFolder);
                                    } catch (Exception e1) {
                                        try {
                                            loadFolder("table1");
                                            Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    // Lets the host react to notes leaving the bin; listener is
                                    // only non-null when the host implements NotesChangeListener.
                                    listener.onNotesRestored();
                                    break;
                                case 1:
                                    // Permanent deletion asks for confirmation first; the "no"
                                    // button has an empty handler, so it just closes the dialog.
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.note_delete)
                                            .setMessage(R.string.delete_dialog)
                                            .setIcon(R.drawable.ic_alert_black_48dp)
                                            .setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    NoteDatabase.deleteNote(currentFolder, position);
                                                    try {
                                                        loadFolder(currentFolder);
                                                    } catch (Exception e1) {
                                                        try {
                                                            loadFolder("table1");
                                                            Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                                                        } catch (Exception e2) {
                                                            e2.printStackTrace();
                                                        }
                                                    }
                                                }
                                            })
                                            .create().show();
                                    break;
                            }

                        }
                    })
                    .create().show();
        } else {
            // The three built-in folders are passed their localized display names; the returned
            // list describes every folder with table and display names.
            final ArrayList<Folder> folders = NoteDatabase.getFolders(getString(R.string.main_folder),
                    getString(R.string.favorites_folder),
                    getString(R.string.recycle_bin));
            // Drops entries whose table name equals the current folder so a note is not offered a
            // move to where it already is.
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).getTableName().equals(currentFolder)) {
                    folders.remove(i);
                }
            }
            // The last folder in the list is not offered as a target
            CharSequence[] mSelectFolder = new CharSequence[folders.size() - 1];
            // For example, with five folders left after the removal, four names are shown, at
            // indices 0 to 3.
            for (int i = 0; i < folders.size() - 1; i++) {
                mSelectFolder[i] = folders.get(i).getFolderName();
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.move_to)
                    .setIcon(R.drawable.file_send)
                    .setItems(mSelectFolder, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the dialog items, and mSelectFolder was filled from
                            // folders in the same order, so the same index picks the target
                            // folder.
                            String id = folders.get(which).getTableName();
                            String name = folders.get(which).getFolderName();
                            // The target is identified by table name, and its display name is
                            // passed along too.
                            NoteDatabase.moveNote(position, currentFolder, id, name);
                            try {
                                loadFolder(currentFolder);
                            } catch (Exception e1) {
                                try {
                                    loadFolder("table1");
                                    Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public void onNoteClick(final int position, final String password) {
        final Intent noteIntent;
        // Notes in the recycle bin open in ActivityNoteForRB, all others in ActivityNote.
        if (currentFolder.equals("recycle_bin"))
            noteIntent = new Intent(getActivity(), ActivityNoteForRB.class);
        else noteIntent = new Intent(getActivity(), ActivityNote.class);

        if (password == null) {
            // The editor is told to update an existing note, given the position as "Id" and the
            // folder table name; the hosting activity then finishes and the slide animation is
            // applied to that switch.
            noteIntent.putExtra("Action", "UPDATE");
            noteIntent.putExtra("Id", position);
            noteIntent.putExtra("CurrentFolderNameService", currentFolder);
            getActivity().startActivity(noteIntent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
        } else {
            LayoutInflater li = getLayoutInflater();
            final View password_layout = li.inflate(R.layout.password_dialog, null);
            final EditText editText = password_layout.findViewById(R.id.editText1);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(password_layout)
                    .setTitle(R.string.password)
                    .setMessage(R.string.enter_password)
                    .setIcon(R.drawable.ic_lock_black_48dp)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exact, case-sensitive string match; on a mismatch only a toast
                            // appears and the button closes the dialog, so the user must tap the
                            // note again.
                            if (password.equals(editText.getText().toString())) {
                                noteIntent.putExtra("Action", "UPDATE");
                                noteIntent.putExtra("Id", position);
                                noteIntent.putExtra("CurrentFolderNameService", currentFolder);
                                getActivity().startActivity(noteIntent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                            } else Toast.makeText(getContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    });

            final AlertDialog alert = builder.create();
            // Set on the window before show() so the keyboard opens with the dialog and the
            // password can be typed right away.
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alert.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotesChangeListener) {
            listener = (NotesChangeListener) context;
        }
    }

    /**
     * Builds the swipe handling attached in onCreateView; SimpleCallback(0, LEFT) allows no drag
     * directions and only left swipes.
     */
    public ItemTouchHelper createItemTouchHelper() {
        // Swiping a note left moves it to the recycle bin
        final ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Dragging is never enabled, so reordering is refused.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Checked by the helper when a swipe starts, so rows in the recycle bin cannot be
                // swiped at all.
                return !currentFolder.equals("recycle_bin");
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The binding adapter position indexes notes, and the database call uses the
                // note's stored id rather than the position.
                int position = viewHolder.getBindingAdapterPosition();
                int id = notes.get(position).getId();
                NoteDatabase.moveToRecycleBin(currentFolder, id);
                Toast.makeText(FragmentMainNew.this.getActivity(), R.string.move_to_recycle_bin, Toast.LENGTH_SHORT).show();
                try {
                    loadFolder(currentFolder);
                } catch (Exception e1) {
                    try {
                        loadFolder("table1");
                        Toast.makeText(FragmentMainNew.this.getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Runs after loadFolder has already replaced the adapter, so this notifies the
                // newly created one.
                adapter.notifyDataSetChanged();
            }
        };
        return new ItemTouchHelper(itemTouchHelperCallback);
    }

    /**
     * Writes under the same keys loadPreferences reads; apply() stores them asynchronously.
     */
    public void savePreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SortMainNew", sortOrder);
        editor.putString("BackgroundMainNew", background);
        editor.apply();
    }

    /**
     * The "" default for background is always replaced in onCreateView, either by the intent extra
     * or by the stored value with a "bright" default.
     */
    public void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        sortOrder = prefs.getInt("SortMainNew", 0);
        background = prefs.getString("BackgroundMainNew", "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The recycle bin gets its own menu with the restore-all and clear entries handled below.
        if (currentFolder.equals("recycle_bin"))
            inflater.inflate(R.menu.menu_main_recycle_bin_old, menu);
        else inflater.inflate(R.menu.menu_main_new, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_rateApp:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                break;
            case R.id.main_settings:
                startActivity(new Intent(getActivity(), ActivitySettings.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                break;
            case R.id.advanced_features:
                Intent intent;
                // Boolean.TRUE.equals treats a null purchase state the same as false, sending the
                // user to ActivityBuy.
                if (Boolean.TRUE.equals(App.Companion.isPurchase())) intent = new Intent(getActivity(), ActivityIO.class);
                else intent = new Intent(getActivity(), ActivityBuy.class);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
                break;
            case R.id.main_sort:
                final String[] sort_items = new String[]{getString(R.string.sort_0), getString(R.string.sort_1),
                        getString(R.string.sort_2), getString(R.string.sort_3)};
                new AlertDialog.Builder(getContext())
                        .setItems(sort_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which matches sort_0 to sort_3 in order; the choice is only kept
                                // in the field here and saved to preferences on pause.
                                sortOrder = which;
                                try {
                                    loadFolder(currentFolder);
                                } catch (Exception e1) {
                                    try {
                                        loadFolder("table1");
                                        Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        })
                        .create().show();
                break;
            case R.id.main_restore:
                // Restores every note in the currently loaded list by its id, then reloads once
                // and notifies the host once.
                for (int i = 0; i < notes.size(); i++) {
                    NoteDatabase.restoreNote(notes.get(i).getId());
                }
                try {
                    loadFolder(currentFolder);
                } catch (Exception e1) {
                    try {
                        loadFolder("table1");
                        Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                listener.onNotesRestored();
                break;
            case R.id.main_clear:
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.clear_recycle_bin)
                        .setMessage(R.string.really_clear)
                        .setIcon(R.drawable.ic_alert_black_48dp)
                        .setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the whole bin after confirmation, then reloads the now
                                // current folder.
                                NoteDatabase.clearRecycleBin();
                                try {
                                    loadFolder(currentFolder);
                                } catch (Exception e1) {
                                    try {
                                        loadFolder("table1");
                                        Toast.makeText(getActivity(), "Error: dbRead", Toast.LENGTH_LONG).show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        })
                        .create().show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadFolder(String folderName) {
        // Set before the read, so if getNotes throws the field already holds the failed name, and
        // a fallback call to "table1" then replaces it.
        currentFolder = folderName;

        notes = NoteDatabase.getNotes(currentFolder, sortOrder);
        // Setup RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built over the freshly read list each time; the listeners must be set
        // again because the new adapter starts with none.
        adapter = new NoteAdapter(getActivity(), notes);
        recyclerView.setAdapter(adapter);
        adapter.setNoteItemClickListener(this);
        adapter.setNoteLongClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        // Persists the sort choice and background whenever the fragment leaves the foreground.
        savePreferences();
        super.onPause();
    }

    /**
     * Implemented by the host activity to hear when notes have been restored from the recycle bin.
     */
    public interface NotesChangeListener {
        void onNotesRestored();
    }
}
