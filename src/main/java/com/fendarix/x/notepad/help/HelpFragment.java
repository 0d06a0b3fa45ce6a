package com.fendarix.x.notepad.help;

import androidx.fragment.app.Fragment;

/**
 * The help page that the Rx host activity shows in its container.
 */
public class HelpFragment extends Fragment {
}
