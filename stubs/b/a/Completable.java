// Stand-in for RxJava 2's Completable with the obfuscated members that the Rx host activity calls
// (b = subscribeOn, a = observeOn / subscribe): wraps a real io.reactivex.Completable.
package b.a;

import b.a.b.b_2;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class Completable {

	private final io.reactivex.Completable source;

	public Completable(io.reactivex.Completable source) {
		this.source = source;
	}

	/** subscribeOn(Scheduler) */
	public Completable b(Scheduler scheduler) {
		return new Completable(source.subscribeOn(scheduler));
	}

	/** observeOn(Scheduler) */
	public Completable a(Scheduler scheduler) {
		return new Completable(source.observeOn(scheduler));
	}

	/** subscribe(Action, Consumer) */
	public b_2 a(Action onComplete, Consumer<? super Throwable> onError) {
		return new b_2(source.subscribe(onComplete, onError));
	}
}
