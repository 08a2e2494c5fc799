/*
 * Lists techniques from DBTechnique and lets the user filter them. The list starts from an empty
 * query, and searchNow replaces both the list and its adapter with the results for the typed text.
 * Tapping a row writes a zero-padded id into MyConfig.txtData and opens TechniqueActivity.
 * Interstitials follow the same shared-counter rule as the main menu, with a waiting overlay and a
 * StartApp fallback. The banner is added only if a network was connected when the screen was
 * created.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class SearchActivity extends Activity {
	
	DBTechnique mydb = new DBTechnique(this);
	List<Technique> 	techniqueList;
	TechniqueListAdapter adapter;
	ListView listView;
	EditText	edt_search;
	MediaPlayer tick;
	Boolean isShowAds = false;
	RelativeLayout waitingLayout;
	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
		setTitle(MyConfig.txtTitle);
		// Keeps the keyboard closed on entry so the list is visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//---------------- define handle 
		edt_search = (EditText)findViewById(R.id.edt_search);
		tick = MediaPlayer.create(this, R.raw.click);
		waitingLayout = (RelativeLayout)findViewById(R.id.lot_waiting);
		
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(MyConfig.ADMOB_UNIT_ID_INSTERSTITIAL);
		admobRequestNewInterstitial();
		// After an AdMob ad closes, a new one is requested at once and the counter is reset.
		admobInterstitial.setAdListener(new AdListener(){
			public void onAdClosed(){
				admobRequestNewInterstitial();
				resetAds();
			}
		});

		//------ check status of network
		if (internetConnected()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(MyConfig.ADMOB_UNIT_ID_BANNER);
			LinearLayout layout = (LinearLayout)findViewById(R.id.adPlaceholder);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		//------ set for listView
		techniqueList = mydb.getList("");
		listView = (ListView)findViewById(R.id.list);        
		adapter  = new TechniqueListAdapter(this, techniqueList);
		listView.setAdapter(adapter);
		
		TextView txtEmtyComment = 	(TextView) findViewById(R.id.txtEmtyList);
		// txtEmtyList is shown whenever the adapter has no rows.
		listView.setEmptyView(txtEmtyComment);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// position indexes techniqueList, which searchNow replaces together with the
		    	// adapter, so the two stay aligned.
		    	Technique selectItem = techniqueList.get(position);
		        int i = selectItem.getID();
		        
		        // Pads the id to three digits because TechniqueActivity reads only the last three
		        // characters: 7 becomes id_007, 42 becomes id_042, and 123 becomes id_123.
		        if      ( i <  10)  {MyConfig.txtData = "id_00" + selectItem.getID();} 
		        else if ( i < 100)  {MyConfig.txtData = "id_0"  + selectItem.getID();} 
		        else                {MyConfig.txtData = "id_"   + selectItem.getID();}
		        
			    // Same rule as the main menu: the old count is compared, and it only increases
			    // while online.
			    if (internetConnected() && ((MyConfig.adCount++)>MyConfig.MAX_ADS_COUNT)) {
			    	isShowAds = true;
			    	waitingLayout.setVisibility(View.VISIBLE);
			    	new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							toSubScreen();
						}
					}, MyConfig.ADS_WAITING_TIME);
				} else {
					toSubScreen();
				}
		    }
		});

		// search start by advance keyboard 
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    boolean handled = false;
			    // Only the keyboard search action triggers a search; returning false for other
			    // actions lets the system handle them.
			    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			    	searchNow();
			        handled = true;
			    }
			    return handled;
			}
		});
	}
	/**
	 * Starts the detail screen, then shows the interstitial if this tap took the ad path.
	 */
	public void toSubScreen() {
		startActivity(new Intent(this, TechniqueActivity.class));
		if (isShowAds){admobDisplayInterstitial();}
	}
	
	// search start by button click
	public void searchOnClick(View view) {
		searchNow();
	}
	
	// search start function
	public void searchNow(){
		// Queries with the raw field text, rebuilds the adapter on the new list and hides the
		// keyboard.
		techniqueList = mydb.getList(edt_search.getText().toString());
		tick.start();
		adapter = new TechniqueListAdapter(this, techniqueList);
		listView.setAdapter(adapter);
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

	}
	private boolean internetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	public void onResume() {
	     super.onResume();
		// Removes the overlay that the ad path left up before opening the detail screen.
		waitingLayout.setVisibility(View.INVISIBLE);
		if (!admobInterstitial.isLoaded()) {
			admobRequestNewInterstitial();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tick!=null){tick.release();}
	}
	private void admobRequestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}
	
	public void admobDisplayInterstitial() {
		if (admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		} else {
			// Unlike the main menu, the StartApp fallback resets the counter when the ad is
			// displayed, not when it is hidden.
			startAppAd.showAd(new AdDisplayListener(){
	  	    	@Override
	  	        public void adHidden(Ad ad) {}
	  	    	@Override
	  	        public void adDisplayed(Ad ad) {
	  	    		resetAds();
	  	    	}
	  	    	@Override
	  	        public void adClicked(Ad ad) {}
	  	    	@Override
	  	        public void adNotDisplayed(Ad ad) {}
	  	    });
		}
	}
	void resetAds() {
		isShowAds = false;
		MyConfig.adCount = 0;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sub, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// Only mnu_back is handled, and it closes the screen; returning false lets other handlers
		// see the item.
		if      (item.getItemId() == R.id.mnu_back){finish();}   		
		return false;
	}
}
