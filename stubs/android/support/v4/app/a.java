// Stand-in for the obfuscated support-library ActivityCompat (android.support.v4.app.a):
// a(Activity) is invalidateOptionsMenu(Activity).
package android.support.v4.app;

import android.app.Activity;

public class a {

	/** ActivityCompat.invalidateOptionsMenu(Activity) */
	public static void a(Activity activity) {
		activity.invalidateOptionsMenu();
	}
}
