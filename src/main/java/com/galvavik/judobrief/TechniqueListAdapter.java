/*
 * Feeds a ListView from a list of Technique items, with one list_row view per item showing its
 * name and its waza group label. The inflater is looked up on the first getView call and kept.
 * Recycled row views are reused rather than inflated again. Row ids are simply positions.
 */
package com.galvavik.judobrief;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

@SuppressLint("InflateParams")
public class TechniqueListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Technique> techniqueItems;
	
    public TechniqueListAdapter(Activity activity, List<Technique> techniqueItems) {
        this.activity = activity;
        this.techniqueItems = techniqueItems;

    }

	@Override
	public int getCount() {
		return techniqueItems.size();
	}
	
	@Override
	public Object getItem(int location) {
		return techniqueItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null) {
			inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
 
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.list_row, null);
        }
        TextView txtTechnique = (TextView) convertView.findViewById(R.id.txtTechnique);
        TextView txtWaza = (TextView) convertView.findViewById(R.id.txtWaza);

        Technique technique = techniqueItems.get(position);
        
        txtTechnique.setText(technique.getName());
        // getWaza is 1-based against wazaStr: 1 gives Te waza, 3 gives Ashi waza and 7 gives
        // Kansetsu waza.
        txtWaza.setText(MyConfig.wazaStr[technique.getWaza()-1]);

        return convertView;
	}
}
