// Stand-in for RxAndroid 2's AndroidSchedulers under its obfuscated name (b.a.a.b.a_2): a() is
// the real AndroidSchedulers.mainThread().
package b.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

	public static Scheduler a() {
		return AndroidSchedulers.mainThread();
	}
}
