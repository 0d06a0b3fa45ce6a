/*
 * Shows the folder drawer and the note list. onCreate attaches FragmentMain, then a background
 * task restores the selected folder and the ad timer from the "Main" preferences, and its
 * main-thread half wires the toolbar, drawer, FAB and folder list. Three fields (currentTable,
 * currentFolderName, currentPosition) describe the selected folder; selectFolder,
 * resetToMainFolder and the load fallbacks update them together, and saveState writes them back on
 * pause and exit. Creating, renaming or deleting a folder runs FolderRepository on a worker thread
 * and then resets to the main folder, which reloads both the drawer list and the notes. Opening or
 * adding a note starts a note screen and finishes this one through closeActivity.
 */
package com.fendarix.x.notepad.ui_main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import com.fendarix.x.notepad.data.FolderRepository;
import com.google.android.gms.ads.MobileAds;
import com.fendarix.x.notepad.util.BusyIndicator;
import com.fendarix.x.notepad.ui_overall.ActivityNote;
import com.fendarix.x.notepad.ui_overall.ActivityNoteForRB;

import java.util.ArrayList;

import model.Folder;
import utils.CommonUtils;

/**
 * The three interfaces let FoldersAdapter report folder clicks and long clicks, and let the note
 * list report data changes.
 */
public class ActivityMain
        extends AppCompatActivity
        implements FoldersAdapter.FolderClickListener,
        FoldersAdapter.FolderLongClickListener,
        DataChangeListener {

    /**
     * Reassigned on every saveState and restoreState call, so it always refers to the "Main"
     * preferences file.
     */
    private SharedPreferences prefs;
    /**
     * Counts exits toward the rating prompt and is stored under "RateApp". After the prompt is
     * answered it is set to 100, so counting up from there will not reach 30 again.
     */
    private int rateCount = 0;
    /**
     * Storage name of the selected folder, passed to loadNotes and to note screens. "table1" is
     * the main folder, and "recycle_bin" switches to recycle-bin behaviour (hidden FAB,
     * ActivityNoteForRB).
     */
    private String currentTable = "table1";
    /**
     * Display name used as the screen title. restoreState replaces this default before the title
     * is first set.
     */
    private String currentFolderName = "main";
    /**
     * Index of the selected folder in the drawer list. loadFolders falls back to index 0 when this
     * is out of range for the loaded list.
     */
    private int currentPosition = 0;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private DrawerLayout drawerLayout;
    private RecyclerView foldersView;
    private ImageView addFolderButton;
    private FoldersAdapter foldersAdapter;
    private FragmentMain fragmentMain;
    /**
     * Null until the first loadFolders completes. selectFolder indexes into it, so it must hold
     * the same list the adapter shows.
     */
    private ArrayList<Folder> folders;

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MyTag", "------------onCreate-----------");
        // Passing null instead of savedInstanceState stops the framework from re-creating earlier
        // fragments, so the add below is the only FragmentMain in the container.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // activity_main is shared with the current host: this screen shows its own part of it and
        // puts its list fragment into fragmentMain.
        findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
        // commitNow attaches the fragment synchronously, so findFragmentById in onPostExecute is
        // guaranteed to find it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentMain, new FragmentMain()).commitNow();
        // Preferences are read on a worker thread. Everything that needs the restored fields or
        // touches views waits for onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                BusyIndicator.show(ActivityMain.this);
                // Must finish before onPostExecute reads the title, the table and the position.
                restoreState();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                setTitle(currentFolderName);
                // Views have to be bound before they are used below, since setSupportActionBar,
                // the FAB listener and updateFabVisibility all need non-null references.
                bindViews();
                ActivityMain.this.setSupportActionBar(toolbar);
                // Adds a note to the current folder: Action "INSERT" plus both the storage name
                // and the display name, then leaves this screen.
                fab.setOnClickListener(view -> {
                    Intent intent = new Intent(ActivityMain.this, ActivityNote.class);
                    intent.putExtra("Action", "INSERT");
                    intent.putExtra("CurrentFolderNameService", currentTable);
                    intent.putExtra("CurrentFolderName", currentFolderName);
                    startActivity(intent);
                    closeActivity();
                });
                updateFabVisibility();

                // The layout may lack a drawer, and every drawer use in this class is guarded the
                // same way.
                if (drawerLayout != null) {

                    // The toggle links the toolbar's navigation icon to the drawer. syncState
                    // makes the icon match the drawer's current open or closed state.
                    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle
                            (ActivityMain.this, drawerLayout, toolbar, R.string.drawer, R.string.drawer);
                    drawerLayout.addDrawerListener(toggle);
                    toggle.syncState();

                }

                // Once this field is non-null, onPause starts saving state.
                fragmentMain = (FragmentMain) getSupportFragmentManager().findFragmentById(R.id.fragmentMain);
                // If loading the restored folder throws, the selection falls back to the main
                // folder at position 0 and the load is tried once more. The toast appears whether
                // or not the retry succeeds. For example, a restored "recycle_bin" whose load
                // fails ends up as "table1" with the main folder title.
                try {
                    fragmentMain.loadNotes(currentTable);
                } catch (Exception e) {
                    try {
                        currentTable = "table1";
                        currentFolderName = getString(R.string.main_folder);
                        currentPosition = 0;
                        setTitle(currentFolderName);
                        fragmentMain.loadNotes(currentTable);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    Toast.makeText(ActivityMain.this, "Error: dbReadMain", Toast.LENGTH_LONG).show();

                }

                final Animation animation = AnimationUtils.loadAnimation(
                        ActivityMain.this, R.anim.scale_2);

                // Слушатель клика на кнопке добавления папки
                addFolderButton.setOnClickListener(view -> {
                    addFolderButton.startAnimation(animation);
                    showNewFolderDialog();
                });

                // The adapter is created before loadFolders because that method's onPostExecute
                // hands the list to foldersAdapter.
                foldersView.setLayoutManager(new LinearLayoutManager(ActivityMain.this));
                foldersAdapter = new FoldersAdapter(ActivityMain.this);
                foldersView.setAdapter(foldersAdapter);
                foldersAdapter.setFolderClickListener(ActivityMain.this);
                foldersAdapter.setFolderLongClickListener(ActivityMain.this);

                loadFolders();

                BusyIndicator.hide(ActivityMain.this);
            }
        }.execute();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        drawerLayout = findViewById(R.id.drawer_layout);
        foldersView = findViewById(R.id.rvFolders);
        addFolderButton = findViewById(R.id.addFolder);
    }

    @Override
    protected void onPause() {
        // State is written on every pause once restoreState has run (the fragment is looked up
        // after it), so a restart or the finish() in closeActivity keeps the selected folder.
        if (fragmentMain != null) saveState();
        super.onPause();
    }

    /**
     * Fetches the folder list on a worker thread. On the main thread it marks the folder at
     * currentPosition as selected, installs the list in the adapter and the folders field, then
     * handles ads and the premium title.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFolders() {
        new AsyncTask<Void, Void, ArrayList<Folder>>() {

            @Override
            protected ArrayList<Folder> doInBackground(Void... params) {
                BusyIndicator.show(ActivityMain.this);
                // The localized names for the main, favorites and recycle-bin folders are passed
                // in, so the repository can label the built-in folders.
                return FolderRepository.getFolders(getString(R.string.main_folder),
                        getString(R.string.favorites_folder),
                        getString(R.string.recycle_bin), getApplicationContext());
            }

            @Override
            protected void onPostExecute(ArrayList<Folder> folders) {
                // An out-of-range position, for example 5 when four folders load, throws here. The
                // catch then selects index 0 instead and shows a toast.
                try {
                    folders.get(currentPosition).setSelected(true);
                } catch (Exception e) {
                    folders.get(0).setSelected(true);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: setRvFolders", Toast.LENGTH_LONG).show();
                } finally {
                    foldersAdapter.setFolders(folders);
                    foldersAdapter.notifyDataSetChanged();
                    ActivityMain.this.folders = folders;
                }
                // Called on every folder load, before the interstitial check that follows.
                MobileAds.initialize(ActivityMain.this);
                // An interstitial is requested only when none is held and the ad interval has passed.
                if (App.getInterstitial() == null && CommonUtils.INSTANCE.canShowRek(App.Companion.getTimeForRek())) App.loadInterstitial(ActivityMain.this);

                // Runs after the folder list is in place so the fragment can update its title.
                fragmentMain.refreshPremiumTitle();
                BusyIndicator.hide(ActivityMain.this);
            }
        }.execute();

    }

    /**
     * Asks for a folder name and creates it with the text exactly as typed. The OK action sits in
     * the negative-button slot, so it is the only button the dialog has.
     */
    @SuppressLint("StaticFieldLeak")
    private void showNewFolderDialog() {
        View promptsView = getLayoutInflater().inflate(R.layout.new_folder_dialog, null);
        final EditText userInput = promptsView.findViewById(R.id.editText1);

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setView(promptsView)
                .setTitle(R.string.new_folder)
                .setMessage(R.string.enter_folder_name)
                .setIcon(R.drawable.folder_plus_black)
                .setNegativeButton("OK", (dialog, which) -> {
                    String newFolderName = userInput.getText().toString();
                    new AsyncTask<String, Void, Void>() {

                        @Override
                        protected Void doInBackground(String... params) {
                            BusyIndicator.show(ActivityMain.this);
                            // Runs on a worker thread. The main-folder reset happens afterwards in
                            // onPostExecute.
                            FolderRepository.createFolder(params[0], getApplicationContext());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            resetToMainFolder();
                            BusyIndicator.hide(ActivityMain.this);
                        }
                    }.execute(newFolderName);
                });

        AlertDialog dialog = dlgAlert.create();
        // Opens the soft keyboard together with the dialog so the name field is ready for typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Used after every folder create, rename or delete. Those change the list, so the selection
     * goes back to the main folder at index 0. It then reloads the drawer list asynchronously and
     * the notes directly.
     */
    private void resetToMainFolder() {
        currentTable = "table1";
        currentFolderName = getString(R.string.main_folder);
        currentPosition = 0;
        setTitle(currentFolderName);
        loadFolders();
        // The fallback retries with the same "table1" values already set above, so a second
        // failure only shows the toast.
        try {
            fragmentMain.loadNotes(currentTable);
        } catch (Exception e) {
            try {
                currentTable = "table1";
                currentFolderName = getString(R.string.main_folder);
                currentPosition = 0;
                setTitle(currentFolderName);
                fragmentMain.loadNotes(currentTable);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            Toast.makeText(this, "Error: dbReadMain", Toast.LENGTH_LONG).show();
        }
        // Rebuilds the options menu so it matches the folder that is now selected.
        ActivityCompat.invalidateOptionsMenu(this);
        updateFabVisibility();
    }

    /**
     * Needs fab to be bound, so it may only run after bindViews. The recycle bin gets no add
     * button.
     */
    private void updateFabVisibility() {
        if (currentTable.equals("recycle_bin")) {
            fab.hide();
        } else {
            fab.show();
        }
    }

    /**
     * The key "currentFolderNameService" stores currentTable. timeForRek is kept so the interval
     * between interstitials carries over across launches.
     */
    private void saveState() {
        prefs = getSharedPreferences("Main", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RateApp", rateCount);
        editor.putString("currentFolderNameService", currentTable);
        editor.putString("currentFolderName", currentFolderName);
        editor.putInt("currentPosition", currentPosition);
        editor.putLong("timeForRek", App.Companion.getTimeForRek());
        editor.apply();
    }

    /**
     * Defaults for a first launch: main folder, position 0, rate count 0. The ad timer starts at
     * the current time, so the interval is counted from the first launch.
     */
    private void restoreState() {
        prefs = getSharedPreferences("Main", MODE_PRIVATE);
        rateCount = prefs.getInt("RateApp", 0);
        currentTable = prefs.getString("currentFolderNameService", "table1");
        currentFolderName = prefs.getString("currentFolderName", getString(R.string.main_folder));
        currentPosition = prefs.getInt("currentPosition", 0);
        App.Companion.setTimeForRek(prefs.getLong("timeForRek", System.currentTimeMillis()));
    }

    /**
     * If an interstitial is loaded, it records the show time (which restarts the interval checked
     * in loadFolders) and shows the ad. Otherwise it plays the slide transition. The activity
     * finishes in both cases.
     */
    private void closeActivity() {
        if (App.getInterstitial() != null && App.getInterstitial().isLoaded()) {
            App.Companion.setTimeForRek(System.currentTimeMillis());
            App.getInterstitial().show();
        } else {
            overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
        }
        finish();
    }


    /**
     * Notes in the recycle bin open in ActivityNoteForRB and all others in ActivityNote, each with
     * Action "UPDATE" and the note id.
     */
    @Override
    public void openNote(int id, String folderNameService) {
        Intent intent;
        if (folderNameService.equals("recycle_bin")) {
            intent = new Intent(ActivityMain.this, ActivityNoteForRB.class);
        } else {
            intent = new Intent(ActivityMain.this, ActivityNote.class);
        }
        intent.putExtra("Action", "UPDATE");
        intent.putExtra("Id", id);
        intent.putExtra("CurrentFolderNameService", folderNameService);
        startActivity(intent);
        closeActivity();
    }

    /**
     * Shown on a folder long click. The "which" index follows menuItems order: 0 renames and 1
     * deletes.
     */
    @Override
    public void showFolderMenu(final String folderNameService, String folderName) {
        String[] menuItems = new String[]{
                getString(R.string.rename_folder),
                getString(R.string.delete_folder)
        };

        new AlertDialog.Builder(this)
                .setTitle(folderName)
                .setIcon(R.drawable.folder_black)
                .setItems(menuItems, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            showRenameFolderDialog(folderNameService);
                            break;
                        case 1:
                            confirmDeleteFolder(folderNameService);
                            break;
                    }
                })
                .create().show();
    }


    /**
     * params[0] is the folder's storage name and params[1] the new name, so the arguments to
     * execute must keep that order.
     */
    @SuppressLint("StaticFieldLeak")
    private void showRenameFolderDialog(final String folderNameService) {

        View promptsView = getLayoutInflater().inflate(R.layout.new_folder_dialog, null);
        final EditText userInput = promptsView.findViewById(R.id.editText1);

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setView(promptsView)
                .setTitle(R.string.rename_folder)
                .setMessage(R.string.enter_new_folder_name)
                .setIcon(R.drawable.folder_black)
                .setNegativeButton("OK", (dialog, which) -> {
                    final String newFolderName = userInput.getText().toString();

                    new AsyncTask<String, Void, Void>() {

                        @Override
                        protected Void doInBackground(String... params) {
                            BusyIndicator.show(ActivityMain.this);
                            FolderRepository.renameFolder(params[0], params[1], getApplicationContext());

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            resetToMainFolder();
                            BusyIndicator.hide(ActivityMain.this);
                        }
                    }.execute(folderNameService, newFolderName);
                });

        AlertDialog dialog = dlgAlert.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Only the Yes button deletes. No just closes the dialog with no other effect.
     */
    @SuppressLint("StaticFieldLeak")
    private void confirmDeleteFolder(final String folderNameService) {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.note_delete)
                .setMessage(R.string.delete_dialog)
                .setIcon(R.drawable.ic_alert_black_48dp)
                .setNegativeButton(R.string.r_no, (dialog, which) -> {
                })
                .setPositiveButton(R.string.r_yes, (dialog, which) -> {
                    new AsyncTask<String, Void, Void>() {

                        @Override
                        protected Void doInBackground(String... params) {
                            BusyIndicator.show(ActivityMain.this);
                            // The repository call runs on a worker thread. The reset and list
                            // reload follow on the main thread.
                            FolderRepository.deleteFolder(params[0], getApplicationContext());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            resetToMainFolder();
                            BusyIndicator.hide(ActivityMain.this);
                        }
                    }.execute(folderNameService);
                });

        AlertDialog dialog = ad.create();
        dialog.show();
    }

    /**
     * Moves the selection flag to the clicked entry and updates the current-folder fields. When a
     * drawer exists, the notes load only after the drawer has finished closing; without a drawer
     * they load at once.
     */
    @Override
    public void selectFolder(String folderNameService, String folderName, int position) {
        // Every flag is cleared first, so only the clicked folder stays selected.
        for (Folder model : folders) {
            model.setSelected(false);
        }

        folders.get(position).setSelected(true);
        foldersAdapter.notifyDataSetChanged();

        currentTable = folderNameService;
        currentFolderName = folderName;
        currentPosition = position;
        setTitle(currentFolderName);

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
            // A one-shot listener. It loads the notes once the close animation ends, so the list
            // does not change while the drawer is still sliding.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerStateChanged(int newState) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    try {
                        fragmentMain.loadNotes(currentTable);
                    } catch (Exception e) {
                        try {
                            currentTable = "table1";
                            currentFolderName = getString(R.string.main_folder);
                            currentPosition = 0;
                            setTitle(currentFolderName);
                            fragmentMain.loadNotes(currentTable);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), "Error: dbReadMain", Toast.LENGTH_LONG).show();
                    }
                    // Removing the listener keeps later drawer closes from reloading notes again.
                    drawerLayout.removeDrawerListener(this);
                    ActivityCompat.invalidateOptionsMenu(ActivityMain.this);
                    updateFabVisibility();
                }
            });
        } else {
            try {
                fragmentMain.loadNotes(currentTable);
            } catch (Exception e) {
                try {
                    currentTable = "table1";
                    currentFolderName = getString(R.string.main_folder);
                    currentPosition = 0;
                    setTitle(currentFolderName);
                    fragmentMain.loadNotes(currentTable);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "Error: dbReadMain", Toast.LENGTH_LONG).show();
            }

            ActivityCompat.invalidateOptionsMenu(this);
            updateFabVisibility();
        }
    }

    /**
     * When the note list reports a change, the folder list is fetched again so the drawer shows
     * current data.
     */
    @Override
    public void onDataChanged() {
        loadFolders();
    }

    /**
     * With the drawer open, back only closes it. Otherwise the press counts as an exit through
     * ExitPrompt.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                new ExitPrompt().handleBackPress();
            }
        } else {
            new ExitPrompt().handleBackPress();
        }
    }

    /**
     * Each exit adds one to rateCount. For example, a stored 29 becomes 30, which resets the count
     * to 0 and opens a two-step rating prompt while the screen stays open. Every second-step
     * answer sets the count to 100, saves and finishes.
     */
    private class ExitPrompt {
        void handleBackPress() {
            rateCount++;

            if (rateCount == 30) {
                rateCount = 0;

                new AlertDialog.Builder(ActivityMain.this)
                        .setTitle(R.string.r_first)
                        .setIcon(R.drawable.ic_emoticon_black_48dp)
                        .setNegativeButton(R.string.r_no, (dialog1, which1) -> new AlertDialog.Builder(ActivityMain.this)
                                .setTitle(R.string.r_second_negative)
                                .setNegativeButton(R.string.r_second_exit, (dialog, which) -> {
                                    rateCount = 100;
                                    saveState();
                                    finish();
                                })
                                .setPositiveButton(R.string.r_second_send, (dialog, which) -> {
                                    rateCount = 100;
                                    // Opens a chooser to compose a feedback mail with a preset
                                    // subject.
                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "feedback@mail.example", null));
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.r_second_theme));
                                    startActivity(Intent.createChooser(emailIntent, "..."));
                                    saveState();
                                    finish();
                                })
                                .create().show()
                        )
                        .setPositiveButton(R.string.r_yes, (dialog1, which1) -> new AlertDialog.Builder(ActivityMain.this)
                                .setTitle(R.string.r_second_positive)
                                .setIcon(R.drawable.ic_star_outline_black_48dp)
                                .setNegativeButton(R.string.r_no, (dialog, which) -> {
                                    rateCount = 100;
                                    saveState();
                                    finish();
                                })
                                .setPositiveButton(R.string.r_yes, (dialog, which) -> {
                                    // Opens the app's store page before saving and finishing.
                                    Intent exit = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://play.google.com/store/apps/details?id=com.example.notepad"));
                                    startActivity(exit);
                                    rateCount = 100;
                                    saveState();
                                    finish();
                                }).create().show())
                        .create().show();
            } else {
                // The usual exit path: state, including the new count, is saved before finish.
                saveState();
                finish();
            }
        }
    }

}
