/*
 * Binds the settings layout's root LinearLayout and its toolbar and container, looked up by id.
 * bind gets each child through find, which throws a NullPointerException naming the view when its
 * id is absent. As a result, every binding that gets built holds non-null views. A root of another
 * type fails the cast with a ClassCastException.
 */
package com.fendarix.x.notepad.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.fendarix.x.notepad.R;

/**
 * View binding for layout/fragment_settings.xml, written by hand (aapt makes no bindings).
 */
public final class FragmentSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FrameLayout flContainer;

    private FragmentSettingsBinding(LinearLayout rootView, Toolbar toolbar, FrameLayout flContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.flContainer = flContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingsBinding bind(View rootView) {
        return new FragmentSettingsBinding((LinearLayout) rootView,
                find(rootView, R.id.toolbar, "toolbar"),
                find(rootView, R.id.flContainer, "flContainer"));
    }

    /**
     * The cast to T is unchecked. The concrete class comes from the constructor parameter the
     * result is passed to, so a view of another class throws ClassCastException inside bind.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
        return (T) view;
    }
}
