// Stand-in for android.support.v7.widget.CardView: the real androidx CardView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CardView extends androidx.cardview.widget.CardView {

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
