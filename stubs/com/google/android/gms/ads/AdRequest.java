// Stand-in for AdMob's AdRequest (no registry here serves AdMob): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
