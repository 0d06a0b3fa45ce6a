// Stand-in for android.support.v4.app.ActivityCompat: the real androidx ActivityCompat.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {

	protected ActivityCompat() {
	}
}
