// Stand-in for RxJava 2's Schedulers under its obfuscated name (b.a.g.a_2): a() is the real
// Schedulers.io(), the scheduler for repository I/O.
package b.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

	public static Scheduler a() {
		return Schedulers.io();
	}
}
