package com.fendarix.x.notepad.util;

import com.fendarix.x.notepad.R;

public class ScreenUtils {

	/**
	 * The enter and exit animations of a fragment change that slides to the given side
	 * ("left" or "right").
	 */
	public static int[] getSlideAnimations(String side) {
		if (side.equals("left")) {
			return new int[]{R.anim.translate_to_left_in, R.anim.translate_to_left_out};
		}
		return new int[]{R.anim.translate_to_right_in, R.anim.translate_to_right_out};
	}
}
