package i7

import android.content.res.Configuration
import androidx.fragment.app.Fragment

object v_2 {
    /**
     * The night bits of the fragment's UI mode: 32 in night mode, 16 in day mode.
     */
    @JvmStatic
    fun t(fragment: Fragment): Int =
        fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
