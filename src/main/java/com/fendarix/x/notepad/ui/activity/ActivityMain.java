/*
 * Hosts every screen of the notepad in one container view, replacing the fragment there with slide
 * or fade animations when fragments call the MainView methods. At creation it loads a stored pair
 * of exit counter and position on an I/O thread and, on a fresh start only, adds the main fragment
 * once that pair arrives. Back presses are routed by the value setMode stores. From the main
 * screen each exit bumps the counter, saves the pair and finishes, except when the counter reaches
 * thirty, which opens a chain of rating and feedback dialogs. All subscriptions share one
 * CompositeDisposable that onDestroy disposes.
 */
package com.fendarix.x.notepad.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import com.fendarix.x.notepad.util.ActivityUtils;
import com.fendarix.x.notepad.util.ScreenUtils;
import com.fendarix.x.notepad.util.Tracker;
import com.fendarix.x.notepad.data.StateRepository;
import com.fendarix.x.notepad.help.HelpFragment;
import com.fendarix.x.notepad.ui_more.buy.FragmentBuy;
import com.fendarix.x.notepad.ui_more.settings.FragmentSettings;
import com.fendarix.x.notepad.ui.main.MainFragment;
import com.fendarix.x.notepad.ui.note.NoteFragment;
import com.fendarix.x.notepad.ui.note_rb.NoteRBFragment;
import com.fendarix.x.notepad.ui_more.about.AboutFragment;

import di.AppComponent;

/**
 * None of the screen switches here add to the back stack, so back handling is done by hand in
 * onBackPressed.
 */
public class ActivityMain extends AppCompatActivity implements MainView {
    /**
     * Injected in onCreate before loadSavedState uses it; it stores and returns a two-element
     * array with the exit counter at index 0 and the position at index 1.
     */
    @Inject
    public StateRepository presenter;

    /**
     * Window in milliseconds within which a second back press leaves a note when autosave is off.
     */
    private static final int BACK_PRESS_DELAY = 2000;
    /**
     * Count at which an exit opens the rating dialog instead of finishing; reaching it resets the
     * counter to 0.
     */
    private static final int EXIT_COUNT = 30;

    /**
     * Set when a note screen is requested and cleared only through clearTransitioning; while true
     * every back press is ignored.
     */
    private boolean transitioning;
    private int exitCounter;
    /**
     * Starts at 0, so the first press on a note is always treated as the first of a pair.
     */
    private long lastBackPressTime;
    /**
     * Kept so applyLoadedState, which runs later, can tell a fresh start (null) from a recreation,
     * where the fragment manager restores the container itself.
     */
    private Bundle savedState;
    /**
     * Selects the onBackPressed branch; values other than 0 to 4 make back do nothing.
     */
    private int mode;
    private boolean autosave;
    /**
     * Only assigned from the loaded state and saved back unchanged beside the counter.
     */
    private int position;
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtils.hideKeyboard(this);
        savedState = savedInstanceState;
        ((AppComponent) ((App) getApplication()).getAppComponent()).inject(this);
        // Created before loadSavedState so its subscription can be added.
        disposables = new CompositeDisposable();
        // The main fragment is added in applyLoadedState, so on a fresh start the container stays
        // empty until loading succeeds.
        loadSavedState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tracker.trackScreen(getClass());
        // Stops callbacks from any load or save still running, so none reach the destroyed
        // activity.
        disposables.dispose();
    }

    private void savePosition(int exitCounter, int position) {
        // Array order must match applyLoadedState; work runs on the I/O scheduler, results arrive
        // on the main thread, and success needs no action.
        Disposable disposable = presenter.saveState(new Integer[]{exitCounter, position})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivityMain::noop, ActivityMain.this::showSaveError);

        disposables.add(disposable);
    }

    private void showSaveError(Throwable error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void loadSavedState() {
        Disposable disposable = presenter.loadState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivityMain.this::applyLoadedState, ActivityMain.this::showLoadError);

        disposables.add(disposable);
    }

    private void applyLoadedState(Integer[] state) {
        // Index order mirrors savePosition; an array shorter than two elements throws here.
        exitCounter = state[0];
        position = state[1];
        // The autosave flag is only read once loading has succeeded; before that it holds false.
        readAutosavePreference();
        // On recreation the fragment manager has already restored the container's fragment, and
        // adding another would stack a second one.
        if (savedState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment(), "MAIN").commit();
        }
    }

    private void showLoadError(Throwable error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void readAutosavePreference() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key means autosave is on.
        autosave = preferences.getBoolean("autosave_switch", true);
    }

    private void showMainFragment() {
        // Uses the "left" animation pair, whereas the screens opened from main use "right"; the
        // "MAIN" tag names the fragment.
        int[] animations = ScreenUtils.getSlideAnimations("left");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animations[0], animations[1])
                .replace(R.id.container, MainFragment.newInstance(true), "MAIN").commit();
    }

    private void showMainFragmentFade() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.container, MainFragment.newInstance(true), "MAIN").commit();
    }

    private void resetNoteFragment() {
        // Assumes the container holds a NoteFragment; any other fragment throws
        // ClassCastException, and an empty container a NullPointerException.
        NoteFragment fragment = (NoteFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.saveAfterClickBack();
    }

    // Nothing to do once the state has been saved
    private static void noop() {

    }

    @Override
    public void showMainFromOverride() {
        showMainFragment();
    }

    @Override
    public void showNoteOrBin(boolean newNote, int noteId, String table, String text) {
        // Set before the transaction so back presses are ignored until a fragment calls
        // clearTransitioning.
        transitioning = true;
        ActivityUtils.hideKeyboard(this);
        int[] animations = ScreenUtils.getSlideAnimations("right");
        // The table name picks the fragment: "recycle_bin" gets NoteRBFragment, which is not given
        // newNote, and any other name gets NoteFragment; table must not be null.
        FragmentTransaction transaction = table.equals("recycle_bin") ?
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(animations[0], animations[1])
                        .replace(R.id.container, NoteRBFragment.newInstance(noteId, table, text)) :
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(animations[0], animations[1])
                        .replace(R.id.container, NoteFragment.newInstance(newNote, noteId, table, text));
        transaction.commit();
    }

    @Override
    public void clearTransitioning() {
        transitioning = false;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void showRecycleBin() {
        int[] animations = ScreenUtils.getSlideAnimations("right");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animations[0], animations[1])
                .replace(R.id.container, new HelpFragment()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase screen uses Play Billing, which hands no activity results back, so none is
        // handled there. super is called only when the purchase screen is present; with no
        // purchase screen, the result is dropped.
        FragmentBuy purchaseFragment = (FragmentBuy) getSupportFragmentManager().findFragmentByTag("FragmentBuy");
        if (purchaseFragment != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (transitioning) {
            return;
        }
        switch (mode) {
            case 0:
                // Only mode 0 lets the back stack pop first.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    super.onBackPressed();
                    return;
                }
                new ExitFlow().countExitAttempt();
                return;
            case 1:
                // With autosave on, the note fragment handles the press and this activity switches
                // no screen.
                if (autosave) {
                    resetNoteFragment();
                    return;
                } else {
                    // Example: lastBackPressTime 10000 and a press at 11500 gives 12000 <= 11500,
                    // false, so main is shown; a press at 12500 would show the toast again and
                    // restart the window.
                    if (lastBackPressTime + BACK_PRESS_DELAY <= System.currentTimeMillis()) {
                        Toast.makeText(getBaseContext(), R.string.two_click, Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        return;
                    }
                }
                showMainFragment();
                return;
            // No break: mode 3 re-reads autosave so a changed setting applies, then falls through
            // to mode 2 and slides back to main.
            case 3: readAutosavePreference();
            case 2: showMainFragment();
                    return;
            // Any mode outside 0 to 4 matches no case and the press is ignored.
            case 4: showMainFragmentFade();
        }
    }

    @Override
    public void showSettings() {
        int[] animations = ScreenUtils.getSlideAnimations("right");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animations[0], animations[1]);
        transaction.replace(R.id.container, new FragmentSettings());
        transaction.commit();
    }

    @Override
    public void showAbout() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.container, new AboutFragment()).commit();
    }

    @Override
    public void showBuy() {
        int[] animations = ScreenUtils.getSlideAnimations("right");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animations[0], animations[1]);
        // onActivityResult finds this fragment by the "FragmentBuy" tag.
        transaction.replace(R.id.container, new FragmentBuy(), "FragmentBuy");
        transaction.commit();
    }

    /**
     * Inner class so its handlers reach the activity's counter, position, savePosition and finish;
     * a new instance is made per exit attempt and holds no state of its own.
     */
    private class ExitFlow {

        void countExitAttempt() {
            // Example: a stored 28 becomes 29, is saved and the app closes; next time 29 becomes
            // 30 and the dialog opens instead.
            exitCounter++;
            // Once set to 100 the counter only grows, so this prompt is never shown again
            if (exitCounter == EXIT_COUNT) {
                // The 0 is not saved here; if the dialog is dismissed without a button, the next
                // exit saves 1 and counting starts over.
                exitCounter = 0;
                new AlertDialog.Builder(ActivityMain.this)
                        .setTitle(R.string.r_first)
                        .setIcon(R.drawable.emoticon)
                        .setNegativeButton(R.string.r_no, this::showExitPrompt)
                        .setPositiveButton(R.string.r_yes, this::showRatePrompt)
                        .create()
                        .show();
                // Returns without finishing, so the activity stays open under the dialog.
                return;
            }

            // Saved before finish so the counter carries over to the next launch.
            savePosition(exitCounter, position);
            finish();
        }

        /**
         * Reached from the first dialog's negative button; both choices end with the counter at
         * 100 and the activity finished.
         */
        private void showExitPrompt(DialogInterface dialog, int which) {
            new AlertDialog.Builder(ActivityMain.this)
                    .setTitle(R.string.r_second_negative)
                    .setNegativeButton(R.string.r_second_exit, this::exitWithoutFeedback)
                    .setPositiveButton(R.string.r_second_send, this::sendFeedbackEmail)
                    .create()
                    .show();
        }

        /**
         * Reached from the positive button; both choices end like the feedback path.
         */
        private void showRatePrompt(DialogInterface dialog, int which) {
            new AlertDialog.Builder(ActivityMain.this)
                    .setTitle(R.string.r_second_positive)
                    .setIcon(R.drawable.star_outline)
                    .setNegativeButton(R.string.r_no, this::exitAfterRate)
                    .setPositiveButton(R.string.r_yes, this::openStoreListing)
                    .create()
                    .show();
        }

        private void openStoreListing(DialogInterface dialog, int which) {
            String url = "https://play.google.com/store/apps/details?id=com.example.x.notepad";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Opens the listing in whatever app handles ACTION_VIEW for the URL, then saves and
            // exits like the other paths.
            startActivity(intent);
            exitCounter = 100;
            savePosition(exitCounter, position);
            finish();
        }

        private void exitAfterRate(DialogInterface dialog, int which) {
            exitCounter = 100;
            savePosition(exitCounter, position);
            finish();
        }

        private void sendFeedbackEmail(DialogInterface dialog, int which) {
            exitCounter = 100;
            String email = "feedback@notepad.example";
            // ACTION_SENDTO with a mailto URI offers only mail apps; the subject comes from
            // resources and the body is left empty.
            Intent intent =
                    new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.r_second_theme));
            startActivity(Intent.createChooser(intent, "..."));
            savePosition(exitCounter, position);
            finish();
        }

        /**
         * Same ending as exitAfterRate, reached from the feedback dialog's exit button.
         */
        private void exitWithoutFeedback(DialogInterface dialog, int which) {
            exitCounter = 100;
            savePosition(exitCounter, position);
            finish();
        }
    }
}
