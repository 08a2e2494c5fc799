// Stand-in for AdMob's AdSize (no registry here serves AdMob): only the size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
