// Stand-in for android.support.v4.view.ViewPager: the real androidx ViewPager, with
// addOnPageChangeListener under its obfuscated name a.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** addOnPageChangeListener(OnPageChangeListener) */
	public void a(OnPageChangeListener listener) {
		addOnPageChangeListener(listener);
	}
}
