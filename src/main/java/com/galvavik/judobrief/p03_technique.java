/*
 * Lists the technique groups and opens either the list for the tapped group or the search screen.
 * onItemClick turns the tapped view's resource name into MyConfig.txtData and a group title in
 * MyConfig.txtTitle, then calls toSubScreen at once or after a delay. The delay comes when the
 * shared ad counter passes its limit and a network is connected. On that delayed path the waiting
 * overlay is shown and isShowAds is set, so toSubScreen follows the launch with an AdMob
 * interstitial or a StartApp ad. Both ad close callbacks call resetAds to clear the flag and the
 * shared counter.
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

public class p03_technique extends Activity {
	
	/**
	 * True only between a delayed tap and the close of the ad that followed it; resetAds clears
	 * it.
	 */
	Boolean isShowAds = false;
	
	/**
	 * Waiting overlay shown during the delayed launch and hidden again by onResume.
	 */
	RelativeLayout	waitingLayout;

	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p03_technique);

		waitingLayout = (RelativeLayout)findViewById(R.id.lot_waiting);

		// -----------------------------------------------------------------
		// ADMOB: create/request/show an interstitial ad
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The load is requested before the listener is set; this is harmless because the listener
		// is only needed when an ad is shown and closed.
		admobRequestNewInterstitial();
		admobInterstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed(){
				// Resetting on close starts the count of taps for the next ad from zero.
				resetAds();
			}
		});
		
		//-----------------------------------------------------------
		// ADMOB: create an ad.
		if(internetConnected()){
			// Banner creation depends on connectivity at creation time only; a connection gained
			// later does not add it.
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
	
	public void onItemClick(View v){
		// The resource entry name, such as waza_as, is both stored for the next screen and used
		// below to choose the title.
		MyConfig.txtData = getResources().getResourceEntryName(v.getId());
		
		// Map the clicked view's resource name to the section title
		if(MyConfig.txtData.equals("waza_as")){
			MyConfig.txtTitle = "Ashi waza";
		} else if (MyConfig.txtData.equals("waza_ka")){
			MyConfig.txtTitle = "Kansetsu waza";
		} else if (MyConfig.txtData.equals("waza_ko")){
			MyConfig.txtTitle = "Koshi waza";
		} else if (MyConfig.txtData.equals("waza_os")){
			MyConfig.txtTitle = "Osae waza";
		} else if (MyConfig.txtData.equals("waza_sh")){
			MyConfig.txtTitle = "Shime waza";
		} else if (MyConfig.txtData.equals("waza_su")){
			MyConfig.txtTitle = "Sutemi waza";
		} else if (MyConfig.txtData.equals("waza_te")){
			MyConfig.txtTitle = "Te waza";
		} else {
			// Any name outside the seven groups gets an empty title, which toSubScreen treats as a
			// request for the search screen.
			MyConfig.txtTitle = "";
		}
		
		/*
		 * IF there is internet and enough clicks have been counted,
		 * THEN show the waiting screen and open the sub screen
		 * after a short delay, followed by an interstitial ad.
		 */
		if((internetConnected()) && (MyConfig.adCount++ > MyConfig.MAX_ADS_COUNT)){
			// The counter is tested with its value before the increment and is not touched when
			// there is no connection, since && skips the second test.
			isShowAds = true;
			waitingLayout.setVisibility(View.VISIBLE);
			
			// v is read when the delayed runnable runs, after ADS_WAITING_TIME has passed.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					toSubScreen(v.getId());
				}
			}, MyConfig.ADS_WAITING_TIME);
		} else {
			toSubScreen(v.getId());
		}
	}

	public void toSubScreen(Integer Id){
		// An empty title is replaced here, so the search screen receives "Search technique" as its
		// title.
		if(MyConfig.txtTitle.equals("")){
			MyConfig.txtTitle = "Search technique";
			startActivity(new Intent(this, SearchActivity.class));
		} else {
			// Any named group opens waza_all, which reads the group from MyConfig.txtData and
			// MyConfig.txtTitle.
			startActivity(new Intent(this, waza_all.class));
		}
		// The ad is shown only after the launch call, and only when the tap took the delayed path.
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
		// Back closes this screen; false is returned for every item, so the platform keeps its
		// normal handling.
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
		// Clears the waiting overlay left by a delayed launch once the user comes back here.
		waitingLayout.setVisibility(View.INVISIBLE);
		// A new load is requested only when no interstitial is ready, so a loaded ad is kept for
		// the next trigger.
		if(!admobInterstitial.isLoaded()){
			admobRequestNewInterstitial();
		}
	}
	
//-----
	public void admobDisplayInterstitial(){
		//if admob ad is not loaded, then show startapp ad
		if(admobInterstitial.isLoaded()){
			admobInterstitial.show();
		} else {
			// Fallback when AdMob has nothing loaded; the counter is reset only when this ad is
			// hidden, not when it is shown or fails.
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

	private void admobRequestNewInterstitial(){
		// Each call builds a fresh default request; the ad unit id must already be set, which
		// onCreate does first.
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}

//-----
	void resetAds(){
		// Also zeroes the counter that the other screens read through MyConfig.
		isShowAds = false;
		MyConfig.adCount = 0;
	}

	private boolean internetConnected(){
		// Scans every network the manager reports and stops at the first one in the CONNECTED
		// state; with no manager or no networks the result is false.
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
