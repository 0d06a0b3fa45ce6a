// Stand-in for android.support.v4.widget.DrawerLayout: the real androidx DrawerLayout, with the
// obfuscated members of the older screens; c is the obfuscated DrawerListener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** addDrawerListener(DrawerListener) */
	public void a(DrawerListener listener) {
		addDrawerListener(listener);
	}

	/** removeDrawerListener(DrawerListener) */
	public void b(DrawerListener listener) {
		removeDrawerListener(listener);
	}

	/** closeDrawer(int) */
	public void f(int gravity) {
		closeDrawer(gravity);
	}

	/** isDrawerOpen(int) */
	public boolean g(int gravity) {
		return isDrawerOpen(gravity);
	}

	/** DrawerListener with obfuscated callbacks */
	public interface c extends DrawerListener {

		/** onDrawerStateChanged(int) */
		void a(int newState);

		/** onDrawerOpened(View) */
		void a(View drawerView);

		/** onDrawerSlide(View, float) */
		void a(View drawerView, float slideOffset);

		/** onDrawerClosed(View) */
		void b(View drawerView);

		@Override
		default void onDrawerStateChanged(int newState) {
			a(newState);
		}

		@Override
		default void onDrawerOpened(View drawerView) {
			a(drawerView);
		}

		@Override
		default void onDrawerSlide(View drawerView, float slideOffset) {
			a(drawerView, slideOffset);
		}

		@Override
		default void onDrawerClosed(View drawerView) {
			b(drawerView);
		}
	}
}
