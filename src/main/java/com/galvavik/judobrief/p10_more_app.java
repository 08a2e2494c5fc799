package com.galvavik.judobrief;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store's search for the publisher's apps, then closes.
 */
public class p10_more_app extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConfig.MY_APPS)));
		finish();
	}
}
