// Stand-in for the obfuscated androidx AppCompatActivity (androidx.appcompat.app.e): the real
// AppCompatActivity, with getSupportFragmentManager() under its obfuscated name.
package androidx.appcompat.app;

import android.support.v4.app.FragmentManager;

public class e extends AppCompatActivity {

	/** getSupportFragmentManager() */
	public FragmentManager m() {
		return new FragmentManager(getSupportFragmentManager());
	}
}
