// Stand-in for android.support.v4.content.ContextCompat: the real androidx ContextCompat, with
// getColor(Context, int) under its obfuscated name c.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat extends androidx.core.content.ContextCompat {

	protected ContextCompat() {
	}

	/** getColor(Context, int) */
	public static int c(Context context, int id) {
		return getColor(context, id);
	}
}
