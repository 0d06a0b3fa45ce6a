/*
 * Binds the search toolbar layout: a root LinearLayout with a back icon, the search field and a
 * clear icon. inflate always inflates the root unattached, adds it to the parent itself when
 * asked, then hands it to bind. bind looks up the three children by id without checking the
 * results, so an absent id leaves that field null.
 */
package com.fendarix.x.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.fendarix.x.notepad.R;

/**
 * View binding for layout/toolbar_search.xml, written by hand (aapt makes no bindings).
 */
public final class ToolbarSearchBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final EditText etSearch;
    public final ImageView ivClear;

    private ToolbarSearchBinding(LinearLayout rootView, ImageView ivBack, EditText etSearch, ImageView ivClear) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ToolbarSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but unattached still gives the root the parent's layout
        // parameters. A null parent is accepted as long as attachToParent is false.
        View root = inflater.inflate(R.layout.toolbar_search, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ToolbarSearchBinding bind(View rootView) {
        return new ToolbarSearchBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_back),
                rootView.findViewById(R.id.et_search),
                rootView.findViewById(R.id.iv_clear));
    }
}
