/*
 * Hosts a two-page tabbed screen, with the main list and favorites, and keeps an exit counter and
 * the selected page in the "Main" shared preferences across launches. onCreate loads the saved
 * values, links the tabs to the pager, restores the last page and keeps the title and add button
 * in step with the current page. Back presses go through an inner handler that counts exits and,
 * when the count reaches 30, shows a chain of dialogs before finishing. Each finish in the handler
 * is preceded by a save. The add button opens the note editor to insert a note and finishes this
 * screen.
 */
package com.fendarix.x.notepad.ui_old_version;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.fragments.PageFragment;
import com.fendarix.x.notepad.ui_overall.ActivityNote;

public class ActivityMainOld extends AppCompatActivity {

    Toolbar toolbar;
    FloatingActionButton fab;
    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    SharedPreferences prefs;
    /**
     * rateAppCounter counts back-press exits and is stored under "RateApp". savedPagerPosition
     * holds the page index read by loadPreferences and is applied only once, in onCreate.
     */
    int rateAppCounter = 0, savedPagerPosition;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.fab);
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
    }

    /**
     * Page 0 shows the add button and page 1 hides it. Any other index leaves the title and the
     * button unchanged.
     */
    private void updateTitleAndFab() {
        if (viewPager.getCurrentItem() == 0) {
            setTitle(R.string.main_list);
            fab.setVisibility(View.VISIBLE);
        } else if (viewPager.getCurrentItem() == 1) {
            setTitle(R.string.favorites_list);
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Writes both the counter and the current page, so viewPager must already be set by initViews.
     * apply() stores the values without blocking the exit that usually follows.
     */
    public void savePreferences() {
        prefs = getSharedPreferences("Main",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RateApp", rateAppCounter);
        editor.putInt("ViewPagerState", viewPager.getCurrentItem());
        editor.apply();
    }
    /**
     * Both keys default to 0, so a first launch starts on page 0 with the counter at zero.
     */
    public void loadPreferences() {
        prefs = getSharedPreferences("Main",MODE_PRIVATE);
        rateAppCounter = prefs.getInt("RateApp", 0);
        savedPagerPosition = prefs.getInt("ViewPagerState", 0);
    }

    @Override
    public void onBackPressed() {
        // A new handler per press carries no state of its own; it reads and writes the activity's
        // fields.
        new BackPressHandler().handleBackPress();
    }
    private class BackPressHandler {
        // Every 30th exit asks for a rating; once answered the counter is set to 100 so it never hits 30 again.
        void handleBackPress() {
            // Example: a stored 29 becomes 30 here, the counter resets to 0 and the dialog
            // replaces this exit. A stored 100 becomes 101 and keeps growing, so every later press
            // exits directly.
            rateAppCounter++;
            if (rateAppCounter==30) {
                rateAppCounter=0;
                // The first dialog asks for an opinion: "no" leads to a feedback prompt and "yes"
                // to a rating prompt. Each button on the second dialog sets the counter to 100,
                // saves and finishes.
                new AlertDialog.Builder(ActivityMainOld.this)
                        .setTitle(R.string.r_first).setIcon(R.drawable.ic_emoticon_black_48dp).setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(ActivityMainOld.this)
                                .setTitle(R.string.r_second_negative)
                                .setNegativeButton(R.string.r_second_exit, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        rateAppCounter=100;
                                        savePreferences();
                                        finish();
                                    }
                                })
                                .setPositiveButton(R.string.r_second_send, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        rateAppCounter=100;
                                        // Builds a mail-to intent with a subject line and shows it
                                        // through a chooser, then this activity finishes behind
                                        // it.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","feedback@example.com", null));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.r_second_theme));
                                        startActivity(Intent.createChooser(intent, "..."));
                                        savePreferences();
                                        finish();
                                    }
                                })
                                .create().show();
                    }
                }).setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(ActivityMainOld.this)
                                .setTitle(R.string.r_second_positive).setIcon(R.drawable.ic_star_outline_black_48dp)
                                .setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        rateAppCounter=100;
                                        savePreferences();
                                        finish();
                                    }
                                })
                                .setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        // Opens the store listing by URL; this screen still
                                        // finishes afterwards.
                                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.notepad"));
                                        startActivity(intent);
                                        rateAppCounter=100;
                                        savePreferences();
                                        finish();
                                    }
                                })
                                .create().show();
                    }
                })
                .create().show();
            } else {
                // On a normal exit the incremented counter is saved, so the count survives
                // restarts.
                savePreferences();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_main_old);
        initViews();
        // Preferences must be loaded before setCurrentItem below reads savedPagerPosition.
        loadPreferences();

        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(savedPagerPosition);
        // The page listener is added only after this point, so setCurrentItem above does not
        // trigger it, and the title and button are updated here directly.
        updateTitleAndFab();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                updateTitleAndFab();
                // Asks the adapter for the fragment at the new position and, if it is a
                // PageFragment, calls refresh on each page switch.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof PageFragment) {
                    PageFragment pageFragment = (PageFragment) fragment;
                    pageFragment.refresh();
                }
            }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(ActivityMainOld.this, ActivityNote.class);
                // The editor receives an "INSERT" action plus two folder extras: the fixed value
                // "table1" and the localized main folder name.
                intent.putExtra("Action", "INSERT");
                intent.putExtra("CurrentFolderNameService", "table1");
                intent.putExtra("CurrentFolderName", getString(R.string.main_folder));
                startActivity(intent);
                finish();
                // Called right after finish so that this slide animation replaces the default
                // transition between the two screens.
                overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d("MyTag", "------------onDestroy-----------");
        // Saving again here also stores the page index when the activity ends by another route
        // than the back handler, such as the add button's finish.
        savePreferences();
        super.onDestroy();
    }
}
