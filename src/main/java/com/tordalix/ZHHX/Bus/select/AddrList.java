/*
 * Lists the saved address labels from BusAddrDb and also works as a picker: tapping a row returns
 * its map to the caller with result code 1. Each row can open AddrAdd to edit that map, or delete
 * it after a confirm dialog; the row whose id is "1" cannot be deleted. The list is reloaded from
 * the database on every onResume, so entries added or edited in AddrAdd appear on return. The
 * title button opens AddrAdd with an empty bundle, which puts it in create mode.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Bus.db.BusAddrDb;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddrList extends M1Activity {

	/**
	 * One map per database row; this file reads its "id", "name", "addr" and "lat" keys.
	 */
	List<HashMap<String, String>> dataList;

	ListView listView;

	AddrAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_addr_list);
		TextView txt = (TextView)findViewById(R.id.text_title);
		txt.setText("地址管理");
		ImageView btn = (ImageView)findViewById(R.id.btn_title_favorite);
		btn.setImageResource(R.drawable.img_bus_add);
		initUi();
	}

	@Override
	protected void onResume() {
		// Reloading before super.onResume makes entries saved in AddrAdd visible as soon as this
		// screen comes back.
		initList();
		super.onResume();
	}

	private void initUi() {
		listView = (ListView) findViewById(R.id.listView);

	}

	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<HashMap<String, String>>();
		}
		dataList.clear();
		BusAddrDb busDb = new BusAddrDb(context);
		// The select result replaces the list the adapter reads; the cleared list above is
		// dropped.
		dataList = busDb.select();
		busDb.close();

		if (adapter == null) {
			adapter = new AddrAdapter();
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	public void toFavorite(View v)
	{
		Bundle bundle = new Bundle();
		// The bundle has no "map" entry, so AddrAdd treats this as a new label.
		Utils.startActivity(context, bundle, AddrAdd.class);
	}
	private class AddrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			final AddrWrapper wrapper;
			if (contentView == null) {
				contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.bus_addr_item, parent, false);
				wrapper = new AddrWrapper();
				wrapper.layout = (LinearLayout) contentView.findViewById(R.id.layout);
				wrapper.imgRemove = (ImageView) contentView.findViewById(R.id.img_remove);
				wrapper.imgPlan = (ImageView) contentView.findViewById(R.id.img_plan);
				wrapper.name = (TextView) contentView.findViewById(R.id.text_name);
				wrapper.addr = (TextView) contentView.findViewById(R.id.text_addr);
				contentView.setTag(wrapper);
			} else {
				wrapper = (AddrWrapper) contentView.getTag();
			}
			// The background depends on position: one row gets the full rounded background,
			// otherwise top, center or bottom; with 2 rows, position 0 is top and position 1 is
			// bottom.
			if (dataList.size() > 0) {
				if (dataList.size() == 1) {
					wrapper.layout.setBackgroundResource(R.drawable.air_bg);
				} else {
					if (position == 0) {
						// 第一个
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_top);
					} else if (position == dataList.size() - 1) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_bottom);
					} else {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_center);
					}
				}
				wrapper.name.setText(dataList.get(position).get("name"));
				wrapper.addr.setText(dataList.get(position).get("addr"));
				wrapper.imgRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AirUtils.showBuilder(context, "删除此地址标签?", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BusAddrDb busDb = new BusAddrDb(context);
								// The database row is deleted by its "id" string, then removed
								// from the list in memory, and the list is redrawn so the
								// following rows move up.
								busDb.delete(dataList.get(position).get("id"));
								dataList.remove(position);
								busDb.close();
								adapter.notifyDataSetChanged();
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								AirUtils.alertDialog.dismiss();
							}
						}, "点错了");

					}
				});
				// The row with id "1" hides its delete button and drops the listener set just
				// above. INVISIBLE keeps the button's space, so the row layout stays aligned. The
				// else branch makes the button visible again, since a recycled view may have been
				// hidden before.
				if(dataList.get(position).get("id").equals("1")){
					wrapper.imgRemove.setVisibility(View.INVISIBLE);
					wrapper.imgRemove.setOnClickListener(null);
				} else {
					wrapper.imgRemove.setVisibility(View.VISIBLE);
				}
				wrapper.imgPlan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						// The row's map is passed whole, so AddrAdd opens in edit mode and saves
						// with install.
						bundle.putSerializable("map", dataList.get(position));
						Utils.startActivity(context, bundle, AddrAdd.class);
					}
				});

				wrapper.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty lat marks a label with no location, and such rows cannot be
						// picked.
						if(dataList.get(position).get("lat").equals("")){
							ToastUtil.show(context, "标签未指定地址");
							return;
						}
						Bundle bundle = new Bundle();
						
						bundle.putSerializable("map", dataList.get(position));
						Intent intent = new Intent();
						intent.putExtras(bundle);
						// The caller gets result code 1 and reads the chosen map from the "map"
						// extra.
						setResult(1, intent);
						back(null);
					}
				});
			}
			return contentView;
		}

	}

	/**
	 * A view holder kept as the row view's tag so recycled rows reuse their looked-up child views.
	 */
	private class AddrWrapper {
		LinearLayout layout;
		ImageView imgRemove;
		ImageView imgPlan;
		TextView name;
		TextView addr;
	}
}
