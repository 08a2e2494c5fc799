// Stand-in for StartApp's interstitial (no registry here serves the StartApp SDK, and there is no
// ad server): showAd shows a blank ad and hides it at once.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd(AdDisplayListener listener) {
		Ad ad = new Ad();
		listener.adDisplayed(ad);
		listener.adHidden(ad);
	}

	public static void onBackPressed(Activity activity) {
	}
}
