// Stand-in for android.support.design.widget.TabLayout: the real Material TabLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout extends com.google.android.material.tabs.TabLayout {

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
