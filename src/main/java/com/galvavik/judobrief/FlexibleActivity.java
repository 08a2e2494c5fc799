package com.galvavik.judobrief;

import android.os.Bundle;

/**
 * Text screen of p01_starting: heading MyConfig.txtTitle over the string named MyConfig.txtData.
 */
public class FlexibleActivity extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(MyConfig.txtTitle);
		showText(getResources().getIdentifier(MyConfig.txtData, "string", MyConfig.PACKAGE));
	}
}
