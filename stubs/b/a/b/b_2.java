// Stand-in for RxJava 2's Disposable under its obfuscated name (b.a.b.b_2): wraps a real
// io.reactivex.disposables.Disposable.
package b.a.b;

import io.reactivex.disposables.Disposable;

public final class b_2 implements Disposable {

	private final Disposable disposable;

	public b_2(Disposable disposable) {
		this.disposable = disposable;
	}

	@Override
	public void dispose() {
		disposable.dispose();
	}

	@Override
	public boolean isDisposed() {
		return disposable.isDisposed();
	}
}
