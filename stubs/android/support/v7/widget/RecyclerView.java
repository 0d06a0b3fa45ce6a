// Stand-in for android.support.v7.widget.RecyclerView: the real androidx RecyclerView. Its
// ViewHolder (also named w) and Adapter carry the obfuscated members that the older screens call.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** obfuscated ViewHolder */
	public abstract static class w extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

		public w(View itemView) {
			super(itemView);
		}

		/** getAdapterPosition() */
		public final int e() {
			return getBindingAdapterPosition();
		}

		/** getItemViewType() */
		public final int h() {
			return getItemViewType();
		}
	}

	public abstract static class ViewHolder extends w {

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public abstract static class Adapter<VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder>
			extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {

		/** notifyDataSetChanged() */
		public final void e() {
			notifyDataSetChanged();
		}
	}
}
