// Stand-in for the obfuscated support-library AlertDialog (android.support.v7.app.d) and its
// Builder (d.a): the Builder is the real androidx AlertDialog.Builder with the obfuscated setters;
// b() (create) wraps the real androidx AlertDialog it builds, which is the dialog that shows.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public class d {

	private final AlertDialog dialog;

	protected d(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	public void show() {
		dialog.show();
	}

	public static class a extends AlertDialog.Builder {

		public a(Context context) {
			super(context);
		}

		/** setTitle(int) */
		public a a(int title) {
			setTitle(title);
			return this;
		}

		/** setTitle(CharSequence) */
		public a a(CharSequence title) {
			setTitle(title);
			return this;
		}

		/** setMessage(int) */
		public a b(int message) {
			setMessage(message);
			return this;
		}

		/** setIcon(int) */
		public a c(int icon) {
			setIcon(icon);
			return this;
		}

		/** setView(View) */
		public a b(View view) {
			setView(view);
			return this;
		}

		/** setPositiveButton(int, listener) */
		public a a(int text, DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}

		/** setNegativeButton(int, listener) */
		public a b(int text, DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		/** setPositiveButton(CharSequence, listener) */
		public a a(CharSequence text, DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}

		/** setNegativeButton(CharSequence, listener) */
		public a b(CharSequence text, DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		/** setItems(CharSequence[], listener) */
		public a a(CharSequence[] items, DialogInterface.OnClickListener listener) {
			return setItems(items, listener);
		}

		@Override
		public a setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			super.setItems(items, listener);
			return this;
		}

		/** create() */
		public d b() {
			return new d(create());
		}
	}
}
