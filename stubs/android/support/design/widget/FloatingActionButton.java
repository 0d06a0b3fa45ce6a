// Stand-in for android.support.design.widget.FloatingActionButton: the real Material
// FloatingActionButton, with show() and hide() under their obfuscated names a and b.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** show() */
	public void a() {
		show();
	}

	/** hide() */
	public void b() {
		hide();
	}
}
