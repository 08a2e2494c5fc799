/*
 * Shows the detail for one technique. The id comes from MyConfig.txtData, and its database row
 * supplies two name lines, the favourite flag, the picture name and a video link. The picture
 * loads from assets under a folder chosen by its first two letters, and the video button opens the
 * link with ACTION_VIEW. The heart button toggles the favourite in both the view and the database,
 * playing a sound. The cursor, both players and the database stay open until onDestroy.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.io.InputStream;

public class TechniqueActivity extends Activity {

	DBTechnique mydb = new DBTechnique(this);
	String s, pic;
	MediaPlayer ding, tick;
	int resID, id, fav;
	Cursor cs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.activity_technique);
		
		// tick plays when a favourite is removed, ding when one is added.
		tick = MediaPlayer.create(this, R.raw.click);
		ding = MediaPlayer.create(this, R.raw.ding);

		// The banner is added only if a network is connected when the screen opens.
		if (internetConnected()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(MyConfig.ADMOB_UNIT_ID_BANNER);
			LinearLayout layout = (LinearLayout)findViewById(R.id.adPlaceholder);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// define handle
		TextView title_upper   = (TextView)findViewById(R.id.dialog_title_upper);
		TextView title_lower   = (TextView)findViewById(R.id.dialog_title_lower);
		ImageView img_show_video = (ImageView)findViewById(R.id.img_show_video);
		ImageView img_back       = (ImageView)findViewById(R.id.dlg_close);
		GestureImageView dlg_image   = (GestureImageView)findViewById(R.id.dlg_image);
		ImageView img_favourite  = (ImageView)findViewById(R.id.img_favourite);
		
		//----------------- get data from database and display
		s = MyConfig.txtData;
		// Keeps the last three characters; for example, id_042 gives 042, which parses to 42.
		s = s.substring(s.length()-3);
		id = Integer.valueOf(s);
		
		cs = mydb.getData(id);
		// Only the first row of the result is read.
		cs.moveToFirst();
		title_upper.setText(cs.getString(cs.getColumnIndex("name_1")));
		title_lower.setText(cs.getString(cs.getColumnIndex("name_2")));
		
		fav  = cs.getInt(cs.getColumnIndex("fav"));
		pic  = cs.getString(cs.getColumnIndex("pic"));

		// The first two letters of pic pick the asset folder, and sm and sy share su. For example,
		// sy04 becomes su/sy04.jpeg and te01 becomes te/te01.jpeg.
		s    = pic.substring(0,2);
		if (s.equals("sm")||s.equals("sy")) {
			pic = "su/" + pic;
		} else {
			pic = s + "/" + pic;
		}
		// s is reused here. From now on it holds the video link, which the video listener reads
		// when clicked, so reassigning s after this point changes the link that opens.
		s    = cs.getString(cs.getColumnIndex("link"));
		pic  = pic + ".jpeg";
		
		//----------------- get image from assets
		AssetManager manager = getAssets();
		// On a missing or unreadable asset, the error is printed and the image stays empty.
		try { 
			InputStream open = manager.open(pic);
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			dlg_image.setImageBitmap(bitmap);
			open.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//---------------- check for fav
		if (fav==1){img_favourite.setImageResource(R.drawable.ic_favourite_1); }

		//---------------- button clicked upon open video link
		img_show_video.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		        startActivity(new Intent(Intent.ACTION_VIEW,
		        		 Uri.parse(s)));
			}
		});
		
		//---------------- button clicked upon close
		img_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//---------------- button clicked upon toggle favourite
		img_favourite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// fav mirrors the database flag. Each tap flips the field, the icon and the stored
				// value together, so the next tap goes the other way.
				if (fav==1) {
					tick.start();
					img_favourite.setImageResource(R.drawable.ic_favourite_0);
					fav = 0;
					mydb.favouriteOff( id);
					Toast.makeText(getApplicationContext(), "Removed from Favourite" , Toast.LENGTH_SHORT).show();
				} else {
					ding.start();
					img_favourite.setImageResource(R.drawable.ic_favourite_1);
					fav = 1;
					mydb.favouriteOn( id);
					Toast.makeText(getApplicationContext(), "Added to Favourite" , Toast.LENGTH_SHORT).show();
				}
				}
		});
		
	}
	
	@Override
	public void onDestroy() {
	     super.onDestroy();
	     // The cursor and the players stay open for the whole life of the screen and are closed
	     // here along with the database.
	     if (mydb!=null){mydb.close();}
	     if (cs!=null){  cs.close();    }
	     if (tick!=null){tick.release();}
	     if (ding!=null){ding.release();}
	 }
   
   	/**
   	 * True when any network reports CONNECTED, false otherwise or when the service or list is
   	 * null.
   	 */
   	private boolean internetConnected() {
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
