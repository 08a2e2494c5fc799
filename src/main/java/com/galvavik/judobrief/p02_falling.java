/*
 * Shows the falling string in SubActivity's text layout, with the sub menu's back item.
 */
package com.galvavik.judobrief;

import android.os.Bundle;

/**
 * The break-falls (ukemi).
 */
public class p02_falling extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(R.string.falling);
	}
}
