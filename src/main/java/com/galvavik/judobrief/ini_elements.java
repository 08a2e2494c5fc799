/*
 * Shows the ini_elements string in SubActivity's text layout, with its back menu.
 */
package com.galvavik.judobrief;

import android.os.Bundle;

/**
 * The elements of judo.
 */
public class ini_elements extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(R.string.ini_elements);
	}
}
