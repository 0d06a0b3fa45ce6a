/*
 * Finds the backup-error screen's toolbar, description text and send and close buttons by id,
 * once, and exposes them as final fields. A layout that lacks any of these views stops bind with
 * an exception naming the first absent id.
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
 * View binding for layout/activity_system_backup_error.xml, written by hand (aapt makes no bindings).
 */
public final class ActivitySystemBackupErrorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView tvErrorDesc;
    public final Button btSend;
    public final Button btClose;

    private ActivitySystemBackupErrorBinding(LinearLayout rootView, Toolbar toolbar, TextView tvErrorDesc, Button btSend, Button btClose) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvErrorDesc = tvErrorDesc;
        this.btSend = btSend;
        this.btClose = btClose;
    }

    /**
     * The root is the same LinearLayout that bind received.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySystemBackupErrorBinding bind(View rootView) {
        // The root view is cast to LinearLayout, so any other root class throws here. The finds
        // run left to right, which decides which missing id is named.
        return new ActivitySystemBackupErrorBinding((LinearLayout) rootView,
                find(rootView, R.id.toolbar, "toolbar"),
                find(rootView, R.id.tv_error_desc, "tv_error_desc"),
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
