/*
 * Binds the backup screen's views by id in one pass: the toolbar, the save and restore
 * ConstraintLayout groups, the auto-backup SwitchCompat and its subtitle text. bind throws before
 * building the object when any of them is absent, so every final field is non-null afterwards.
 */
package com.fendarix.x.notepad.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.fendarix.x.notepad.R;

/**
 * View binding for layout/fragment_io.xml, written by hand (aapt makes no bindings).
 */
public final class FragmentIoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ConstraintLayout clSave;
    public final ConstraintLayout clRestore;
    public final SwitchCompat switchAuto;
    public final TextView tvAutoSubtitle;

    private FragmentIoBinding(LinearLayout rootView, Toolbar toolbar, ConstraintLayout clSave, ConstraintLayout clRestore, SwitchCompat switchAuto, TextView tvAutoSubtitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.clSave = clSave;
        this.clRestore = clRestore;
        this.switchAuto = switchAuto;
        this.tvAutoSubtitle = tvAutoSubtitle;
    }

    /**
     * The root returned is the LinearLayout handed to bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentIoBinding bind(View rootView) {
        // The root must be a LinearLayout or this cast throws. The lookups run in argument order,
        // so the first missing id in that order is the one reported.
        return new FragmentIoBinding((LinearLayout) rootView,
                find(rootView, R.id.toolbar, "toolbar"),
                find(rootView, R.id.cl_save, "cl_save"),
                find(rootView, R.id.cl_restore, "cl_restore"),
                find(rootView, R.id.switch_auto, "switch_auto"),
                find(rootView, R.id.tv_auto_subtitle, "tv_auto_subtitle"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
        return (T) view;
    }
}
