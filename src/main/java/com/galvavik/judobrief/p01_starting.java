/*
 * Shows the starting menu of topics, stores which topic was tapped in the shared MyConfig fields,
 * and opens the matching detail screen. Each tap goes through titleOnClick, which sets
 * MyConfig.txtData and MyConfig.txtTitle and then calls toSubScreen, either at once or after
 * MyConfig.ADS_WAITING_TIME once the shared ad counter has passed its limit. On that delayed path
 * isShowAds is set and a waiting overlay appears. toSubScreen then follows the screen launch with
 * an AdMob interstitial or, if none is loaded, a StartApp ad. Closing either ad calls resetAds,
 * while onResume hides the overlay and reloads the interstitial when needed.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class p01_starting extends Activity {
	
	String s;
	/**
	 * Set only on the delayed ad path of titleOnClick and cleared by resetAds; toSubScreen reads
	 * it to decide whether an ad follows the launch.
	 */
	Boolean isShowAds = false;
	
	/**
	 * Overlay shown while a delayed launch is pending; onResume hides it again when this screen
	 * returns to the front.
	 */
	RelativeLayout	waitingLayout;

	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p01_starting);

		waitingLayout = (RelativeLayout)findViewById(R.id.lot_waiting);

		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The first interstitial load starts at creation so it has time to be ready before the
		// counter triggers; the close listener is attached before any show call can happen.
		admobRequestNewInterstitial();
		admobInterstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed(){
				// Closing the interstitial clears the flag and the shared counter, so the next ad
				// needs a fresh run of taps.
				resetAds();
			}
		});

		//-----------------------------------------------------------
		// ADMOB create an ad.
		if(internetConnected()){
			// The banner is built only if a network is connected at creation; otherwise the
			// placeholder stays empty for the life of this activity.
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
	
			// Add the AdView to the view hierarchy. The view will have no size until the ad is loaded.
			LinearLayout layout = (LinearLayout) findViewById(R.id.adPlaceholder);
			layout.addView(adView);
	
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
	
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
	}
	
	public void titleOnClick(View view){
		
		// The tapped view's resource entry name, for example ini_history, becomes the data key
		// that the next screen reads from MyConfig.
		MyConfig.txtData = getResources().getResourceEntryName(view.getId());
		
		switch (view.getId()) {
		case R.id.ini_history:
			MyConfig.txtTitle = "Judo history";
			break;
		case R.id.ini_greet:
			MyConfig.txtTitle = "Greeting";
			break;
		case R.id.ini_tie_belt:
			MyConfig.txtTitle = "How to tie your belt";
			break;
		case R.id.ini_belt_rank:
			MyConfig.txtTitle = "Belt colors and Rank";
			break;
		case R.id.ini_elements:
			// An empty title marks the elements entry, which toSubScreen sends to its own activity
			// instead of FlexibleActivity.
			MyConfig.txtTitle = "";
	        break;
	    default:
	        // Any other id leaves txtTitle as an earlier tap set it, while txtData still takes the
	        // new name.
	        break;
		}
		
		/*
		 * IF there is internet and enough clicks have been counted,
		 * THEN show the waiting screen and open the sub screen
		 * after a short delay, followed by an interstitial ad.
		 */
		if((internetConnected()) && (MyConfig.adCount++ > MyConfig.MAX_ADS_COUNT)){
			// The post-increment compares the old count, and because && short-circuits the counter
			// only grows while a network is connected; with a limit of 3, a tap that finds a
			// stored count of 4 takes this path.
			isShowAds = true;
			waitingLayout.setVisibility(View.VISIBLE);
			// The delay keeps the waiting overlay on screen before the new screen and the ad
			// start.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					toSubScreen();
				}
			}, MyConfig.ADS_WAITING_TIME);
		} else {
			toSubScreen();
		}
	}

	public void toSubScreen(){
		// Reads the title set by titleOnClick just before, so both must run in that order.
		if(MyConfig.txtTitle == ""){
			startActivity(new Intent(this, ini_elements.class));
		} else {
			startActivity(new Intent(this, FlexibleActivity.class));
		}
		// An ad follows the launch only on the delayed path where isShowAds was set.
		if(isShowAds){admobDisplayInterstitial();}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.sub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the back item is handled; returning false lets the platform go on with its normal
		// handling of the item.
		if (item.getItemId() == R.id.mnu_back) {
			finish();
		}
		return false;
	}

	/*
	 * Hide the waiting screen and request a new
	 * interstitial ad if none is loaded.
	 */
	@Override
	public void onResume(){
		super.onResume();
		// Hides the overlay that the delayed ad path may have left visible when the sub screen
		// opened.
		waitingLayout.setVisibility(View.INVISIBLE);
		// Loading only when nothing is loaded keeps an interstitial that is already loaded from
		// being requested again.
		if(!admobInterstitial.isLoaded()){
			admobRequestNewInterstitial();
		}
	}

//-----
	private void admobRequestNewInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}
	
	public void admobDisplayInterstitial(){
		//if admob ad is not loaded, then show startapp ad
		if(admobInterstitial.isLoaded()){
			admobInterstitial.show();
		} else {
			// StartApp is used when AdMob has nothing loaded; its adHidden callback resets the
			// counter just as onAdClosed does for AdMob.
			startAppAd.showAd(new AdDisplayListener(){
				public void adDisplayed(Ad ad){}
				public void adClicked(Ad ad){}
				public void adNotDisplayed(Ad ad){}
				public void adHidden(Ad ad){
					resetAds();
				}
			});
		}
	}

//-----
	void resetAds(){
		// Zeroing MyConfig.adCount also resets the count seen by the other screens that share it.
		isShowAds = false;
		MyConfig.adCount = 0;
	}

	private boolean internetConnected(){
		// Returns true as soon as any network reports CONNECTED; a missing service, a null array
		// or an empty array all give false.
		ConnectivityManager ConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (ConnMan != null) {
			NetworkInfo[] allAvailableNetworks = ConnMan.getAllNetworkInfo();	
			if (allAvailableNetworks != null) {
				for(int i=0; i<allAvailableNetworks.length; i++){
					if (allAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
		        }
		    }
		}
		return false;
	}
}
