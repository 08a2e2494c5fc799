package com.galvavik.judobrief;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The kata. Each entry's resource entry name is its key, which FormActivity reads from
 * MyConfig.txtData.
 */
public class p04_form extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p04_form);
	}

	public void titleOnClick(View view) {
		MyConfig.txtData = getResources().getResourceEntryName(view.getId());
		startActivity(new Intent(this, FormActivity.class));
	}
}
