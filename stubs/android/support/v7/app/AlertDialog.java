// Stand-in for android.support.v7.app.AlertDialog: the same as the obfuscated d / d.a, under the
// plain name that some older screens use with the obfuscated Builder members.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends d {

	AlertDialog(androidx.appcompat.app.AlertDialog dialog) {
		super(dialog);
	}

	public static class Builder extends d.a {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public AlertDialog b() {
			return new AlertDialog(create());
		}
	}
}
