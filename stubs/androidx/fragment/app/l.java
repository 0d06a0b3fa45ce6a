// Stand-in for the obfuscated androidx FragmentTransaction (androidx.fragment.app.l): hands each
// call on to the real FragmentTransaction.
package androidx.fragment.app;

public class l {

	private final FragmentTransaction transaction;

	public l(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** add(int, Fragment, String) */
	public l a(int container, Fragment fragment, String tag) {
		transaction.add(container, fragment, tag);
		return this;
	}

	/** setCustomAnimations(int, int) */
	public l a(int enter, int exit) {
		transaction.setCustomAnimations(enter, exit);
		return this;
	}

	/** replace(int, Fragment, String) */
	public l b(int container, Fragment fragment, String tag) {
		transaction.replace(container, fragment, tag);
		return this;
	}

	/** replace(int, Fragment) */
	public l b(int container, Fragment fragment) {
		transaction.replace(container, fragment);
		return this;
	}

	/** commit() */
	public int b() {
		return transaction.commit();
	}
}
