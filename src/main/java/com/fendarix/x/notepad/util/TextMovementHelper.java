package com.fendarix.x.notepad.util;

import android.text.method.MovementMethod;

import ui.text.ClickableLinkMovementMethod;

/**
 * The movement method that keeps links clickable in an editable note body.
 */
public class TextMovementHelper {

	public static MovementMethod getInstance() {
		return ClickableLinkMovementMethod.Companion.getLazyInstance().getValue();
	}
}
