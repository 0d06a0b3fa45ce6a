// Stand-in for android.support.v4.app.Fragment as the older screens use it, with obfuscated
// members: the real androidx Fragment; the obfuscated hooks are called from the real lifecycle.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

public class Fragment extends androidx.fragment.app.Fragment {

	/** getActivity() */
	public final FragmentActivity e() {
		return getActivity();
	}

	/** getContext() */
	public final android.content.Context d() {
		return getContext();
	}

	/** getLayoutInflater() */
	public final LayoutInflater l() {
		return getLayoutInflater();
	}

	/** getString(int) */
	public final String a(int resId) {
		return getString(resId);
	}

	/** setHasOptionsMenu(boolean) */
	public final void b(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		f(savedInstanceState);
	}

	/** onCreate(Bundle) */
	public void f(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		s();
	}

	/** onPause() */
	public void s() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	/** onOptionsItemSelected(MenuItem) */
	public boolean a(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
