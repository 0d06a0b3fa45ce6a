// Stand-in for the GMS MobileAds entry point of the older screens: there is no ad SDK to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

	private MobileAds() {
	}

	public static void initialize(Context context) {
	}
}
