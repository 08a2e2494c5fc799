/*
 * Runs an endless picture quiz: one technique image with three name choices, one of them right,
 * drawn from DBTechnique. onCreate picks a random starting id and calls initData. initData fills
 * the three answers from ids that step forward from there and loads the picture of the randomly
 * chosen correct one from the assets. answerOnClick locks input and marks the choice. A right
 * answer moves on to initData after SHOW_DELAY, while a wrong one only unlocks again. initData
 * also counts questions in the shared MyConfig.adCount and, past the limit, shows an overlay and
 * then an AdMob interstitial or a StartApp ad.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class p06_quiz extends Activity {
	DBTechnique mydb = new DBTechnique(this);
	String s;
	Cursor cs;
	ImageView img_main,img_check;
	/**
	 * answerNumber is the 1-based position of the correct choice; id carries over between
	 * questions, so each new question starts where the last one stopped.
	 */
	int answerNumber,id,i;
	Random myRandom = new Random();

	/**
	 * True while a question is being built or a result is on screen; answerOnClick ignores taps
	 * while it is set.
	 */
	boolean keyLock;

	//3 {an_1,an_2,an_3}
	TextView[] answerArr = new TextView[MAX_ANSWER];

	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Feedback sounds: ding for a right answer and tick for a wrong one; both are released in
	 * onDestroy.
	 */
	MediaPlayer tick,ding;

	String pic;

	/**
	 * Overlay shown from the moment an ad is due until admobDisplayInterstitial hides it.
	 */
	RelativeLayout	loadAdScreen;
	/**
	 * Must match the three answer views bound in onCreate and the digits at the end of their
	 * resource names.
	 */
	static final int MAX_ANSWER = 3;
	static final int SHOW_DELAY = 1000;					//check
	/**
	 * Upper bound of the ids drawn and stepped through; ids stay in 1..MAX_RECORD.
	 */
	static final int MAX_RECORD = 100;					//number of techniques
	/**
	 * Each step moves the id forward by 1 to NEXT_RANGE, so the three choices of one question
	 * never share an id.
	 */
	static final int NEXT_RANGE = 3;					// range to next tech

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p06_quiz);
		img_main = (ImageView) findViewById(R.id.img_main);
		img_check = (ImageView) findViewById(R.id.img_check);
		answerArr[0] = (TextView) findViewById(R.id.an_1);
		answerArr[1] = (TextView) findViewById(R.id.an_2);
		answerArr[2] = (TextView) findViewById(R.id.an_3);

		// MediaPlayer.create returns null if it cannot create the player, which is why onDestroy
		// checks before releasing.
		tick = MediaPlayer.create(this, R.raw.click);
		ding = MediaPlayer.create(this, R.raw.ding);

		loadAdScreen = (RelativeLayout)findViewById(R.id.lot_loadAd);

		// -----------------------------------------------------------------
		// ADMOB: create/request/show an interstitial ad
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		admobRequestNewInterstitial();
		admobInterstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed(){
				// A new load is requested right after closing, so an interstitial may be ready for
				// the next trigger without leaving this screen.
				admobRequestNewInterstitial();
				resetAds();
			}
		});
		
		//-----------------------------------------------------------
		// ADMOB create an ad.
		if(internetConnected()){
			// The banner exists only if a network was connected when the quiz opened.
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

		// nextInt(MAX_RECORD) gives 0..99, so the starting id is 1..100.
		id = myRandom.nextInt(MAX_RECORD)+1;
		initData();
	}

	public void initData(){
		/*
		 * IF enough questions have been counted,
		 * THEN show the loading screen and display
		 * an interstitial ad after a short delay.
		 */
		if(MyConfig.adCount++ > MyConfig.MAX_ADS_COUNT){
			// Unlike the navigation screens, no connectivity test guards this counter, so it grows
			// on every question built.
			loadAdScreen.setVisibility(View.VISIBLE);
			// The ad comes after ADS_WAITING_TIME while the new question is already on screen
			// behind the overlay.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					admobDisplayInterstitial();
				}
			}, MyConfig.ADS_WAITING_TIME);
		}

		// Input stays locked while the answers and the picture are replaced.
		keyLock = true;
		// Chooses which of the three positions, 1 to 3, holds the correct name.
		answerNumber = myRandom.nextInt(MAX_ANSWER)+1;
		for(i=1;i<=MAX_ANSWER;i++){	
			// Each choice is read with its own cursor, which is closed at the end of the step.
			cs =  mydb.getData(id);
			cs.moveToFirst();
			answerArr[i-1].setText(cs.getString(cs.getColumnIndex("name_1")));

			if(i==answerNumber){
				pic = cs.getString(cs.getColumnIndex("pic"));
				// The first two characters of the picture name select the asset folder, so pic
				// must have at least two characters.
				s = pic.substring(0,2);
				if(s.equals("sm") || s.equals("sy")){
					// Names starting with sm or sy are stored under su, so sm12 becomes su/sm12
					// before the extension is added.
					pic = "su/"+pic;
				} else {
					// Other names use their own prefix as the folder: ab7 becomes ab/ab7.jpeg.
					pic = s+"/"+pic;
				}
				pic = pic+".jpeg";

				AssetManager am = getAssets();
				try{
					InputStream ims = am.open(pic);
					Bitmap mBitmap = BitmapFactory.decodeStream(ims);
					img_main.setImageBitmap(mBitmap);
					ims.close();
				} catch (IOException e){
					e.printStackTrace();
				}
			}
			cs.close();
			id = id + myRandom.nextInt(NEXT_RANGE)+1;		// step to the next technique ID
			// Wraps past the top: id 99 plus a step of 3 gives 102, which becomes 2.
			if(id>MAX_RECORD){id=id-MAX_RECORD;}
		}
		img_check.setVisibility(View.INVISIBLE);
		// Unlocks input only after all three answers and the picture are set.
		keyLock = false;
	}

	public void answerOnClick(View v)
	{
		if(!keyLock)
		{
			// The lock stays on for the whole SHOW_DELAY so a second tap cannot be scored.
			keyLock=true;									// lock input to prevent multiple clicks

			s = getResources().getResourceEntryName(v.getId());
			// The last character of the resource name is the 1-based answer position: an_2 gives
			// 2.
			s = s.substring(s.length() - 1);			// last char of s
			i = Integer.valueOf(s);

			//-----
			if(i == answerNumber)
			{
				ding.start();
				img_check.setImageResource(R.drawable.ic_tick);
				img_check.setVisibility(View.VISIBLE);
				answerArr[i-1].setTextColor(Color.parseColor("#00ff00"));
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run()
					{
						answerArr[i-1].setTextColor(Color.parseColor("#ffffff"));
						// After a right answer initData builds the next question and clears
						// keyLock itself.
						initData();
					}
				}, SHOW_DELAY);
			}
			else
			{
				tick.start();
				img_check.setImageResource(R.drawable.ic_cross);
				img_check.setVisibility(View.VISIBLE);
				answerArr[i-1].setTextColor(Color.parseColor("#ff0000"));
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run()
					{
						// A wrong answer keeps the same question; only the mark and colour are
						// cleared before input is unlocked.
						img_check.setVisibility(View.INVISIBLE);
						answerArr[i-1].setTextColor(Color.parseColor("#ffffff"));
						keyLock=false;
					}
				}, SHOW_DELAY);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both players when the activity goes away.
		if (tick!=null){tick.release();}
		if (ding!=null){ding.release();}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.sub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnu_back) {
			// Back closes the quiz; false is returned so the platform keeps its normal handling.
			finish();
		}
		return false;
	}

	private void admobRequestNewInterstitial(){
		// Builds a fresh default request each time; the ad unit id is set in onCreate before the
		// first call.
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}

	public void admobDisplayInterstitial(){
		// The loading screen is hidden before either ad, so that it does not stay over the quiz.
		loadAdScreen.setVisibility(View.INVISIBLE);
		//if admob ad is not loaded, then show startapp ad
		if(admobInterstitial.isLoaded()){
			admobInterstitial.show();
		} else {
			// StartApp is shown when AdMob has nothing loaded.
			startAppAd.showAd(new AdDisplayListener(){
				public void adDisplayed(Ad ad){
					// The counter resets as soon as the StartApp ad is displayed, which starts the
					// count for the next ad.
					resetAds();
				}
				public void adClicked(Ad ad){}
				public void adNotDisplayed(Ad ad){}
				public void adHidden(Ad ad){}
			});
		}
	}

//-----
	void resetAds(){
		// Only the shared counter is reset here, and it is the same MyConfig.adCount that the
		// other screens count with.
		MyConfig.adCount = 0;
	}

	private boolean internetConnected(){
		// Reports true for the first network in the CONNECTED state; with no service or no
		// networks it reports false.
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
