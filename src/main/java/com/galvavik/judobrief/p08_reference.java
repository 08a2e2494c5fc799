package com.galvavik.judobrief;

import android.os.Bundle;

/**
 * Where to read more about judo.
 */
public class p08_reference extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(R.string.reference);
	}
}
