// Stand-in for android.support.v4.view.MenuItemCompat: hands setActionProvider on to the real
// androidx MenuItemCompat.
package android.support.v4.view;

import android.view.MenuItem;

import androidx.core.view.ActionProvider;

public class MenuItemCompat {

	@SuppressWarnings("deprecation")
	public static MenuItem setActionProvider(MenuItem item, ActionProvider provider) {
		return androidx.core.view.MenuItemCompat.setActionProvider(item, provider);
	}
}
