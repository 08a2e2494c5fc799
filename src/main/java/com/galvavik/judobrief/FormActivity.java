/*
 * Shows one technique's detail page, chosen by the shared MyConfig.txtData key. Three strings and
 * a header image are looked up from that key, and the video button opens a fourth string as a
 * link. A banner ad is added only when internetConnected finds a connected network, and the close
 * icon just finishes the activity.
 */
package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class FormActivity extends Activity {

	int resID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, because requestWindowFeature has to run
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_form);

		if (internetConnected()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			LinearLayout layout = (LinearLayout) findViewById(R.id.adPlaceholder);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		ImageView img_header = (ImageView) findViewById(R.id.img_header);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		TextView txt_title_1 = (TextView) findViewById(R.id.txt_title_1);
		TextView txt_content = (TextView) findViewById(R.id.txt_content);
		ImageView img_show_video = (ImageView) findViewById(R.id.img_show_video);
		ImageView img_back = (ImageView) findViewById(R.id.dlg_close);

		// getIdentifier returns 0 for a missing name and getString then throws, so all three
		// strings must exist; with key "x" the lookups are x, x_en and x_content.
		resID = getResources().getIdentifier(MyConfig.txtData, "string", MyConfig.PACKAGE);
		txt_title.setText(getString(resID));

		resID = getResources().getIdentifier(MyConfig.txtData + "_en", "string", MyConfig.PACKAGE);
		txt_title_1.setText(getString(resID));

		resID = getResources().getIdentifier(MyConfig.txtData + "_content", "string", MyConfig.PACKAGE);
		txt_content.setText(getString(resID));

		AssetManager manager = getAssets();
		try {
			// The header is read from assets at kt/<key>.jpeg; on IOException the header stays
			// empty and the rest of the page still shows.
			InputStream open = manager.open("kt/" + MyConfig.txtData + ".jpeg");
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			img_header.setImageBitmap(bitmap);
			open.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		img_show_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link string is looked up when the button is clicked, reusing the resID
				// field, and is opened by whatever app handles ACTION_VIEW for that URI.
				resID = getResources().getIdentifier(MyConfig.txtData + "_link", "string", MyConfig.PACKAGE);
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(resID))));

			}
		});

		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; a missing
	 * service or an empty network list gives false.
	 */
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
}
