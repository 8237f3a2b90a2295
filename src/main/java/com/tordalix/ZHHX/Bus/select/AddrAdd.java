/*
 * Creates or edits a named address label. If the launching intent carries a serializable "map",
 * its fields fill the form and saving updates it with install; otherwise a new map is built and
 * saved with insert. The address can be typed, or picked in LinePointMap, whose result (code 1)
 * supplies addr, lat and lng. Saving needs a label, an address and a resolved point.
 */
package com.tordalix.ZHHX.Bus.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.tordalix.ZHHX.Bus.db.BusAddrDb;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.HashMap;

public class AddrAdd extends M1Activity {

	HashMap<String, String> map;
	LinearLayout layoutLoading;
	EditText editName;
	StationAutoCompleteTextView editAddr;
	RelativeLayout layoutMain;

	/**
	 * True only when an existing map was passed in; it chooses install over insert when saving.
	 */
	boolean dbHas = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_addr_add);
		TextView txt = (TextView)findViewById(R.id.text_title);
		txt.setText("地址管理");
		ImageView btn = (ImageView)findViewById(R.id.btn_title_favorite);
		btn.setVisibility(View.GONE);

		// A missing "map" extra gives null, which puts the screen in create mode.
		map = (HashMap<String, String>) getIntent().getExtras().getSerializable("map");
		if (map != null) {
			dbHas = true;
		} else {
			map = new HashMap<String,String>();
			dbHas = false;
		}
		initUi();
	}

	private void initUi() {
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		editName = (EditText) findViewById(R.id.edit_name);
		editAddr = (StationAutoCompleteTextView) findViewById(R.id.text_addr);
		layoutMain = (RelativeLayout) findViewById(R.id.mainLayout);

		editAddr.setFatherRelativeLayouyt(layoutMain);
		if (dbHas) {
			// The watcher is detached around the setText and setPoint calls made here and
			// reattached afterwards, so the prefilled values do not pass through it.
			editAddr.removeWathcer();
			editName.setText(map.get("name"));
			editAddr.setText(map.get("addr"));
			// The stored lat and lng strings are parsed back into a LatLonPoint; an empty lat
			// means no point was saved, and AddrList treats it the same way.
			if((!map.get("lat").equals(""))&&(!map.get("lng").equals("lng")))
			{
				editAddr.setPoint(new LatLonPoint(Double.parseDouble(map.get("lat")), Double.parseDouble(map
						.get("lng"))));
			}
			editAddr.addWatcher();
		}
	}

	public void finishClick(View v) {
		// The checks run in order: label, then address, then point. With no point yet, startAsy
		// runs and nothing is saved, so the user has to tap again.
		if (editName.getText().toString().trim().equals("")) {
			ToastUtil.show(context, "未填写标签");
		} else if (editAddr.getText().toString().trim().equals("")) {
			ToastUtil.show(context, "未填写地址");
		} else if(editAddr.getPoint()==null){
			editAddr.startAsy();
		}else {
			map.put("name", editName.getText().toString());
			map.put("addr", editAddr.getText().toString());
			// Coordinates are stored as strings by joining them with "", so 22.27 becomes "22.27".
			map.put("lat", editAddr.getPoint().getLatitude()+"");
			map.put("lng", editAddr.getPoint().getLongitude()+"");
			BusAddrDb busDb = new BusAddrDb(context);
			if (dbHas) {
				busDb.install(map);
			} else {
				busDb.insert(map);
			}
			busDb.close();
			// Closing here returns to AddrList, whose onResume reloads the list and picks up the
			// saved entry.
			ScreenManager.getScreenManager().popActivity();
		}
	}

	public void pointClick(View v) {
		// Request code 1; onActivityResult checks only the result code, not this request code.
		Utils.startResultActivity(context, null, LinePointMap.class, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is accepted; if the lat or lng extra is missing, it defaults to 0.0.
		if (resultCode == 1) {
			editAddr.removeWathcer();
			editAddr.setText(data.getStringExtra("addr"));
			map.put("addr", data.getStringExtra("addr"));
			editAddr.setPoint(new LatLonPoint(data.getDoubleExtra("lat", 0.00), data.getDoubleExtra("lng", 0.00)));
			editAddr.addWatcher();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
