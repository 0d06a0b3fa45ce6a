// Stand-in for the obfuscated support-library AppCompatActivity (android.support.v7.app.e):
// a real androidx AppCompatActivity with the members the older screens call.
package android.support.v7.app;

import android.support.v4.app.FragmentManager;

public class e extends androidx.appcompat.app.AppCompatActivity {

	/** setSupportActionBar(Toolbar) */
	public void a(androidx.appcompat.widget.Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}

	/** getSupportFragmentManager() */
	public FragmentManager f() {
		return new FragmentManager(getSupportFragmentManager());
	}
}
