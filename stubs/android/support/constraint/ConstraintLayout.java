// Stand-in for android.support.constraint.ConstraintLayout: the real androidx ConstraintLayout.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;

public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {

	public ConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
