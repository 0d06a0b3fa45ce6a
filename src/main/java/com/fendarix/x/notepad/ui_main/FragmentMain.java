/*
 * Shows the notes of one folder table in a list and handles what the user does with them. A tap
 * opens a note, with a password prompt if it has one. A right swipe sends a note to the recycle
 * bin. A long press moves a note to another folder, or, inside the recycle bin, restores or
 * permanently deletes it. The options menu handles sorting, restoring everything, clearing the bin
 * and opening other screens. Each data operation calls FolderRepository inside an AsyncTask whose
 * onPostExecute reloads currentFolder, falling back to "table1" if that throws. Sort order and
 * theme live in default SharedPreferences: read in onCreateView, written in onPause.
 */
package com.fendarix.x.notepad.ui_main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import com.fendarix.x.notepad.data.FolderRepository;
import com.fendarix.x.notepad.model.ItemRef;
import com.fendarix.x.notepad.model.ListParams;
import com.fendarix.x.notepad.model.MoveParams;
import com.fendarix.x.notepad.settings.ActivitySettings;
import com.fendarix.x.notepad.ui_overall.ActivityBuy;
import com.fendarix.x.notepad.ui_overall.ActivityIO;
import com.fendarix.x.notepad.util.BusyIndicator;

import java.util.ArrayList;

import app.model.NoteEntity;
import model.Folder;

public class FragmentMain extends Fragment implements NotesAdapter.OnNoteClickListener,
        NotesAdapter.OnNoteLongClickListener {

    /**
     * Table name of the folder on screen, or null until loadNotes or reloadNotes first runs. Menu
     * creation, swipes and long presses compare it with "recycle_bin", so one of those loaders
     * must run first.
     */
    private String currentFolder;
    /**
     * Kept from onCreateOptionsMenu so refreshPremiumTitle can find the advanced features item
     * later; null until the menu has been created.
     */
    private Menu menu;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private NotesAdapter notesAdapter;
    private SharedPreferences prefs;
    /**
     * Index of the chosen sort entry, 0 to 3, matching the four items of the sort dialog. It is
     * passed with the table into every query and saved under "SortMainNew".
     */
    private int sortOrder;
    /**
     * Theme name: "dark" gives the list a gray background, and any other value gives the light
     * gray one.
     */
    private String background;
    /**
     * The attached activity, set only when it implements DataChangeListener; it receives note
     * opens and data-change notices.
     */
    private DataChangeListener host;
    private LayoutAnimationController layoutAnimation;
    /**
     * The list most recently loaded, the same object handed to the adapter. Swipe positions and
     * restore-all therefore refer to the notes currently shown.
     */
    private ArrayList<NoteEntity> notes = new ArrayList<>();


    /**
     * INVISIBLE rather than GONE keeps the empty-state text's layout space when notes exist.
     */
    private void updateEmptyView(ArrayList<NoteEntity> notes) {
        emptyView.setVisibility(notes.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the swipe handler attached in onCreateView. Drag flags are 0 and onMove returns
     * false, so rows cannot be reordered.
     */
    private ItemTouchHelper createSwipeHelper() {
        // swipe to the right only
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // The row position is turned into a database id through notes, which the loaders
                // keep in step with the adapter. The id is captured before the background task
                // starts.
                final int position = holder.getBindingAdapterPosition();
                final int dbID = notes.get(position).getId();

                new AsyncTask<ItemRef, Void, Void>() {
                    @Override
                    protected Void doInBackground(ItemRef... params) {
                        BusyIndicator.show(FragmentMain.this.getActivity());

                        FolderRepository.moveToRecycleBin(params[0].getTable(), params[0].getId(), FragmentMain.this.getActivity());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        try {
                            // reloadNotes is used rather than loadNotes, so the swiped row
                            // disappears without replaying the fall-down layout animation.
                            reloadNotes(currentFolder);
                        } catch (Exception e) {
                            try {
                                // If reloading the current folder throws, the list falls back to
                                // "table1" and shows an error toast; a second failure is only
                                // printed.
                                reloadNotes("table1");
                                Toast.makeText(FragmentMain.this.getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        // Both reload failures are caught above, so this confirmation toast and
                        // the busy indicator's hide always run.
                        Toast.makeText(FragmentMain.this.getActivity(), R.string.move_to_recycle_bin, Toast.LENGTH_SHORT).show();

                        BusyIndicator.hide(FragmentMain.this.getActivity());
                    }
                }.execute(new ItemRef(currentFolder, dbID));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Inside the recycle bin no row can be swiped, so notes there leave only through
                // the long-press dialog or the clear action.
                return !currentFolder.equals("recycle_bin");
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows whose view type is 1 report no swipe directions and stay fixed. Every other
                // row gets the right-only direction passed to the constructor.
                if (viewHolder.getItemViewType() == 1) return 0;

                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        return new ItemTouchHelper(callback);
    }

    /**
     * apply() writes in the background, so onPause does not wait for storage.
     */
    private void saveSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("SortMainNew", sortOrder);
        editor.putString("BackgroundMainNew", background);

        editor.apply();
    }

    /**
     * Defaults are sort 0 and an empty theme; onCreateView then replaces the theme.
     */
    private void loadSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        sortOrder = prefs.getInt("SortMainNew", 0);
        background = prefs.getString("BackgroundMainNew", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the list, adapter, click listeners and swipe helper, then picks the background. No
        // notes are queried here, so the list stays empty until loadNotes or reloadNotes is
        // called.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimation);
        notesAdapter = new NotesAdapter(getActivity());
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.setOnNoteClickListener(this);
        notesAdapter.setOnNoteLongClickListener(this);

        createSwipeHelper().attachToRecyclerView(recyclerView);

        loadSettings();

        // A "colorTheme" extra on the activity's intent wins over the saved theme. Without the
        // extra, the saved value is used with "bright" as its default. For example, no extra and
        // nothing saved gives "bright", which falls to the light gray branch.
        background = getActivity().getIntent().getStringExtra("colorTheme");
        background = background == null ? prefs.getString("BackgroundMainNew", "bright") : getActivity().getIntent().getStringExtra("colorTheme");

        if (background.equals("dark")) {
            recyclerView.setBackgroundResource(R.color.gray);
        } else {
            recyclerView.setBackgroundResource(R.color.gray_light);
        }

        emptyView = view.findViewById(R.id.textView);

        return view;
    }

    @Override
    public void onNoteClick(int position, final String password) {
        if (password == null) {
            host.openNote(position, currentFolder);
        } else {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.password_dialog, null);
            final EditText editText = view.findViewById(R.id.editText1);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view)
                    .setTitle(R.string.password)
                    .setMessage(R.string.enter_password)
                    .setIcon(R.drawable.ic_lock_black_48dp)
                    .setNegativeButton("OK", (dialog, which) -> {
                        if (password.equals(editText.getText().toString())) {
                            host.openNote(position, currentFolder);
                        } else {
                            Toast.makeText(getContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    });

            AlertDialog dialog = builder.create();
            // Requests the soft keyboard along with the dialog so the password can be typed
            // straight away.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof DataChangeListener) {
            host = (DataChangeListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The recycle bin gets a menu with restore-all and clear actions; any other folder gets
        // the regular menu.
        if (currentFolder.equals("recycle_bin")) {
            inflater.inflate(R.menu.menu_main_recycle_bin_old, menu);
        } else {
            inflater.inflate(R.menu.menu_main_free, menu);
        }

        this.menu = menu;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent;
        if (id == R.id.main_settings) {
            // The settings and advanced-features branches both finish the host activity after
            // starting the next screen, with a slide transition.
            intent = new Intent(getActivity(), ActivitySettings.class);
            startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
        } else if (id == R.id.advanced_features) {
            // isPurchase may be null while the purchase state is unknown. Boolean.TRUE.equals
            // treats null like false, which leads to the buy screen.
            if (Boolean.TRUE.equals(App.Companion.isPurchase())) {
                intent = new Intent(getActivity(), ActivityIO.class);
            } else {
                intent = new Intent(getActivity(), ActivityBuy.class);
            }
            startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
        } else if (id == R.id.main_sort) {
            // The chosen index becomes sortOrder directly. For example, tapping the third entry
            // sets it to 2, and loadNotes reruns the query with it. The value is saved only when
            // onPause runs.
            String[] list = new String[] {getString(R.string.sort_0), getString(R.string.sort_1), getString(R.string.sort_2), getString(R.string.sort_3)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(list, (dialog, which) -> {
                sortOrder = which;
                try {
                    loadNotes(currentFolder);
                } catch (Exception e) {
                    try {
                        loadNotes("table1");
                        Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (id == R.id.main_reminder) {
            // Opens a store listing page through whatever app handles ACTION_VIEW for that URI.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.reminder"));
            startActivity(intent);
        } else if (id == R.id.main_restore) {
            // Restore all: toArray copies the current notes into a new array, so the task works on
            // that snapshot. Each note is restored by its id, then the list reloads and the host
            // is told the data changed.
            new AsyncTask<NoteEntity, Void, Void>() {
                @Override
                protected Void doInBackground(NoteEntity... params) {
                    BusyIndicator.show(getActivity());

                    for (int i = 0; i < params.length; i++) {
                        FolderRepository.restoreNote(params[i].getId(), getActivity());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    try {
                        loadNotes(currentFolder);
                    } catch (Exception e) {
                        try {
                            loadNotes("table1");
                            Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    host.onDataChanged();
                    BusyIndicator.hide(getActivity());
                }
            }.execute(notes.toArray(new NoteEntity[notes.size()]));
        } else if (id == R.id.main_clear) {
            // "No" only closes the dialog. "Yes" clears the bin off the main thread and reloads
            // the list afterwards.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.clear_recycle_bin)
                    .setMessage(R.string.really_clear)
                    .setIcon(R.drawable.ic_alert_black_48dp)
                    .setNegativeButton(R.string.r_no, (dialog, which) -> { })
                    .setPositiveButton(R.string.r_yes, (dialog, which) -> {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                BusyIndicator.show(getActivity());
                                FolderRepository.clearRecycleBin(getActivity());

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                try {
                                    loadNotes(currentFolder);
                                } catch (Exception e) {
                                    try {
                                        loadNotes("table1");
                                        Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }

                                BusyIndicator.hide(getActivity());
                            }
                        }.execute();
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    public void refreshPremiumTitle() {
        // The title is updated 500 ms later. It changes only outside the recycle bin, once the
        // menu exists, and once the purchase state is known.
        new Handler().postDelayed(() -> {
            if (!currentFolder.equals("recycle_bin") && menu != null) {
                MenuItem item = menu.findItem(R.id.advanced_features);
                if (App.Companion.isPurchase() != null) {
                    item.setTitle(Boolean.TRUE.equals(App.Companion.isPurchase()) ? R.string.extra : R.string.premium);
                }
            }
        }, 500);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadNotes(String table) {
        currentFolder = table;

        new AsyncTask<ListParams, Void, ArrayList<NoteEntity>>() {
            @Override
            protected ArrayList<NoteEntity> doInBackground(ListParams... params) {
                BusyIndicator.show(getActivity());

                return FolderRepository.getNotes(params[0].getTable(), params[0].getSortOrder(), getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<NoteEntity> noteData) {
                // Updates the empty view, adapter and notes from the same list, then replays the
                // fall-down animation and schedules the premium title refresh.
                updateEmptyView(noteData);
                notesAdapter.setNotes(noteData);
                notesAdapter.notifyDataSetChanged();
                notes = noteData;
                recyclerView.scheduleLayoutAnimation();

                refreshPremiumTitle();

                BusyIndicator.hide(getActivity());
            }
        }.execute(new ListParams(currentFolder, sortOrder));
    }

    /**
     * Runs the same query as loadNotes, but without the layout animation or the title refresh.
     */
    @SuppressLint("StaticFieldLeak")
    public void reloadNotes(String table) {
        currentFolder = table;

        new AsyncTask<ListParams, Void, ArrayList<NoteEntity>>() {
            @Override
            protected ArrayList<NoteEntity> doInBackground(ListParams... params) {
                BusyIndicator.show(getActivity());

                return FolderRepository.getNotes(params[0].getTable(), params[0].getSortOrder(), getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<NoteEntity> noteData) {
                updateEmptyView(noteData);
                notesAdapter.setNotes(noteData);
                notesAdapter.notifyDataSetChanged();
                notes = noteData;

                BusyIndicator.hide(getActivity());
            }
        }.execute(new ListParams(currentFolder, sortOrder));
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onNoteLongClick(int position) {
        // In the recycle bin a long press offers restore or permanent delete; in any other folder
        // it offers moving the note.
        if (currentFolder.equals("recycle_bin")) {
            final String[] list = new String[] {getString(R.string.restore), getString(R.string.permanently_delete)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(list, (dialog, which) -> {
                switch (which) {
                    case 0: {
                        new AsyncTask<Integer, Void, Void>() {
                            @Override
                            protected Void doInBackground(Integer... params) {
                                BusyIndicator.show(getActivity());
                                FolderRepository.restoreNote(params[0], getActivity());

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                try {
                                    loadNotes(currentFolder);
                                } catch (Exception e) {
                                    try {
                                        loadNotes("table1");
                                        Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }

                                // The host is notified after a restore, as with restore-all;
                                // permanent deletion below does not notify it.
                                host.onDataChanged();

                                BusyIndicator.hide(getActivity());
                            }
                        }.execute(position);
                    }
                    break;
                    case 1:
                        // Permanent deletion asks for a second confirmation before the background
                        // delete runs.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle(R.string.note_delete)
                                .setMessage(R.string.delete_dialog)
                                .setIcon(R.drawable.ic_alert_black_48dp)
                                .setNegativeButton(R.string.r_no, (dialog1, which1) -> { })
                                .setPositiveButton(R.string.r_yes, (dialog1, which1) -> {
                                    new AsyncTask<ItemRef, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(ItemRef... params) {
                                            BusyIndicator.show(getActivity());
                                            FolderRepository.deleteNote(params[0].getTable(), params[0].getId(), getActivity());

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            try {
                                                loadNotes(currentFolder);
                                            } catch (Exception e) {
                                                try {
                                                    loadNotes("table1");
                                                    Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            }

                                            BusyIndicator.hide(getActivity());
                                        }
                                    }.execute(new ItemRef(currentFolder, position));
                                });
                        AlertDialog dialog1 = builder1.create();
                        dialog1.show();
                        break;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            new AsyncTask<Void, Void, ArrayList<Folder>>() {
                @Override
                protected ArrayList<Folder> doInBackground(Void... params) {
                    BusyIndicator.show(getActivity());

                    // The folder list is built with the localized names of the main, favorites and
                    // recycle bin folders.
                    return FolderRepository.getFolders(getString(R.string.main_folder),
                            getString(R.string.favorites_folder),
                            getString(R.string.recycle_bin), getActivity());
                }

                @Override
                protected void onPostExecute(ArrayList<Folder> folders) {
                    // Drops the folder currently shown, so a note is not offered a move into its
                    // own folder.
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getTableName().equals(currentFolder)) {
                            folders.remove(i);
                        }
                    }
                    // the last folder in the list is not offered as a target
                    final String[] folderNames = new String[folders.size() - 1];
                    // With four folders left after the removal, folderNames holds the first three.
                    // Since both lists share an order, the dialog index which maps straight back
                    // into folders.
                    for (int i = 0; i < folders.size() - 1; i++) {
                        folderNames[i] = folders.get(i).getFolderName();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.move_to)
                            .setIcon(R.drawable.file_send)
                            .setItems(folderNames, (dialog, which) -> {
                                final String folderTable = folders.get(which).getTableName();
                                final String folderName = folders.get(which).getFolderName();

                                // After the move the current folder reloads, so the moved note
                                // disappears from this list.
                                new AsyncTask<MoveParams, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(MoveParams... params) {
                                        BusyIndicator.show(getActivity());

                                        FolderRepository.moveNote(params[0].getId(), params[0].getFromTable(),
                                                params[0].getToTable(), params[0].getToName(), getActivity());

                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        try {
                                            loadNotes(currentFolder);
                                        } catch (Exception e) {
                                            try {
                                                loadNotes("table1");
                                                Toast.makeText(getActivity(), "Error: setRvNotes", Toast.LENGTH_LONG).show();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                        BusyIndicator.hide(getActivity());
                                    }
                                }.execute(new MoveParams(position, currentFolder, folderTable, folderName));
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Hidden once the dialog is up; a chosen move shows the indicator again in its
                    // own task.
                    BusyIndicator.hide(getActivity());
                }
            }.execute();
        }
    }

    @Override
    public void onPause() {
        // Saving before super.onPause keeps a sort choice made in the dialog for the next time the
        // fragment is created.
        saveSettings();

        super.onPause();
    }
}
