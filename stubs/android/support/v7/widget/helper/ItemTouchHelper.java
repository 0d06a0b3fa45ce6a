// Stand-in for android.support.v7.widget.helper.ItemTouchHelper: the real androidx ItemTouchHelper;
// its SimpleCallback takes the obfuscated overrides of the older screens (a = onSwiped,
// b = onMove / isItemViewSwipeEnabled), which the real callbacks call.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;

public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {

	public ItemTouchHelper(Callback callback) {
		super(callback);
	}

	public abstract static class SimpleCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {

		public SimpleCallback(int dragDirs, int swipeDirs) {
			super(dragDirs, swipeDirs);
		}

		/** onMove */
		public abstract boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

		/** onSwiped */
		public abstract void a(RecyclerView.ViewHolder viewHolder, int direction);

		/** isItemViewSwipeEnabled() */
		public boolean b() {
			return super.isItemViewSwipeEnabled();
		}

		@Override
		public boolean onMove(androidx.recyclerview.widget.RecyclerView recyclerView,
							  androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder,
							  androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
			return b((RecyclerView) recyclerView, (RecyclerView.ViewHolder) viewHolder, (RecyclerView.ViewHolder) target);
		}

		@Override
		public void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
			a((RecyclerView.ViewHolder) viewHolder, direction);
		}

		@Override
		public boolean isItemViewSwipeEnabled() {
			return b();
		}
	}
}
