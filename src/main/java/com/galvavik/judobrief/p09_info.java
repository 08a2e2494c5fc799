/*
 * Shows the info string in SubActivity's text layout, with its back menu.
 */
package com.galvavik.judobrief;

import android.os.Bundle;

/**
 * About the app.
 */
public class p09_info extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(R.string.info);
	}
}
