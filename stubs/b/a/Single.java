// Stand-in for RxJava 2's Single with the obfuscated members that the Rx host activity calls
// (b = subscribeOn, a = observeOn / subscribe): wraps a real io.reactivex.Single.
package b.a;

import b.a.b.b_2;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

public final class Single<T> {

	private final io.reactivex.Single<T> source;

	public Single(io.reactivex.Single<T> source) {
		this.source = source;
	}

	/** subscribeOn(Scheduler) */
	public Single<T> b(Scheduler scheduler) {
		return new Single<>(source.subscribeOn(scheduler));
	}

	/** observeOn(Scheduler) */
	public Single<T> a(Scheduler scheduler) {
		return new Single<>(source.observeOn(scheduler));
	}

	/** subscribe(Consumer, Consumer) */
	public b_2 a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
		return new b_2(source.subscribe(onSuccess, onError));
	}
}
