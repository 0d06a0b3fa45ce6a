package com.fendarix.x.notepad.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.e;
import androidx.fragment.app.l;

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

public class ActivityMain extends e implements MainView {
    @Inject
    public StateRepository presenter;

    private static final int BACK_PRESS_DELAY = 2000;
    private static final int EXIT_COUNT = 30;

    private boolean transitioning;
    private int resultCode;
    private long lastBackPressTime;
    private Bundle savedState;
    private int mode;
    private boolean autosave;
    private int position;
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtils.hideKeyboard(this);
        // This is kept for applyLoadedState, which runs after onCreate has returned.
        savedState = savedInstanceState;
        // presenter must be injected and disposables created before loadSavedState uses them.
        ((AppComponent) ((App) getApplication()).getAppComponent()).inject(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        loadSavedState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tracker.trackScreen(getClass());
        disposables.dispose();
    }

    private void savePosition(int result, int position) {
        io.reactivex.disposables.Disposable disposable = presenter.saveState(new Integer[]{result, position})
                .subscribeOn(b.a.g.a_2.a())
                .observeOn(b.a.a.b.a_2.a())
                .subscribe(ActivityMain::noop, ActivityMain.this::showSaveError);

        disposables.add(disposable);
    }

    /**
     * A failed save shows only the error message, and success is ignored through noop.
     */
    private void showSaveError(Throwable error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void loadSavedState() {
        io.reactivex.disposables.Disposable disposable = presenter.loadState()
                .subscribeOn(b.a.g.a_2.a())
                .observeOn(b.a.a.b.a_2.a())
                .subscribe(ActivityMain.this::applyLoadedState, ActivityMain.this::showLoadError);

        disposables.add(disposable);
    }

    private void applyLoadedState(Integer[] state) {
        // Index 0 holds the exit counter and index 1 the position. This matches the order written
        // by savePosition.
        resultCode = state[0];
        position = state[1];
        readAutosavePreference();
        // After a recreation the fragment already in the container is kept, so MainFragment is
        // added only on a fresh start. It appears only once the load has delivered its result.
        if (savedState == null) {
            m().a().a(R.id.container, new MainFragment(), "MAIN").b();
        }
    }

    private void showLoadError(Throwable error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void readAutosavePreference() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When the user has never changed the setting, autosave counts as on.
        autosave = preferences.getBoolean("autosave_switch", true);
    }

    private void showMainFragment() {
        int[] animations = ScreenUtils.getSlideAnimations("left");
        m().a()
                .a(animations[0], animations[1])
                .b(R.id.container, MainFragment.newInstance(true), "MAIN").b();
    }

    private void showMainFragmentFade() {
        m().a()
                .a(R.animator.fade_in, R.animator.fade_out)
                .b(R.id.container, MainFragment.newInstance(true), "MAIN").b();
    }

    private void resetNoteFragment() {
        // A ClassCastException is thrown if the container holds anything other than a
        // NoteFragment.
        NoteFragment fragment = (NoteFragment) m().a(R.id.container);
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
        transitioning = true;
        ActivityUtils.hideKeyboard(this);
        int[] animations = ScreenUtils.getSlideAnimations("right");
        // The "recycle_bin" table opens the bin view, and every other table opens the note editor.
        // A null table throws before any transaction is made.
        l trasaction = table.equals("recycle_bin") ?
                m().a()
                        .a(animations[0], animations[1])
                        .b(R.id.container, NoteRBFragment.newInstance(noteId, table, text)) :
                m().a()
                        .a(animations[0], animations[1])
                        .b(R.id.container, NoteFragment.newInstance(newNote, noteId, table, text));
        trasaction.b();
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
        m().a()
                .a(animations[0], animations[1])
                .b(R.id.container, new HelpFragment()).b();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase screen uses Play Billing, which hands no activity results back, so none is
        // handled there. super is called only when the purchase screen is present; with no
        // purchase screen, the result is dropped.
        FragmentBuy purchaseFragment = (FragmentBuy) m().a("FragmentBuy");
        if (purchaseFragment != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored from the moment showNoteOrBin starts a transaction until
        // clearTransitioning is called.
        if (transitioning) {
            return;
        }
        // Case 3 deliberately falls through to case 2, so the autosave preference is re-read
        // before returning to the main list. Any mode value other than 0 to 4 makes back do
        // nothing.
        switch (mode) {
            case 0:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    super.onBackPressed();
                    return;
                }
                new ExitFlow().countExitAttempt();
                return;
            case 1:
                if (autosave) {
                    resetNoteFragment();
                    return;
                } else {
                    // lastBackPressTime starts at 0, so the first press always shows the hint. For
                    // example, a press at 10000 ms records 10000, and a second press at 11500 ms
                    // finds 10000 + 2000 > 11500 and goes back to the main list. After 12000 ms
                    // the hint is shown again.
                    if (lastBackPressTime + BACK_PRESS_DELAY <= System.currentTimeMillis()) {
                        Toast.makeText(getBaseContext(), R.string.two_click, Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        return;
                    }
                }
                showMainFragment();
                return;
            case 3: readAutosavePreference();
            case 2: showMainFragment();
                    return;
            case 4: showMainFragmentFade();
        }
    }

    @Override
    public void showSettings() {
        int[] animations = ScreenUtils.getSlideAnimations("right");
        l transaction = m().a();
        transaction.a(animations[0], animations[1]);
        transaction.b(R.id.container, new FragmentSettings());
        transaction.b();
    }

    @Override
    public void showAbout() {
        m().a()
                .a(R.animator.fade_in, R.animator.fade_out)
                .b(R.id.container, new AboutFragment()).b();
    }

    @Override
    public void showBuy() {
        int[] animations = ScreenUtils.getSlideAnimations("right");
        l transaction = m().a();
        transaction.a(animations[0], animations[1]);
        transaction.b(R.id.container, new FragmentBuy(), "FragmentBuy");
        transaction.b();
    }

    private class ExitFlow {

        void countExitAttempt() {
            // Each back press from the main screen counts one exit. The count is saved with the
            // position and the activity finishes, except on the press where the count reaches
            // EXIT_COUNT.
            resultCode++;
            // Once set to 100 the counter only grows, so this prompt is never shown again
            if (resultCode == EXIT_COUNT) {
                // On that press the count restarts at 0 and the activity stays open behind the
                // dialog. Every button then sets the count to 100 before finishing.
                resultCode = 0;
                new androidx.appcompat.app.d.a_2(ActivityMain.this)
                        .a(R.string.r_first)
                        .c(R.drawable.emoticon)
                        .b(R.string.r_no, this::showExitPrompt)
                        .a(R.string.r_yes, this::showRatePrompt)
                        .b()
                        .show();
                return;
            }

            savePosition(resultCode, position);
            finish();
        }

        private void showExitPrompt(DialogInterface dialog, int which) {
            new androidx.appcompat.app.d.a_2(ActivityMain.this)
                    .a(R.string.r_second_negative)
                    .b(R.string.r_second_exit, this::exitWithoutFeedback)
                    .a(R.string.r_second_send, this::sendFeedbackEmail)
                    .b()
                    .show();
        }

        private void showRatePrompt(DialogInterface dialog, int which) {
            new androidx.appcompat.app.d.a_2(ActivityMain.this)
                    .a(R.string.r_second_positive)
                    .c(R.drawable.star_outline)
                    .b(R.string.r_no, this::exitAfterRate)
                    .a(R.string.r_yes, this::openStoreListing)
                    .b()
                    .show();
        }

        private void openStoreListing(DialogInterface dialog, int which) {
            String url = "https://play.google.com/store/apps/details?id=com.example.x.notepad";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            resultCode = 100;
            savePosition(resultCode, position);
            finish();
        }

        private void exitAfterRate(DialogInterface dialog, int which) {
            resultCode = 100;
            savePosition(resultCode, position);
            finish();
        }

        private void sendFeedbackEmail(DialogInterface dialog, int which) {
            resultCode = 100;
            String email = "feedback@notepad.example";
            Intent intent =
                    new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.r_second_theme));
            startActivity(Intent.createChooser(intent, "..."));
            savePosition(resultCode, position);
            finish();
        }

        private void exitWithoutFeedback(DialogInterface dialog, int which) {
            resultCode = 100;
            savePosition(resultCode, position);
            finish();
        }
    }
}
