/*
 * Writes a Settings to a Parcel and rebuilds it with CREATOR; the check relies on Settings
 * equality over all three fields.
 */
package com.fendarix.lib.feedback

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun survivesAParcelRoundTrip() {
        val settings = Settings("market://details", "dev@example.org", 7)
        val parcel = Parcel.obtain()
        settings.writeToParcel(parcel, 0)
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0)
        assertEquals(settings, Settings.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
