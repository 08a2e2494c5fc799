/*
 * Pages through a fixed set of numbered pictures, downloading each one from IMAGE_DIR, and lets
 * the user save the shown picture to the gallery or set it as the wallpaper. The position lives in
 * the shared MyConfig.curr_number: buttonOnClick calls changePic, which moves it and calls
 * setPicture, which builds the file name and starts ImageDownloaderTask. setPicture sets keyLock
 * and onPostExecute clears it, so buttons do nothing while a download runs. setPicture also counts
 * views in MyConfig.adCount and, once past MyConfig.MAX_ADS_COUNT, shows an ad; a closed ad resets
 * the count.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class FullImageActivity extends Activity {
	ImageView imgMain;
	TextView txtNumber;
	/**
	 * Holds the last picture that downloaded successfully. Save and wallpaper act on it, and a
	 * failed download leaves it unchanged.
	 */
	Bitmap mainBitmap;
	RelativeLayout waitingLayout;
	RelativeLayout loadAdScreen;
	String picSuffix;
	String picName;
	/**
	 * True from setPicture until onPostExecute, while buttons are ignored. onCreate sets it
	 * through its setPicture call.
	 */
	Boolean keyLock;
	private InterstitialAd admobInterstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * When the judobrief.image_dir system property is set, it replaces the default base URL;
	 * picName is appended to it.
	 */
	static final String IMAGE_DIR = System.getProperty("judobrief.image_dir", "http://images.example/ma_wall_1/jud/");
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog.
	 */
	static final int SAVE_FILE_DLG = 0;
	static final int SET_WALLPAPER_DLG = 1;
	static final int DB_SERVER_DATA_FAIL = 2;
	/**
	 * Direction codes accepted by changePic.
	 */
	static final int BACKWARD = 0;
	static final int FORWARD = 1;
	static final int BACKWARD_10 = 2;
	static final int FORWARD_10 = 3;
	static final int LAST = 4;
	static final int FIRST = 5;
	/**
	 * Pictures are numbered from 1 to MAX_NUM.
	 */
	static final int MAX_NUM = 94;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_image);

		imgMain = (ImageView) findViewById(R.id.img_main);
		txtNumber = (TextView) findViewById(R.id.txt_number);
		waitingLayout = (RelativeLayout) findViewById(R.id.lot_waiting);
		loadAdScreen = (RelativeLayout) findViewById(R.id.lot_loadAd);

		// Create admob interstitial ads
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		// The first interstitial starts loading now, so it may be ready by the time setPicture
		// asks for one.
		admobRequestNewInterstitial();

		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Closing the interstitial loads the next one and restarts the count toward it.
				admobRequestNewInterstitial();
				resetAds();
			}
		});
/*	Create admob banner 	*/
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		LinearLayout layout = (LinearLayout) findViewById(R.id.adPlaceholder);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		setPicture();
	}

	void setPicture() {
		keyLock = true;
		// Shows, for example, "7 of 94".
		txtNumber.setText(MyConfig.curr_number + " of " + MAX_NUM);
		waitingLayout.setVisibility(View.VISIBLE);
		// Zero-pads the number to three digits: 7 gives _007 and jud_007.jpg, and 42 gives _042.
		if (MyConfig.curr_number < 10) {
			picSuffix = "_00" + MyConfig.curr_number;
		} else if (MyConfig.curr_number < 100) {
			picSuffix = "_0" + MyConfig.curr_number;
		} else {
			picSuffix = "_" + MyConfig.curr_number;
		}
		picName = "jud" + picSuffix + ".jpg";
		// The count is compared before it is incremented, so after a reset to 0 the ad is
		// scheduled on the (MAX_ADS_COUNT + 2)th call. Until resetAds runs, each later call
		// schedules it again.
		if (MyConfig.adCount++ > MyConfig.MAX_ADS_COUNT) {
			loadAdScreen.setVisibility(View.VISIBLE);
			// The loading screen covers the view for ADS_WAITING_TIME milliseconds before the ad,
			// while the picture download runs alongside.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					admobDisplayInterstitial();
				}
			}, MyConfig.ADS_WAITING_TIME);
		}
		new ImageDownloaderTask().execute();
	}
	
	public void buttonOnClick(View view) {
		// Clicks are dropped while a download is in progress.
		if (!keyLock) {
			switch (view.getId()) {
			case R.id.img_more_app:
				startActivity(new Intent(this, p10_more_app.class));
				break;
			case R.id.img_save:
				if (saveFile()) {
					showDialog(SAVE_FILE_DLG);
				}
				break;
			case R.id.img_like:
				if (setWallpaper()) {
					showDialog(SET_WALLPAPER_DLG);
				}
				break;
			case R.id.img_first:
				changePic(FIRST);
				break;
			// img_back and img_forward jump ten pictures, while the arrow icons move by one.
			case R.id.img_back:
				changePic(BACKWARD_10);
				break;
			case R.id.img_forward:
				changePic(FORWARD_10);
				break;
			case R.id.img_last:
				changePic(LAST);
				break;
			case R.id.img_left_arrow:
				changePic(BACKWARD);
				break;
			case R.id.img_right_arrow:
				changePic(FORWARD);
				break;
			}
		}
	}

	boolean setWallpaper() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		try {
			// Replaces the home-screen wallpaper with the shown picture; on failure it shows a
			// toast and returns false, so no success dialog appears.
			wallpaperManager.setBitmap(mainBitmap);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Background was not set.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	void changePic(int direction) {
		if (!keyLock) {
			switch (direction) {
			case FORWARD:
				// Forward and backward wrap around: forward from 94 gives 1, and backward from 1
				// gives 94.
				if (MyConfig.curr_number == MAX_NUM) {
					MyConfig.curr_number = 1;
				} else {
					MyConfig.curr_number++;
				}
				break;
			case BACKWARD:
				if (MyConfig.curr_number == 1) {
					MyConfig.curr_number = MAX_NUM;
				} else {
					MyConfig.curr_number--;
				}
				break;
			// When the number is already at that end, FIRST, LAST and the ten-step cases return
			// without reloading the same picture.
			case FIRST:
				if (MyConfig.curr_number != 1) {
					MyConfig.curr_number = 1;
				} else {
					return;
				}
				break;
			case BACKWARD_10:
				if (MyConfig.curr_number != 1) {
					// Ten-step moves are clamped to the range: back from 5 gives -5, which becomes
					// 1; forward from 90 gives 100, which becomes 94.
					MyConfig.curr_number -= 10;
					if (MyConfig.curr_number < 1)
						MyConfig.curr_number = 1;
				} else {
					return;
				}
				break;
			case FORWARD_10:
				if (MyConfig.curr_number != MAX_NUM) {
					MyConfig.curr_number += 10;
					if (MyConfig.curr_number > MAX_NUM)
						MyConfig.curr_number = MAX_NUM;
				} else {
					return;
				}
				break;
			case LAST:
				if (MyConfig.curr_number != MAX_NUM) {
					MyConfig.curr_number = MAX_NUM;
				} else {
					return;
				}
				break;
			}
			// Any other direction code leaves the number unchanged and reloads the current
			// picture.
			setPicture();
		}
	}

	boolean saveFile() {
		// Saves to a Martial Arts folder under the public Pictures directory, creating the folder
		// on first use.
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Martial Arts/");
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		// File names go down to the second, so a second save within the same second overwrites the
		// first file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
		String imageFileName = timeStamp + ".jpg";
		File file = new File(storageDir.getAbsolutePath() + "/" + imageFileName);
		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			// Writes a full-quality JPEG. If mainBitmap is null or the write fails, the catch
			// shows a toast and returns false.
			mainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			ostream.close();
			// The media scan makes the new file visible to gallery apps; the completion callback
			// does nothing.
			MediaScannerConnection.scanFile(getBaseContext(), new String[] { file.getAbsolutePath() }, null, new OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Picture was not saved.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// Back button
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case SAVE_FILE_DLG:
			builder.setMessage("\nPicture was saved in Martial-Arts album.\n");
			builder.setTitle("Success");
			builder.setIcon(R.drawable.ico_success);
			builder.setCancelable(false);
			builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;

		case SET_WALLPAPER_DLG:
			builder.setMessage("\nHome screen background was set.\n");
			builder.setTitle("Success");
			builder.setIcon(R.drawable.ico_success);
			builder.setCancelable(false);
			builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;

		// This dialog cannot be cancelled, so its Back button, which closes the whole activity, is
		// the only way out.
		case DB_SERVER_DATA_FAIL:
			builder.setMessage("\nCannot connect to server.\nPlease check Internet connection and try again.\n").setTitle("Connection error")
					.setCancelable(false).setIcon(R.drawable.ico_error)
					.setNegativeButton("Back", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread. keyLock is released whether the download succeeded or failed.
			waitingLayout.setVisibility(View.INVISIBLE);
			if (bitmap != null) {
				mainBitmap = bitmap;
				imgMain.setImageBitmap(bitmap);
			} else {
				showDialog(DB_SERVER_DATA_FAIL);// Couldn't get image
			}
			keyLock = false;
		}

		Bitmap downloadBitmap() {
			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = new HttpGet(IMAGE_DIR + picName);
			Bitmap bitmap = null;
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 counts as a failure, and the outer finally still
				// closes the client.
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						// decodeStream returns null for data it cannot decode, and onPostExecute
						// treats that like a failed download.
						bitmap = BitmapFactory.decodeStream(inputStream);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// consumeContent releases the connection after the stream is closed.
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Network and decoding exceptions abort the request and report failure as null.
				getRequest.abort();
				return null;
			} finally {
				if (client != null) {
					client.close();
				}
			}
			return bitmap;
		}
	}

	// Create a new Admob Interstitial
	private void admobRequestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loads the next interstitial in the background; admobDisplayInterstitial checks isLoaded
		// before showing it.
		admobInterstitial.loadAd(adRequest);
	}

	// Show Admob interstitial Ads
	public void admobDisplayInterstitial() {
		// Falls back to the StartApp ad when the AdMob interstitial has not loaded yet. The loading
		// screen is hidden before either ad.
		loadAdScreen.setVisibility(View.INVISIBLE);
		if (admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		} else {
			startAppAd.showAd(new AdDisplayListener(){

				@Override
				public void adHidden(Ad ad) {
					// Only this callback resets the count, so a StartApp ad that is never
					// displayed leaves adCount above the limit.
					resetAds();
					
				}

				@Override
				public void adClicked(Ad ad) {
					
				}

				@Override
				public void adNotDisplayed(Ad ad) {
					
				}

				@Override
				public void adDisplayed(Ad ad) {
					
				}
			});
		}
	}

	void resetAds() {
		// Restarts the view count that setPicture compares with MyConfig.MAX_ADS_COUNT.
		MyConfig.adCount = 0;
	}

}
