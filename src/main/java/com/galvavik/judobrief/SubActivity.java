package com.galvavik.judobrief;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * A sub screen with menu sub, whose back item closes it, and the text screens' layout.
 */
public class SubActivity extends Activity {

	/**
	 * Shows the string textId under the screen's title.
	 */
	void showText(int textId) {
		setContentView(R.layout.activity_text);
		TextView txt_content = (TextView) findViewById(R.id.txt_content);
		txt_content.setText(getString(textId));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnu_back) {
			finish();
		}
		return false;
	}
}
