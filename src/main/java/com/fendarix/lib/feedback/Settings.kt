/*
 * Carries an app link, developer email and launch count between Android components by flattening
 * them into a Parcel and rebuilding them through CREATOR.
 */
package com.fendarix.lib.feedback

import android.os.Parcel
import android.os.Parcelable

data class Settings(
    val appUrl: String,
    val devEmail: String,
    val launchesCount: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel, or the two strings come back
     * swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appUrl)
        dest.writeString(devEmail)
        dest.writeInt(launchesCount)
    }

    class SettingsCreator: Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Makes CREATOR a static Java field, which Android looks up when unparceling.
         */
        @JvmField
        val CREATOR = SettingsCreator()
    }
}
