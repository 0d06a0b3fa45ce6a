// Stand-in for the GMS ads InterstitialAd (before version 20) of the older screens: a request gets
// no fill, so the ad is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isLoading() {
		return false;
	}

	/** The request ends at once with no fill. */
	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
