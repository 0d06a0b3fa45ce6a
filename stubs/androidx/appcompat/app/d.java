// Stand-in for the obfuscated androidx AlertDialog (androidx.appcompat.app.d) and its Builder,
// named d.a_2 by the older code: the same as android.support.v7.app.d.
package androidx.appcompat.app;

import android.content.Context;

public class d extends android.support.v7.app.d {

	d(AlertDialog dialog) {
		super(dialog);
	}

	public static class a_2 extends android.support.v7.app.d.a {

		public a_2(Context context) {
			super(context);
		}
	}
}
