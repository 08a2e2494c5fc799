/*
 * Shows the techniques the database has marked as favourites and opens the detail screen for a
 * tapped entry. onResume reloads the list from DBTechnique each time, so it reflects the database
 * whenever the screen comes back to the front. A tap builds a zero-padded id key in
 * MyConfig.txtData and calls toSubScreen, either directly or after a delay when the shared ad
 * counter passes its limit and a network is connected. On the delayed path, isShowAds makes
 * toSubScreen show an AdMob interstitial or a StartApp ad after starting TechniqueActivity.
 * resetAds then clears the flag and the counter.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.List;

public class p05_favourite extends Activity {

	/**
	 * Filled in onResume and indexed by the click listener, so list positions must match this
	 * list.
	 */
	List<Technique> techniqueList;
	TechniqueListAdapter adapter;
	/**
	 * The database helper is created when the field is initialised, with this activity as its
	 * context.
	 */
	DBTechnique mydb = new DBTechnique(this);
	ListView listView;
	/**
	 * Set on the delayed ad path and cleared by resetAds; toSubScreen reads it after launching the
	 * detail screen.
	 */
	Boolean isShowAds = false;

	RelativeLayout	waitingLayout;

	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p05_favourite);

		waitingLayout = (RelativeLayout)findViewById(R.id.lot_waiting);

		// ADMOB create/request/show an interstitial ad.
		admobInterstitial = new InterstitialAd(this);
		// The same interstitial object is reused for every show; onResume reloads it when it is
		// not loaded.
		admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		admobRequestNewInterstitial();
		admobInterstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed(){
				// Closing the AdMob ad clears the flag and restarts the shared tap count.
				resetAds();
			}
		});

		//-----------------------------------------------------------
		// ADMOB: create an ad.
		if(internetConnected()){
			// The banner is added only when a network is connected at creation time.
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

		// Get ListView object from xml
		listView = (ListView) findViewById(R.id.list);
		TextView txtEmtyComment = (TextView)findViewById(R.id.txtEmtyList);
        // The empty view replaces the list whenever the adapter has no favourites.
        listView.setEmptyView(txtEmtyComment);

		// Handled click on the item in a listView
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id){
				// position indexes techniqueList, which onResume replaced along with the adapter,
				// so the two stay in step.
				Technique selectItem = techniqueList.get(position);
				// build the zero-padded id key, e.g. id_007
				int i = selectItem.getID();
				// The padding keeps the key three digits wide: an id of 42 gives id_042 and 123
				// gives id_123.
				if(i<10){
					MyConfig.txtData = "id_00"+selectItem.getID();
				} else if(i<100){
					MyConfig.txtData = "id_0"+selectItem.getID();
				} else {
					MyConfig.txtData = "id_"+selectItem.getID();
				}
				
				// The old counter value is compared, and the counter grows only while a network is
				// connected because && stops at the first false test.
				if((internetConnected()) && (MyConfig.adCount++ > MyConfig.MAX_ADS_COUNT)){
					isShowAds = true;
					// The overlay covers the list until the delayed launch runs and onResume later
					// hides it.
					waitingLayout.setVisibility(View.VISIBLE);
					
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
		});
	}

	public void toSubScreen(){
		// TechniqueActivity reads the key left in MyConfig.txtData by the click listener.
		startActivity(new Intent(this, TechniqueActivity.class));
		// The ad is only shown after a tap that took the delayed path.
		if(isShowAds){admobDisplayInterstitial();}
	}

	/*
	 * Hide the waiting screen, request a new interstitial ad
	 * if none is loaded and reload the favourites list.
	 */
	@Override
	public void onResume(){
		super.onResume();
		// Hides the overlay that a delayed launch left visible.
		waitingLayout.setVisibility(View.INVISIBLE);
		// A new interstitial is requested only when none is loaded.
		if(!admobInterstitial.isLoaded()){
			admobRequestNewInterstitial();
		}
		
		// Requerying on every resume picks up changes to the favourites made while another screen
		// was in front.
		techniqueList = mydb.getAllFavourites();
		adapter = new TechniqueListAdapter(this, techniqueList);
		listView.setAdapter(adapter);
	}
	
//-----
	private boolean internetConnected(){
		// Any network in the CONNECTED state is enough for true; no service, a null array or an
		// empty array give false.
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

	private void admobRequestNewInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}

	public void admobDisplayInterstitial(){
		//if admob ad is not loaded, then show startapp ad
		if(admobInterstitial.isLoaded()){
			admobInterstitial.show();
		} else {
			// StartApp is used when AdMob has nothing ready.
			startAppAd.showAd(new AdDisplayListener(){
				public void adDisplayed(Ad ad){
					// Here the reset happens as soon as the StartApp ad is displayed, not when it
					// is hidden.
					resetAds();
				}

				public void adClicked(Ad ad){}
				public void adNotDisplayed(Ad ad){}
				public void adHidden(Ad ad){}
			});
		}
	}

	void resetAds(){
		// MyConfig.adCount is shared, so this reset also restarts the count used by the other
		// screens.
		isShowAds = false;
		MyConfig.adCount = 0;
	}

//-----
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.sub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the back item closes the screen; false lets the platform continue its normal
		// handling.
		if (item.getItemId() == R.id.mnu_back) {
			finish();
		}
		return false;
	}
}
