// Stand-in for android.support.v7.widget.ShareActionProvider: the real androidx one.
package android.support.v7.widget;

import android.content.Context;

public class ShareActionProvider extends androidx.appcompat.widget.ShareActionProvider {

	public ShareActionProvider(Context context) {
		super(context);
	}
}
