package device

import androidx.fragment.app.Fragment

/**
 * A screen at least 600dp wide in its shortest direction counts as a tablet.
 */
fun Fragment.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
