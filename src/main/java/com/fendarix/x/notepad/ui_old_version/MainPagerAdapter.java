package com.fendarix.x.notepad.ui_old_version;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.fragments.PageFragment;

/**
 * The two pages of ActivityMainOld: 0 the main list (table1), 1 favourites (table2). getItem
 * returns the instance on screen, so a refresh reaches it.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final PageFragment[] pages = {PageFragment.newInstance("table1"), PageFragment.newInstance("table2")};
    private final String[] titles;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles = new String[]{context.getString(R.string.main_list), context.getString(R.string.favorites_list)};
    }

    @Override
    public PageFragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
