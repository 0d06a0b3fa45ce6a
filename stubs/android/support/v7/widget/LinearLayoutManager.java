// Stand-in for android.support.v7.widget.LinearLayoutManager: the real androidx one.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

	public LinearLayoutManager(Context context) {
		super(context);
	}
}
