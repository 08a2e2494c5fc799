/*
 * Runs the main menu. Every tappable item calls onItemClick, which passes the view id to
 * toSubScreen to start the matching screen or action. A click counter shared through
 * MyConfig.adCount decides when an interstitial is due. When it is, a waiting overlay shows for
 * ADS_WAITING_TIME before the screen opens and the ad appears, with AdMob tried first and StartApp
 * as fallback; closing the ad resets the counter through resetAds. onResume hides the overlay
 * again, reloads the interstitial if needed, picks a random background from assets and shows the
 * banner only while online. Leaving takes two back presses within two seconds.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainActivity extends Activity {
	
	ImageView img_bgr;
	int resID, bgrNumber;
	MediaPlayer tick;
	Boolean isBackPress = false;
	Boolean isShowAds = false;
	Boolean isFacebook = false;
	RelativeLayout waitingLayout;
	int pos;
	Random myRandom = new Random();
	LinearLayout lotBanner;
	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//------ android layout properties
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		//------ initialise layout object
		waitingLayout = (RelativeLayout)findViewById(R.id.lot_waiting);
		img_bgr = (ImageView)findViewById(R.id.img_bgr);
		
		//------ initialise sound object
		tick    = MediaPlayer.create(this, R.raw.click);
		
		//-------- admob request new interstitial ads
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(MyConfig.ADMOB_UNIT_ID_INSTERSTITIAL);
		// The load is requested before the listener is attached. onAdClosed clears isShowAds and
		// the shared counter, so the next interstitial needs a fresh run of clicks.
		admobRequestNewInterstitial();
		admobInterstitial.setAdListener(new AdListener(){
		  public void onAdClosed(){
			  resetAds();
		  }
		});

		// admob adview initialise and loading 
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(MyConfig.ADMOB_UNIT_ID_BANNER);
		lotBanner = (LinearLayout)findViewById(R.id.adPlaceholder);
		// The banner is always added here; onResume decides whether its container is visible.
		lotBanner.addView(adView);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}
	
	/**
	 * Shared click handler for the menu views; tick plays on every click, before any routing.
	 */
	public void onItemClick(final View v) {          // button click
		tick.start();

//      -------------- | show interstitial once the click count passes MAX_ADS_COUNT
		if(internetConnected() && ((MyConfig.adCount++)>MyConfig.MAX_ADS_COUNT)) {
			isShowAds = true;
			waitingLayout.setVisibility(View.VISIBLE);

			//---------------- show waiting period before opening the sub screen
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toSubScreen(v.getId());
				}
			}, MyConfig.ADS_WAITING_TIME);     //...... finished waiting passed to sub screen
		} else {
			toSubScreen(v.getId());
		}
	}
	
	/**
	 * Maps a view id to its destination. An id with no case starts nothing but still reaches the
	 * ad check below.
	 */
	public void toSubScreen(Integer Id) {
		switch (Id) {
			case R.id.item_starting:
				startActivity(new Intent(this, p01_starting.class));
				break;
			case R.id.item_falling:
				startActivity(new Intent(this, p02_falling.class));
				break;
			case R.id.item_technique:
				startActivity(new Intent(this, p03_technique.class));
				break;
			case R.id.item_form:
				startActivity(new Intent(this, p04_form.class));
				break;
			case R.id.item_favorite:
				startActivity(new Intent(this, p05_favourite.class));
				break;
			case R.id.item_test:
				startActivity(new Intent(this, p06_quiz.class));
				break;
			case R.id.item_term_JE:
				// Both term items open the same p07_term screen; the shared static formType, 1
				// here and 2 below, is the only difference between them.
				MyConfig.formType = 1;
				startActivity(new Intent(this, p07_term.class));
				break;
			case R.id.item_term_EJ:
				MyConfig.formType = 2;
				startActivity(new Intent(this, p07_term.class));
				break;
			case R.id.item_reference:
				startActivity(new Intent(this, p08_reference.class));
				break;
			case R.id.item_info:
				startActivity(new Intent(this, p09_info.class));
				break;
			case R.id.item_picture:
				startActivity(new Intent(this, FullImageActivity.class));
				break;
			case R.id.item_more:
				startActivity(new Intent(this, p10_more_app.class));
				break;
			case R.id.item_policy:
		        startActivity(new Intent(Intent.ACTION_VIEW,
		        		 Uri.parse("https://apppublisher.example/privacy-policy.html")));
		        break;
			case R.id.img_rate:
				// 1111 is the id that onCreateDialog answers with the rating dialog.
				showDialog(1111);
				break;
			case R.id.img_share:
				// Sends the share text and subject as plain text through a chooser, so the user
				// picks the receiving app.
				Intent shareIntent = new Intent();   
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// Add data to the intent, the receiving app will decide
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_content));
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getText(R.string.share_subject));
				startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
				break;
		}
		// onItemClick sets isShowAds only on the ad path, so the interstitial follows only a
		// delayed screen start.
		if (isShowAds){
			admobDisplayInterstitial();		
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the rating dialog for id 1111; any other id falls through to the platform
        // default.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch(id) {
            case 1111:
                builder.setMessage("\nPlease take a minute to rate this app." + '\n'+ "Thank you." + '\n');
                builder.setTitle("RATE APP");
                builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConfig.MY_URL)));
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                return builder.create();
            default:
                break;
        }
        return super.onCreateDialog(id);
    }   
	
	@Override
	public void onBackPressed() {        //--- onBackPressed diplay prompt
		// A second press while isBackPress is still true exits; the first press only warns and
		// arms the flag.
		if (isBackPress) {
			StartAppAd.onBackPressed(this);
			Toast.makeText(getApplicationContext(), getString(R.string.thanks), Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			Toast.makeText(getApplicationContext(), getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
			isBackPress = true;
			// The tick interval equals the total time, so onFinish fires once after 2000 ms and
			// disarms the flag; a later press starts the warning over.
			new CountDownTimer(2000, 2000) {
				public void onTick(long millisUntilFinished) {}
				public void onFinish() {isBackPress = false;}
			}.start();
		}
	}

	@Override
	public void onResume() {
	     super.onResume();
		// Clears the overlay that the ad path left visible, for when the user comes back from the
		// sub screen.
		waitingLayout.setVisibility(View.INVISIBLE);
		if (!admobInterstitial.isLoaded()) {
			admobRequestNewInterstitial();
		}
		// Keeps the shared counter bounded, though resetAds normally sets it to zero long before
		// it reaches 10000.
		if (MyConfig.adCount>10000) {
			MyConfig.adCount = 0;
		}
		
		// nextInt(26) yields 0 to 25, so the +1 selects bgr_1.jpg through bgr_26.jpg; for example,
		// 4 loads bgr/bgr_5.jpg. If opening the file fails, the previous background stays.
		bgrNumber = myRandom.nextInt(MyConfig.MAX_INTRO_BGR)+1;
		AssetManager manager = getAssets();
		try { 
			InputStream open = manager.open("bgr/bgr_"+bgrNumber+".jpg");
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			img_bgr.setImageBitmap(bitmap);
			open.close();
		} catch (IOException e) {
			e.printStackTrace();		}
		// Checked on every resume, so the banner appears or disappears as connectivity changes
		// between visits.
		if (internetConnected()) {
			lotBanner.setVisibility(View.VISIBLE);
		} else {
			lotBanner.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tick!=null){tick.release();}
	}

	//------------ --- display interstitial
	public void admobDisplayInterstitial() {
		// Falls back to a StartApp ad when AdMob has none loaded. The overlay is hidden first, and
		// hiding that ad resets the counter just as closing the AdMob ad does.
		if (admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		} else {
			waitingLayout.setVisibility(View.INVISIBLE);
			startAppAd.showAd(new AdDisplayListener(){
	  	    	@Override
	  	        public void adHidden(Ad ad) {
	  	            resetAds();
	  	        }
	  	    	@Override
	  	        public void adDisplayed(Ad ad) {}
	  	    	@Override
	  	        public void adClicked(Ad ad) {}
	  	    	@Override
	  	        public void adNotDisplayed(Ad ad) {}
	  	    });
		}
	}
	
	// create admob interstitial ads
	private void admobRequestNewInterstitial() {
		// Called from onCreate, and from onResume when nothing is loaded.
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}
	
	/**
	 * Ends an ad cycle, so the next interstitial needs another run of more than MAX_ADS_COUNT
	 * online clicks.
	 */
	void resetAds(){
		isShowAds = false;
		MyConfig.adCount = 0;
	}
	
	private boolean internetConnected() {
		// Returns true as soon as any network reports CONNECTED. It returns false when the service
		// or the list is null, or when no entry is connected.
		ConnectivityManager cm = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE);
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

}
