// Stand-in for the GMS ads AdRequest (before version 20) that the older note editor builds: an
// empty request; no ad service is part of this build.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
