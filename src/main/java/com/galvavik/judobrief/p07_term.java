/*
 * Lists the paired entries of the terms_ja and terms_en string arrays in two-column rows, and
 * MyConfig.formType picks which language fills each column and the title.
 */
package com.galvavik.judobrief;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Judo terms: Japanese to English when MyConfig.formType is 1, English to Japanese when it is 2.
 */
public class p07_term extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		String[] japanese = getResources().getStringArray(R.array.terms_ja);
		String[] english = getResources().getStringArray(R.array.terms_en);
		// Any formType other than 2 gives Japanese first, because from maps its keys in order onto
		// txtTechnique and then txtWaza.
		String[] from = (MyConfig.formType == 2) ? new String[] {"en", "ja"} : new String[] {"ja", "en"};
		setTitle((MyConfig.formType == 2) ? "English - Japanese" : "Japanese - English");

		List<Map<String, String>> terms = new ArrayList<Map<String, String>>();
		// Pairs the arrays by index over the Japanese array's length, so the English array must be
		// at least that long.
		for (int i = 0; i < japanese.length; i++) {
			Map<String, String> term = new HashMap<String, String>();
			term.put("ja", japanese[i]);
			term.put("en", english[i]);
			terms.add(term);
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new SimpleAdapter(this, terms, R.layout.list_row, from,
				new int[] {R.id.txtTechnique, R.id.txtWaza}));
	}
}
