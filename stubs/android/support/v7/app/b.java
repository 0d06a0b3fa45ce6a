// Stand-in for the obfuscated support-library ActionBarDrawerToggle (android.support.v7.app.b):
// the real androidx ActionBarDrawerToggle, with syncState() under its obfuscated name.
package android.support.v7.app;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class b extends ActionBarDrawerToggle {

	public b(Activity activity, DrawerLayout drawer, Toolbar toolbar, int open, int close) {
		super(activity, drawer, toolbar, open, close);
	}

	/** syncState() */
	public void a() {
		syncState();
	}
}
