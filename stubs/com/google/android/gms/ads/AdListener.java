// Stand-in for AdMob's AdListener (no registry here serves AdMob): the close callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
