/*
 * Holds the about screen's views, found by id once in bind: the toolbar, three ConstraintLayout
 * groups for feedback, privacy policy and personalized ads, and the version text. Every field is
 * final and non-null, because bind throws before construction if any id is absent. Callers reach
 * the layout's root through getRoot.
 */
package com.fendarix.x.notepad.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.fendarix.x.notepad.R;

/**
 * View binding for layout/fragment_about.xml, written by hand (aapt makes no bindings).
 */
public final class FragmentAboutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ConstraintLayout clFeedback;
    public final ConstraintLayout clPrivacyPolicy;
    public final ConstraintLayout clPersonalizedAds;
    public final TextView tvVersion;

    private FragmentAboutBinding(LinearLayout rootView, Toolbar toolbar, ConstraintLayout clFeedback, ConstraintLayout clPrivacyPolicy, ConstraintLayout clPersonalizedAds, TextView tvVersion) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.clFeedback = clFeedback;
        this.clPrivacyPolicy = clPrivacyPolicy;
        this.clPersonalizedAds = clPersonalizedAds;
        this.tvVersion = tvVersion;
    }

    /**
     * Gives back the LinearLayout passed to bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAboutBinding bind(View rootView) {
        // Casting the root to LinearLayout throws if the layout's root is another class. Lookups
        // go in argument order, so when several ids are absent only the first is named.
        return new FragmentAboutBinding((LinearLayout) rootView,
                find(rootView, R.id.toolbar, "toolbar"),
                find(rootView, R.id.cl_feedback, "cl_feedback"),
                find(rootView, R.id.cl_privacy_policy, "cl_privacy_policy"),
                find(rootView, R.id.cl_personalized_ads, "cl_personalized_ads"),
                find(rootView, R.id.tv_version, "tv_version"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
        return (T) view;
    }
}
