/*
 * Shows the bus stations saved in BusRemindDb for alarm reminders and reloads them from the
 * database each time the screen resumes or receiverCall runs. Each row can be deleted after a
 * confirm dialog. Each row's status can also be flipped between "0" and "1"; the change is written
 * back with install, and then AirUtils.startRemindService is called. The activity and its inner
 * adapter share the stationList field, and the adapter reads that field on every call, so a new
 * list only shows once it has been assigned and notifyDataSetChanged has run.
 */
package com.tordalix.ZHHX.Bus.remind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends M1Activity {

	/**
	 * initList replaces this whole list with what BusRemindDb.select returns; the adapter has no
	 * copy of its own and always reads this field.
	 */
	List<BusStationsBean> stationList;

	private ListView listView;

	private RemindAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_list);
		TextView txt = (TextView)findViewById(R.id.text_title);
		txt.setText("闹铃提醒");
		ImageView btn = (ImageView)findViewById(R.id.btn_title_favorite);
		btn.setVisibility(View.GONE);
		initUi();
	}

	@Override
	protected void onResume() {
		// Reloading before super.onResume means changes made on other screens show up as soon as
		// this one returns to the front.
		initList();
		super.onResume();
	}

	private void initUi() {
		listView = (ListView) findViewById(R.id.listView);

	}

	private void initList() {
		if (stationList == null) {
			stationList = new ArrayList<BusStationsBean>();
		}
		stationList.clear();
		BusRemindDb busDb = new BusRemindDb(context);
		// The list made and cleared above is dropped here, and the select result becomes the list
		// the adapter reads.
		stationList = busDb.select();
		busDb.close();

		// One adapter instance is kept across reloads; only its data source changes.
		if (adapter == null) {
			adapter = new RemindAdapter();
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// An empty result only shows a toast, and the list simply has no rows.
		if(stationList.size()==0){
			ToastUtil.show(context, "暂时无加入提醒的站台");
		}
	}

	@Override
	protected void receiverCall() {
		// On top of the base behaviour, every call here also reloads the list from the database.
		super.receiverCall();
		initList();
	}

	private class RemindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stationList.size();
		}

		@Override
		public Object getItem(int position) {
			return stationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			final AddrWrapper wrapper;
			if (contentView == null) {
				contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.remind_list_item, parent, false);
				wrapper = new AddrWrapper();
				wrapper.layout = (LinearLayout) contentView.findViewById(R.id.layout);
				wrapper.imgRemove = (ImageView) contentView.findViewById(R.id.img_remove);
				wrapper.imgPlan = (ImageView) contentView.findViewById(R.id.img_plan);
				wrapper.name = (TextView) contentView.findViewById(R.id.text_name);
				contentView.setTag(wrapper);
			} else {
				wrapper = (AddrWrapper) contentView.getTag();
			}
			// A single row gets the full rounded background; otherwise rows get top, center or
			// bottom pieces. For example, with 3 rows, positions 0, 1 and 2 get top, center and
			// bottom.
			if (stationList.size() > 0) {
				if (stationList.size() == 1) {
					wrapper.layout.setBackgroundResource(R.drawable.air_bg);
				} else {
					if (position == 0) {
						// 第一个
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_top);
					} else if (position == stationList.size() - 1) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_bottom);
					} else {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_center);
					}
				}
				wrapper.name.setText(stationList.get(position).getName());
				// Listeners are set again on every bind because a recycled row view still holds
				// the previous row's listener; each one captures the final position.
				wrapper.imgRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AirUtils.showBuilder(context, "删除此地址标签?", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BusRemindDb busDb = new BusRemindDb(context);
								// The database row is deleted by ID before the in-memory entry is
								// removed, and notifyDataSetChanged then rebinds rows to their
								// shifted positions.
								busDb.delete(stationList.get(position).getID());
								stationList.remove(position);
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

				// Status "0" shows bus_btn_no, and any other value shows bus_btn_yes.
				if (stationList.get(position).getStatus().equals("0")) {
					wrapper.imgPlan.setImageResource(R.drawable.bus_btn_no);
				} else {
					wrapper.imgPlan.setImageResource(R.drawable.bus_btn_yes);
				}

				wrapper.imgPlan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// "0" becomes "1" and anything else becomes "0". The clicked image is
						// updated directly without redrawing the list, then the whole bean is
						// saved with install before AirUtils.startRemindService is called.
						if (stationList.get(position).getStatus().equals("0")) {
							stationList.get(position).setStatus("1");
							((ImageView) v).setImageResource(R.drawable.bus_btn_yes);
						} else {
							stationList.get(position).setStatus("0");
							((ImageView) v).setImageResource(R.drawable.bus_btn_no);
						}

						BusRemindDb busDb = new BusRemindDb(context);
						busDb.install(stationList.get(position));
						busDb.close();
						AirUtils.startRemindService(context);
					}
				});
			}

			return contentView;
		}

	}

	/**
	 * A view holder kept as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	private class AddrWrapper {
		LinearLayout layout;
		ImageView imgRemove;
		ImageView imgPlan;
		TextView name;
	}

}
