// Stand-in for RxJava 2's CompositeDisposable under its obfuscated name (b.a.b.a_2): hands on to
// the real io.reactivex.disposables.CompositeDisposable.
package b.a.b;

import io.reactivex.disposables.CompositeDisposable;

public final class a_2 {

	private final CompositeDisposable disposables = new CompositeDisposable();

	/** dispose() */
	public void a() {
		disposables.dispose();
	}

	/** add(Disposable) */
	public boolean a(b_2 disposable) {
		return disposables.add(disposable);
	}
}
