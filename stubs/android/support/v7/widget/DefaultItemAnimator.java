// Stand-in for android.support.v7.widget.DefaultItemAnimator: the real androidx one.
package android.support.v7.widget;

public class DefaultItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
}
