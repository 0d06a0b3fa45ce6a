/*
 * Orientation check for fragments.
 */
package display

import android.content.res.Configuration
import androidx.fragment.app.Fragment

/**
 * Any orientation other than landscape, including undefined, counts as portrait.
 */
fun Fragment.isPortraitOrientation(): Boolean =
    resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
