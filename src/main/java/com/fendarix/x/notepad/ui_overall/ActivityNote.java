/*
 * Edits one note, either a new one or an existing one, depending on whether the intent's "Action"
 * extra is "INSERT" or "UPDATE". onCreate reads the intent extras and preferences, picks the
 * layout, applies the text size and color theme, and for updates starts a background load that
 * fills the original* fields used later to detect changes. Saving, moving to the recycle bin and
 * exporting each run in an AsyncTask against FolderRepository or NoteExporter; save and delete
 * both finish by calling returnToMain, which opens ActivityMain and closes this screen. Text size
 * and theme indices are cycled from the menu, written to the "Note" preferences in onStop and read
 * back on the next create. The options menu has to be created before updatePasswordMenuItem can
 * run, because that method uses the stored menu field.
 */
package com.fendarix.x.notepad.ui_overall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdRequest;
import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import com.fendarix.x.notepad.data.FolderRepository;
import com.fendarix.x.notepad.data.NoteExporter;
import com.fendarix.x.notepad.model.ExportRequest;
import com.fendarix.x.notepad.model.ItemRef;
import com.fendarix.x.notepad.model.NoteRecord;
import com.fendarix.x.notepad.ui_main.ActivityMain;
import com.fendarix.x.notepad.util.BusyIndicator;
import com.fendarix.x.notepad.util.TextMovementHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.NoteEntity;

public class ActivityNote extends AppCompatActivity {
    /**
     * Nine color keys whose array index equals the spinner position: loadNote maps a stored key to
     * a position, saveNote maps a position back to a key, and ColorAdapter maps a key to a color
     * resource, so all three must stay in the same order.
     */
    private String[] colorNames = {"color0", "color1", "color2", "color3", "color4", "color5", "color6", "color7", "color8"};
    private Toolbar toolbar;
    private ConstraintLayout rootLayout;
    private CardView colorCard;
    private FloatingActionButton fab;
    private EditText titleEdit, bodyEdit;
    private Spinner colorSpinner;
    private Menu menu;
    private ShareActionProvider shareProvider;
    /**
     * Either "INSERT" or "UPDATE", taken from the intent; it is dereferenced with equals in
     * onCreate and elsewhere, so the extra must be present.
     */
    private String action;
    private String folderServiceName;
    private String folderName;
    private SharedPreferences sharedPrefs, preferences;
    /**
     * Read from the "Id" extra with default 0; together with folderServiceName it forms the
     * ItemRef used by both loading and deleting.
     */
    private int noteId;
    /**
     * Runs from 0 to 3, and onCreate maps it to body sizes 1 → 14sp, 2 → 18sp, 3 → 24sp, 0 → 30sp;
     * it defaults to 2.
     */
    private int textSizeIndex;
    /**
     * 0 is light, 1 is gray with white text, 2 is black with white text and 3 is black with green
     * text; returnToMain reports only 0 as "bright".
     */
    private int colorThemeIndex;
    private String password;
    /**
     * Set by any tap on the password menu item, so with autosave on the note is written even when
     * its text and color are unchanged.
     */
    private boolean passwordChanged;
    private boolean linkifyNumbers;
    /**
     * Filled only by loadNote, that is only for "UPDATE"; the autosave change check compares them
     * with the current* values only when the action is "UPDATE".
     */
    private String originalTitle, originalBody, originalColor;
    private String currentTitle, currentBody, currentColor;
    private boolean autoSave, showSaveButton;
    private NoteEntity note;
    /**
     * Time of the last back press that showed the hint; a second press within 2000 ms of it leaves
     * the screen.
     */
    private long lastBackPressTime;

    /**
     * Reads the note identified by folderServiceName and noteId in the background, then records
     * its original values and password and shows its date as the toolbar subtitle; with setData
     * false the edit fields are left as they are and only these values are refreshed.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadNote(final boolean setData) {
        new AsyncTask<ItemRef, Void, NoteEntity>() {
            @Override
            protected NoteEntity doInBackground(ItemRef... itemRef) {
                BusyIndicator.show(ActivityNote.this);
                try {
                    // The result is also kept in the note field, which exportNote reads for the
                    // stored date; any failure comes out of the task as a LoadFailedException
                    // rather than a null note.
                    note = FolderRepository.getNote(itemRef[0].getTable(), itemRef[0].getId(), getApplicationContext());
                    return note;
                } catch (Exception e) {
                    throw new LoadFailedException();
                }
            }

            @Override
            protected void onPostExecute(NoteEntity note) {
                originalTitle = note.getTheme();
                originalBody = note.getContent();
                originalColor = note.getColor();
                password = note.getPassword();
                setTitle(R.string.date_and_time);
                toolbar.setSubtitle(note.getDateTime());
                if (setData) {
                    titleEdit.setText(originalTitle);
                    bodyEdit.setText(originalBody);
                    // Turns the stored key back into a spinner position, so "color4" selects
                    // position 4; a key outside color0 to color8 leaves the spinner on its current
                    // selection.
                    switch (originalColor) {
                        case "color0":
                            colorSpinner.setSelection(0);
                            break;
                        case "color1":
                            colorSpinner.setSelection(1);
                            break;
                        case "color2":
                            colorSpinner.setSelection(2);
                            break;
                        case "color3":
                            colorSpinner.setSelection(3);
                            break;
                        case "color4":
                            colorSpinner.setSelection(4);
                            break;
                        case "color5":
                            colorSpinner.setSelection(5);
                            break;
                        case "color6":
                            colorSpinner.setSelection(6);
                            break;
                        case "color7":
                            colorSpinner.setSelection(7);
                            break;
                        case "color8":
                            colorSpinner.setSelection(8);
                            break;
                    }
                }
                // Matches the show call at the start of doInBackground.
                BusyIndicator.hide(ActivityNote.this);
            }
        }.execute(new ItemRef(folderServiceName, noteId));
    }

    /**
     * Loads an interstitial only when isPurchase returns exactly false (a null result does not
     * count), the shared interstitial exists, and it is neither loaded nor loading, so repeated
     * calls from onCreate never start a second request.
     */
    public static void loadAd2() {
        if (Boolean.FALSE.equals(App.Companion.isPurchase())) {
            if (App.getInterstitial() != null) {
                if (!App.getInterstitial().isLoaded() && !App.getInterstitial().isLoading()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    App.getInterstitial().loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Short date and short time in the default locale, separated by three spaces; this string is
     * saved as the note date and used as the export header for new notes.
     */
    private String currentDateTime() {
        Date currentDate = Calendar.getInstance().getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        return String.format("%s   %s", dateFormat.format(currentDate), timeFormat.format(currentDate));
    }

    /**
     * Collects the title, body, color and timestamps on the main thread, writes them through
     * FolderRepository.saveNote in the background, then shows a toast and returns to the main
     * screen; the background change check reads the current* and original* fields directly rather
     * than the NoteRecord.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveNote() {
        currentTitle = titleEdit.getText().toString();
        // Without a title, the first 50 characters of the body are used instead
        if (titleEdit.getText().toString().equals("")) {
            int length = bodyEdit.getText().toString().length();
            if (length > 50) {
                length = 50;
            }
            // A body of 120 characters gives a title of its first 50 characters plus "..."; a body
            // of 10 characters gives all 10 plus "..."; an empty body gives just "...".
            char[] head = new char[length];
            bodyEdit.getText().toString().getChars(0, length, head, 0);
            String string = new String(head);
            string += "...";
            currentTitle = string;
        }
        currentBody = bodyEdit.getText().toString();
        final String CURRENT_DATE_AND_TIME = currentDateTime();
        currentColor = "color0";
        // The reverse of the key-to-position switch in loadNote, so position 3 becomes "color3"; a
        // position outside 0 to 8 keeps the preset "color0".
        switch (colorSpinner.getSelectedItemPosition()) {
            case 0:
                currentColor = "color0";
                break;
            case 1:
                currentColor = "color1";
                break;
            case 2:
                currentColor = "color2";
                break;
            case 3:
                currentColor = "color3";
                break;
            case 4:
                currentColor = "color4";
                break;
            case 5:
                currentColor = "color5";
                break;
            case 6:
                currentColor = "color6";
                break;
            case 7:
                currentColor = "color7";
                break;
            case 8:
                currentColor = "color8";
                break;
        }
        // Stored next to the formatted date as the note's timeMillis, taken once so that both
        // values describe the same moment.
        final long CURRENT_TIME_IN_MILLIS = System.currentTimeMillis();
        new AsyncTask<NoteRecord, Void, Void>() {
            @Override
            protected Void doInBackground(NoteRecord... noteRecord) {
                BusyIndicator.show(ActivityNote.this);
                try {
                    // With autosave an unchanged note is not written again
                    if (autoSave) {
                        if (action.equals("INSERT")) {
                            FolderRepository.saveNote(noteRecord[0].getAction(), noteRecord[0].getFolderServiceName(), noteRecord[0].getFolderName(), noteRecord[0].getId(),
                                    noteRecord[0].getTitle(), noteRecord[0].getBody(), noteRecord[0].getDate(), noteRecord[0].getColor(), noteRecord[0].getTimeMillis(),
                                    noteRecord[0].getPassword(), getApplicationContext());
                        } else if (action.equals("UPDATE")) {
                            // A note counts as changed when its title, body or color differs from
                            // what was loaded, or when the password item was used; because
                            // currentTitle may be the derived body prefix, clearing the title
                            // field alone also counts as a change.
                            if (!originalTitle.equals(currentTitle) || !originalBody.equals(currentBody) || !originalColor.equals(currentColor) || passwordChanged) {
                                FolderRepository.saveNote(noteRecord[0].getAction(), noteRecord[0].getFolderServiceName(), noteRecord[0].getFolderName(), noteRecord[0].getId(),
                                        noteRecord[0].getTitle(), noteRecord[0].getBody(), noteRecord[0].getDate(), noteRecord[0].getColor(), noteRecord[0].getTimeMillis(),
                                        noteRecord[0].getPassword(), getApplicationContext());
                            }
                        }
                    } else {
                        FolderRepository.saveNote(noteRecord[0].getAction(), noteRecord[0].getFolderServiceName(), noteRecord[0].getFolderName(), noteRecord[0].getId(),
                                noteRecord[0].getTitle(), noteRecord[0].getBody(), noteRecord[0].getDate(), noteRecord[0].getColor(), noteRecord[0].getTimeMillis(),
                                noteRecord[0].getPassword(), getApplicationContext());
                    }
                    return null;
                } catch (Exception e) {
                    throw new SaveFailedException();
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Repeats the write condition from doInBackground case by case, so "saved" appears
                // only when a write was attempted: always without autosave, always for inserts,
                // and for updates only when something changed.
                if (!autoSave || action.equals("INSERT") || (action.equals("UPDATE") && (!originalTitle.equals(currentTitle) || !originalBody.equals(currentBody) || !originalColor.equals(currentColor) || passwordChanged))) {
                    Toast.makeText(getBaseContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                }
                BusyIndicator.hide(ActivityNote.this);
                // Runs whether or not a write happened, so every save path leaves this screen.
                returnToMain();
            }
        }.execute(new NoteRecord(action, folderServiceName, folderName, noteId, currentTitle, currentBody, CURRENT_DATE_AND_TIME, currentColor, CURRENT_TIME_IN_MILLIS, password));
    }

    /**
     * Asks for confirmation first: "no" only closes the dialog, while "yes" moves the note to the
     * recycle bin in the background using the same ItemRef that loadNote reads, then shows a toast
     * and returns to the main screen.
     */
    @SuppressLint("StaticFieldLeak")
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.note_delete)
                .setMessage(R.string.delete_dialog)
                .setIcon(R.drawable.ic_alert_black_48dp)
                .setNegativeButton(R.string.r_no, (dialog, id) -> {
                })
                .setPositiveButton(R.string.r_yes, (dialog, id) -> new AsyncTask<ItemRef, Void, Void>() {
                    @Override
                    protected Void doInBackground(ItemRef... itemRef) {
                        try {
                            FolderRepository.moveToRecycleBin(itemRef[0].getTable(), itemRef[0].getId(), getApplicationContext());
                            return null;
                        } catch (Exception e) {
                            // A failed move reaches the task as a DeleteFailedException, so
                            // onPostExecute and its navigation are skipped.
                            throw new DeleteFailedException();
                        }
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        Toast.makeText(getApplicationContext(), R.string.move_to_recycle_bin, Toast.LENGTH_SHORT).show();
                        returnToMain();
                    }
                }
                        .execute(new ItemRef(folderServiceName, noteId))).create().show();
    }

    /**
     * Starts a fresh ActivityMain with the "colorTheme" extra, "bright" for index 0 and "dark" for
     * every other index, then finishes; the transition override comes after finish so the slide
     * animation applies to this exit.
     */
    private void returnToMain() {
        Intent intent = new Intent(ActivityNote.this, ActivityMain.class);
        intent.putExtra("colorTheme", colorThemeIndex == 0 ? "bright" : "dark");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * Builds the export text as date, blank line, title, blank line, body; for an update the date
     * is the stored one from the note field, so the load must have finished first, and for an
     * insert it is the current time.
     */
    @SuppressLint("StaticFieldLeak")
    private void exportNote() {
        String currentDate = null;
        if (action.equals("UPDATE")) {
            currentDate = note.getDateTime();
        } else if (action.equals("INSERT")) {
            currentDate = currentDateTime();
        }
        String noteForExport = currentDate + "\n\n" +
                titleEdit.getText().toString() + "\n\n" +
                bodyEdit.getText().toString();

        new AsyncTask<ExportRequest, Void, String>() {
            @Override
            protected String doInBackground(ExportRequest... requests) {
                try {
                    // NoteExporter returns a message string, which onPostExecute shows as a long
                    // toast; any failure surfaces as an ExportFailedException instead.
                    return NoteExporter.export(requests[0].getContext(), requests[0].getText());
                } catch (Exception ioe) {
                    throw new ExportFailedException();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }.execute(new ExportRequest(ActivityNote.this, noteForExport));
    }

    private void updatePasswordMenuItem() {
        // Any non-null password, even an empty one entered in the dialog, counts as set and
        // switches the item to "remove password".
        menu.findItem(R.id.note_password).setTitle(password != null ? R.string.remove_password : R.string.set_password);
    }

    /**
     * Puts the current title and body, each under its localized label, into a plain-text send
     * intent on the share provider created in onCreateOptionsMenu, so the text is whatever is in
     * the fields when the item is tapped.
     */
    private void shareNote() {
        String title = titleEdit.getText().toString();
        String body = bodyEdit.getText().toString();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getText(R.string.header) + ":\n" + title +
                "\n\n" + getText(R.string.note) + ":\n" + body);
        shareProvider.setShareIntent(intent);
    }

    private void savePreferences() {
        // Uses the "Note" preference file with the same keys that loadPreferences reads; apply
        // writes to disk asynchronously.
        sharedPrefs = getSharedPreferences("Note", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("TextSize", textSizeIndex);
        editor.putInt("ColorTheme", colorThemeIndex);
        editor.apply();
    }

    private void loadPreferences() {
        sharedPrefs = getSharedPreferences("Note", MODE_PRIVATE);
        // Defaults are 2, which is 18sp, and 0, the light theme, when nothing has been stored yet.
        textSizeIndex = sharedPrefs.getInt("TextSize", 2);
        colorThemeIndex = sharedPrefs.getInt("ColorTheme", 0);
    }

    // Hides the save button while the soft keyboard is open and brings it back afterwards
    private void setupKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    final Rect r = new Rect();
                    int keyHeight, lastKeyHeight;

                    @Override
                    public void onGlobalLayout() {
                        decorView.getWindowVisibleDisplayFrame(r);
                        keyHeight = r.height();
                        // Each layout pass compares the visible frame height with the previous
                        // one; a drop of more than 150 px, for example from 1800 to 1000, is taken
                        // as the keyboard opening, and a rise of more than 150 px as it closing.
                        // The first pass only records a baseline because lastKeyHeight starts at
                        // 0.
                        if (lastKeyHeight != 0) {
                            if (lastKeyHeight > keyHeight + 150) {
                                fab.setVisibility(View.INVISIBLE);
                            } else if (lastKeyHeight + 150 < keyHeight) {
                                fab.show();
                            }
                        }
                        lastKeyHeight = keyHeight;
                    }
                });
    }

    /**
     * With autosave on, back saves, and saveNote returns to the main screen once the write is
     * done; otherwise back leaves without saving, but only on a second press within 2000 ms. For
     * example, a press at 10000 ms shows the hint, a press at 11500 ms leaves, and a press at
     * 12500 ms would show the hint again.
     */
    @Override
    public void onBackPressed() {
        if (autoSave) {
            saveNote();
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                returnToMain();
            } else {
                Toast.makeText(getBaseContext(), R.string.two_click, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        linkifyNumbers = preferences.getBoolean("switch_linkify_number_on", false);
        // The linkify preference picks the layout here and, further down, also picks which link
        // patterns the body watcher adds.
        setContentView(linkifyNumbers ? R.layout.activity_note : R.layout.activity_note_without_phone);

        toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(click -> onBackPressed());

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(click -> saveNote());

        rootLayout = findViewById(R.id.constr1);
        titleEdit = findViewById(R.id.editText1);
        bodyEdit = findViewById(R.id.editText2);
        colorCard = findViewById(R.id.cardView2);
        colorSpinner = findViewById(R.id.spinner1);

        ColorAdapter colorItemAdapter = new ColorAdapter(this, R.layout.item_color, colorNames);
        colorSpinner.setAdapter(colorItemAdapter);

        // All four extras come from the caller; action and folderServiceName must be set for the
        // load, save and delete calls to find the note.
        action = getIntent().getStringExtra("Action");
        noteId = getIntent().getIntExtra("Id", 0);
        folderServiceName = getIntent().getStringExtra("CurrentFolderNameService");
        folderName = getIntent().getStringExtra("CurrentFolderName");

        // After a restore the edit fields keep their own state, so only the note data is reloaded
        if (action.equals("UPDATE") & savedInstanceState == null) {
            loadNote(true);
        } else {
            if (savedInstanceState != null & action.equals("UPDATE")) {
                loadNote(false);
            }
        }

        // Preferences are read after the views are bound because the text size and theme below
        // depend on them; the title is always 18sp and only the body size follows the index.
        loadPreferences();
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (textSizeIndex == 1) {
            bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (textSizeIndex == 2) {
            bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else if (textSizeIndex == 3) {
            bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else if (textSizeIndex == 0) {
            bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }

        // Uses the same index-to-theme mapping that the menu applies after advancing the index, so
        // a theme chosen in one session reappears unchanged in the next.
        if (colorThemeIndex == 1) {
            titleEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
            bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
            titleEdit.setBackgroundResource(R.color.gray);
            bodyEdit.setBackgroundResource(R.color.gray);
            colorCard.setBackgroundResource(R.color.gray);
            rootLayout.setBackgroundResource(R.color.gray_dark);
        } else if ((colorThemeIndex == 2) || (colorThemeIndex == 3)) {
            if (colorThemeIndex == 2) {
                titleEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                titleEdit.setTextColor(ContextCompat.getColor(this, R.color.green));
            }
            if (colorThemeIndex == 2) {
                bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.green));
            }
            titleEdit.setBackgroundResource(R.color.black_light);
            bodyEdit.setBackgroundResource(R.color.black_light);
            colorCard.setBackgroundResource(R.color.black_light);
            rootLayout.setBackgroundResource(R.color.black);
        } else if (colorThemeIndex == 0) {
            titleEdit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryText));
            bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryText));
            titleEdit.setBackgroundResource(R.color.white);
            bodyEdit.setBackgroundResource(R.color.white);
            colorCard.setBackgroundResource(R.color.white);
            rootLayout.setBackgroundResource(R.color.gray_light);
        }

        // Autosave removes the save button entirely; the keyboard listener is only registered when
        // autosave is off and show_save_button is on, and otherwise the button simply stays
        // visible.
        autoSave = preferences.getBoolean("autosave_switch", false);
        showSaveButton = preferences.getBoolean("show_save_button", false);
        if (autoSave) {
            fab.setVisibility(View.GONE);
        } else if (showSaveButton) {
            setupKeyboardListener();
        }
        // The movement method comes from TextMovementHelper's shared instance and decides how taps
        // and scrolling behave in the body, including on the links added below.
        bodyEdit.setMovementMethod(TextMovementHelper.getInstance());
        bodyEdit.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start,
                                                                          int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start,
                                                                      int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable e) {
                                                // Links are added again after every edit so that new
                                                // text gets them too; with the number option all
                                                // patterns are linked, including phone numbers,
                                                // otherwise only email addresses and web addresses.
                                                Linkify.addLinks(e, linkifyNumbers ? Linkify.ALL : Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                                            }
                                        }
        );

        // Tapping the card around the body moves focus into the body and toggles the soft
        // keyboard, so the editable area can be reached by tapping outside the text.
        colorCard.setOnClickListener(click -> {
            bodyEdit.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        loadAd2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (action.equals("UPDATE")) {
            // "UPDATE" and "INSERT" use different menu resources; both have to contain
            // note_password and note_share, because both items are looked up without a null check
            // below.
            getMenuInflater().inflate(R.menu.menu_update, menu);
        } else if (action.equals("INSERT")) {
            getMenuInflater().inflate(R.menu.menu_insert, menu);
        }
        // The menu must be stored before updatePasswordMenuItem runs, because that method reads
        // the field.
        this.menu = menu;
        updatePasswordMenuItem();

        MenuItem shareItem = menu.findItem(R.id.note_share);
        shareProvider = new ShareActionProvider(this);
        MenuItemCompat.setActionProvider(shareItem, shareProvider);
        // The share provider keeps its ranking of recently used targets in this named history
        // file.
        shareProvider.setShareHistoryFileName("custom_share_history.xml");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.note_delete) {
            showDeleteDialog();
        } else if (id == R.id.note_text_size) {
            // Each tap applies the size for the next index and then advances it: 0 → 14sp and 1, 1
            // → 18sp and 2, 2 → 24sp and 3, 3 → 30sp and back to 0.
            if (textSizeIndex == 0) {
                bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textSizeIndex++;
            } else if (textSizeIndex == 1) {
                bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textSizeIndex++;
            } else if (textSizeIndex == 2) {
                bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                textSizeIndex++;
            } else if (textSizeIndex == 3) {
                bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                textSizeIndex = 0;
            }
        } else if (id == R.id.note_color) {
            // Each tap applies the theme for the next index: 0 turns gray, 1 turns black with
            // white text, 2 turns black with green text, and 3 turns light again, sets the index
            // to 0 and returns early so the increment below is skipped.
            if (colorThemeIndex == 0) {
                titleEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
                bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
                titleEdit.setBackgroundResource(R.color.gray);
                bodyEdit.setBackgroundResource(R.color.gray);
                colorCard.setBackgroundResource(R.color.gray);
                rootLayout.setBackgroundResource(R.color.gray_dark);
            } else if ((colorThemeIndex == 1) || (colorThemeIndex == 2)) {
                if (colorThemeIndex == 1) {
                    titleEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    titleEdit.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                if (colorThemeIndex == 1) {
                    bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                titleEdit.setBackgroundResource(R.color.black_light);
                bodyEdit.setBackgroundResource(R.color.black_light);
                colorCard.setBackgroundResource(R.color.black_light);
                rootLayout.setBackgroundResource(R.color.black);
            } else {
                if (colorThemeIndex == 3) {
                    titleEdit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryText));
                    bodyEdit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryText));
                    titleEdit.setBackgroundResource(R.color.white);
                    bodyEdit.setBackgroundResource(R.color.white);
                    colorCard.setBackgroundResource(R.color.white);
                    rootLayout.setBackgroundResource(R.color.gray_light);
                    colorThemeIndex = 0;
                }
                // Back at the first theme, the index is not advanced
                return super.onOptionsItemSelected(item);
            }
            colorThemeIndex++;
        } else if (id == R.id.note_export) {
            // Exporting needs write access to external storage; without it the permission is
            // requested with request code 0 and the export continues in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                exportNote();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            }
        } else if (id == R.id.note_password) {
            // The flag is set for both removing and setting; removing takes effect at once, while
            // a new password is stored only when the dialog's single button is pressed, and
            // closing the dialog any other way keeps the password null.
            passwordChanged = true;
            if (password != null) {
                password = null;
                updatePasswordMenuItem();
                Toast.makeText(this, R.string.password_removed, Toast.LENGTH_SHORT).show();
            } else {
                View view = getLayoutInflater().inflate(R.layout.password_dialog, null);
                EditText passwordDialogField = view.findViewById(R.id.editText1);
                AlertDialog.Builder passwordDialogBuilder = new AlertDialog.Builder(this);
                passwordDialogBuilder.setView(view)
                        .setTitle(R.string.password).setMessage(R.string.enter_password).setIcon(R.drawable.ic_lock_black_48dp)
                        .setNegativeButton("OK", (dialog, which) -> {
                            password = passwordDialogField.getText().toString();
                            updatePasswordMenuItem();
                            Toast.makeText(this, R.string.password_set, Toast.LENGTH_SHORT).show();
                        });
                AlertDialog alertDialog = passwordDialogBuilder.create();
                // Asks for the soft keyboard to be visible when the dialog opens, so the password
                // can be typed straight away.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialog.show();
            }
        } else if (id == R.id.note_share) {
            // Refreshes the share intent with the current text each time the share item is
            // handled.
            shareNote();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard tied to the body's window before pausing so it does not stay open
        // over the next screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(bodyEdit.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the one the export item uses; an empty result array, as with a
        // cancelled request, is treated the same as a denial.
        switch (requestCode) {
            case 0: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    exportNote();
                } else {
                    Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Persists the text size and theme on every stop, so menu changes carry over to the next
        // time the note screen opens.
        savePreferences();
        super.onStop();
    }

    /**
     * Draws each spinner entry as a color swatch in both the closed spinner and its dropdown,
     * inflating a new item_color row on every call.
     */
    private class ColorAdapter extends ArrayAdapter<String> {

        ColorAdapter(Context context, int resource, String[] colors) {
            super(context, resource, colors);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getColorItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getColorItemView(position, convertView, parent);
        }

        private View getColorItemView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View row = layoutInflater.inflate(R.layout.item_color, parent, false);
            LinearLayout linearLayout = row.findViewById(R.id.itemColor);
            int color = 0;
            // Goes from key to color resource and then from resource to background; a key outside
            // color0 to color8 leaves color at 0 and the row keeps its layout background.
            switch (colorNames[position]) {
                case "color0":
                    color = R.color.color0;
                    break;
                case "color1":
                    color = R.color.color1;
                    break;
                case "color2":
                    color = R.color.color2;
                    break;
                case "color3":
                    color = R.color.color3;
                    break;
                case "color4":
                    color = R.color.color4;
                    break;
                case "color5":
                    color = R.color.color5;
                    break;
                case "color6":
                    color = R.color.color6;
                    break;
                case "color7":
                    color = R.color.color7;
                    break;
                case "color8":
                    color = R.color.color8;
                    break;
            }
            switch (color) {
                case R.color.color0:
                    linearLayout.setBackgroundResource(R.color.color0);
                    break;
                case R.color.color1:
                    linearLayout.setBackgroundResource(R.color.color1);
                    break;
                case R.color.color2:
                    linearLayout.setBackgroundResource(R.color.color2);
                    break;
                case R.color.color3:
                    linearLayout.setBackgroundResource(R.color.color3);
                    break;
                case R.color.color4:
                    linearLayout.setBackgroundResource(R.color.color4);
                    break;
                case R.color.color5:
                    linearLayout.setBackgroundResource(R.color.color5);
                    break;
                case R.color.color6:
                    linearLayout.setBackgroundResource(R.color.color6);
                    break;
                case R.color.color7:
                    linearLayout.setBackgroundResource(R.color.color7);
                    break;
                case R.color.color8:
                    linearLayout.setBackgroundResource(R.color.color8);
                    break;
            }
            return row;
        }
    }

    /**
     * Thrown from the export task's background step to mark which operation failed; like the three
     * classes below it, it carries no message.
     */
    private class ExportFailedException extends NullPointerException {
    }

    /**
     * Thrown from the recycle-bin move in showDeleteDialog.
     */
    private class DeleteFailedException extends NullPointerException {
    }

    /**
     * Thrown from the background write in saveNote.
     */
    private class SaveFailedException extends NullPointerException {
    }

    /**
     * Thrown from the background read in loadNote.
     */
    private class LoadFailedException extends NullPointerException {
    }
}
