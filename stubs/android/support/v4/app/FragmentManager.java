// Stand-in for the FragmentManager of the older screens (support and obfuscated androidx forms):
// hands the obfuscated calls on to the real androidx FragmentManager.
package android.support.v4.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.l;

public class FragmentManager {

	private final androidx.fragment.app.FragmentManager manager;

	public FragmentManager(androidx.fragment.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** findFragmentById(int) */
	public Fragment a(int id) {
		return manager.findFragmentById(id);
	}

	/** findFragmentByTag(String) */
	public Fragment a(String tag) {
		return manager.findFragmentByTag(tag);
	}

	/** beginTransaction() */
	public l a() {
		return new l(manager.beginTransaction());
	}
}
