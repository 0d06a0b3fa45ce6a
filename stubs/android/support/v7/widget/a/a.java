// Stand-in for the obfuscated support-library ItemTouchHelper (android.support.v7.widget.a.a):
// the real androidx ItemTouchHelper; d is its SimpleCallback with the obfuscated overrides
// (a = onSwiped, b = onMove / isItemViewSwipeEnabled, e = getSwipeDirs), called from the real ones.
package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class a extends ItemTouchHelper {

	public a(Callback callback) {
		super(callback);
	}

	/** attachToRecyclerView(RecyclerView) */
	public void a(androidx.recyclerview.widget.RecyclerView recyclerView) {
		attachToRecyclerView(recyclerView);
	}

	public abstract static class d extends ItemTouchHelper.SimpleCallback {

		public d(int dragDirs, int swipeDirs) {
			super(dragDirs, swipeDirs);
		}

		/** onSwiped */
		public abstract void a(RecyclerView.w viewHolder, int direction);

		/** onMove */
		public abstract boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder, RecyclerView.w target);

		/** isItemViewSwipeEnabled() */
		public boolean b() {
			return super.isItemViewSwipeEnabled();
		}

		/** getSwipeDirs(RecyclerView, ViewHolder) */
		public int e(RecyclerView recyclerView, RecyclerView.w viewHolder) {
			return super.getSwipeDirs(recyclerView, viewHolder);
		}

		@Override
		public void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
			a((RecyclerView.w) viewHolder, direction);
		}

		@Override
		public boolean onMove(androidx.recyclerview.widget.RecyclerView recyclerView,
							  androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder,
							  androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
			return b((RecyclerView) recyclerView, (RecyclerView.w) viewHolder, (RecyclerView.w) target);
		}

		@Override
		public boolean isItemViewSwipeEnabled() {
			return b();
		}

		@Override
		public int getSwipeDirs(androidx.recyclerview.widget.RecyclerView recyclerView,
								androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
			return e((RecyclerView) recyclerView, (RecyclerView.w) viewHolder);
		}
	}
}
