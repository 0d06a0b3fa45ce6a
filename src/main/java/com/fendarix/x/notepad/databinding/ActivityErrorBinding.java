/*
 * Looks up the error screen's toolbar, message text and send and close buttons once, by id, and
 * keeps them in final fields. bind is the only way to build one, and it fails at once if the
 * layout lacks any of them.
 */
package com.fendarix.x.notepad.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.fendarix.x.notepad.R;

/**
 * View binding for layout/activity_error.xml, written by hand (aapt makes no bindings).
 */
public final class ActivityErrorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView tvError;
    public final Button btSend;
    public final Button btClose;

    private ActivityErrorBinding(LinearLayout rootView, Toolbar toolbar, TextView tvError, Button btSend, Button btClose) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvError = tvError;
        this.btSend = btSend;
        this.btClose = btClose;
    }

    /**
     * Returns the LinearLayout that bind was given.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must itself be a LinearLayout or the cast throws. Lookups run in argument order, so
     * the first missing id in that order is the one reported.
     */
    public static ActivityErrorBinding bind(View rootView) {
        return new ActivityErrorBinding((LinearLayout) rootView,
                find(rootView, R.id.toolbar, "toolbar"),
                find(rootView, R.id.tv_error, "tv_error"),
                find(rootView, R.id.bt_send, "bt_send"),
                find(rootView, R.id.bt_close, "bt_close"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + name);
        return (T) view;
    }
}
