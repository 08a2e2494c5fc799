/*
 * Lists the techniques whose waza group matches the title set before launch. A tapped row stores
 * that technique's key in MyConfig.txtData and then opens TechniqueActivity.
 */
package com.galvavik.judobrief;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The techniques of the group MyConfig.txtTitle names, as it stands in MyConfig.wazaStr. A row
 * opens TechniqueActivity.
 */
public class waza_all extends SubActivity {

	/**
	 * Built with the activity as context when the object is constructed, before onCreate runs.
	 */
	DBTechnique mydb = new DBTechnique(this);
	List<Technique> techniqueList = new ArrayList<Technique>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitle(MyConfig.txtTitle);

		// Turns the title into the 1-based group number, so the second wazaStr entry gives 2; a
		// title not in wazaStr gives 0, which matches no row.
		int waza = Arrays.asList(MyConfig.wazaStr).indexOf(MyConfig.txtTitle) + 1;
		for (Technique technique : mydb.getList("")) {
			if (technique.getWaza() == waza) {
				techniqueList.add(technique);
			}
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new TechniqueListAdapter(this, techniqueList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Zero-pads the id to three digits, so id 4 becomes "id_004".
				MyConfig.txtData = String.format("id_%03d", techniqueList.get(position).getID());
				startActivity(new Intent(waza_all.this, TechniqueActivity.class));
			}
		});
	}
}
