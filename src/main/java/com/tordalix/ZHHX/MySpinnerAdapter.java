/*
 * Adapter over a list of string maps that shows each map's "name" value in the tv1 view of
 * port_spinner_item. Rows are recycled: a holder wrapping tv1 is stored as the row's tag on first
 * inflation and read back when convertView is reused. The type value is only stored and returned.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class MySpinnerAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<HashMap<String, String>>  spinnerList;
	
	private int type;

	public MySpinnerAdapter(Context context, List<HashMap<String, String>>  _List,int type) {
		mContext = context;
		spinnerList = _List;
		this.type = type; 
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return spinnerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the map.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setCurrentIndex(int i) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SpinnerAdapter wrapper = null;
		if (convertView == null) {
			// The context given to the constructor must be an Activity, because its layout
			// inflater is taken through this cast.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.port_spinner_item, parent, false);
			wrapper = new SpinnerAdapter();
			/** Associates a ViewHolder. */
			wrapper.txt1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(wrapper);
		} else {
			wrapper = (SpinnerAdapter) convertView.getTag();
		}

		if (spinnerList.size() > 0) {
			final HashMap<String, String> Obj = spinnerList.get(position);
			wrapper.txt1.setText(Obj.get("name"));
		}

		return convertView;
	}

	private class SpinnerAdapter {
		TextView txt1;
	}

}
