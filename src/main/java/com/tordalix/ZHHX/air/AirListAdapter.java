/*
 * Binds a list of FlightBean objects to rows built from the air_list_item layout. getView inflates
 * a row only when it gets no recycled view, keeps that row's TextViews in a MyWrapper stored as
 * the view's tag, and then fills them from the bean at that position on every call. For each row
 * it shows, it opens AirlineDb to look up the airline short name. setFlightList swaps the backing
 * list.
 */
package com.tordalix.ZHHX.air;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.bean.FlightBean;
import com.tordalix.ZHHX.air.db.AirlineDb;

import java.util.List;

public class AirListAdapter extends BaseAdapter {
	private List<FlightBean> flightList;
	private Context context;
	private boolean isBusy = false;

	// 选中项索引
	private Integer choiseIndex = -1;

	/**
	 * Keeps the caller's list reference, so later changes to that list show once
	 * notifyDataSetChanged is called.
	 */
	public AirListAdapter(Context context, List<FlightBean> flightList) {
		this.flightList = flightList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, because the list view calls this before any getView.
		return flightList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row rather than on every scroll.
		MyWrapper myWrapper = null;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.air_list_item, parent, false);
			myWrapper = new MyWrapper();
			myWrapper.startAirport = (TextView) convertView
					.findViewById(R.id.text_start_airport);
			myWrapper.startTime = (TextView) convertView
					.findViewById(R.id.text_start_time);
			myWrapper.endTime = (TextView) convertView
					.findViewById(R.id.text_end_time);
			myWrapper.endAirport = (TextView) convertView
					.findViewById(R.id.text_end_airport);
			myWrapper.textRate = (TextView) convertView
					.findViewById(R.id.text_rate);
			myWrapper.airLine = (TextView) convertView
					.findViewById(R.id.text_airline);
			myWrapper.textFlight = (TextView) convertView
					.findViewById(R.id.text_flight);
			myWrapper.craftType = (TextView) convertView
					.findViewById(R.id.text_craft_type);
			myWrapper.textPrice = (TextView) convertView
					.findViewById(R.id.text_price);
			myWrapper.quantity = (TextView) convertView
					.findViewById(R.id.text_quantity);
			myWrapper.isRebate = (TextView) convertView
					.findViewById(R.id.text_isrebate);
			/** 减鲍数值 */
			myWrapper.rebateNum = (TextView) convertView
					.findViewById(R.id.text_rebate_num);
			/** 舱位类型 */
			myWrapper.textFCls = (TextView) convertView
					.findViewById(R.id.text_fcls);
			/** 折扣 */
			myWrapper.textFav = (TextView) convertView
					.findViewById(R.id.text_fav);
			// Stored here so that the else branch can get the same holder back when this view is
			// reused.
			convertView.setTag(myWrapper);
		} else {
			myWrapper = (MyWrapper) convertView.getTag();
		}

		// Skips binding when the list is empty and returns the row unfilled.
		if (flightList.size() > 0) {
			FlightBean flightBean = flightList.get(position);
			myWrapper.startAirport.setText(flightBean.getDepartAirport());
			// Times must contain a "T" separator. For example, "...T08:35:00" splits to
			// "08:35:00", and substring(0, 5) gives "08:35".
			myWrapper.startTime.setText(flightBean.getTakeOffTime().split("T")[1]
					.substring(0, 5));
			myWrapper.endAirport.setText(flightBean.getArriveAirport());
			myWrapper.endTime.setText(flightBean.getArriveTime().split("T")[1]
					.substring(0, 5));
			myWrapper.textRate.setText(flightBean.getPunctualityRate() + "%");
			// The database is opened and closed once for each row bound; the "ShortName" entry of
			// the returned map is cast to CharSequence for setText.
			AirlineDb db = new AirlineDb(context);
			myWrapper.airLine.setText((CharSequence) db.queryByid(
					flightBean.getAirlineCode()).get("ShortName"));
			db.close();
			myWrapper.textFlight.setText(flightBean.getFlight());
			myWrapper.craftType.setText(flightBean.getCraftType());
			myWrapper.textPrice.setText(flightBean.getPrice());
			/** 机票数量 */
			myWrapper.quantity.setText(flightBean.getQuantity() + "张");
			// The comparison is exact text, so only "1" hides the discount. Otherwise the rate is
			// scaled by 10: for example, "0.5" becomes 5.0 and shows "5.0折", and "1.0" would show
			// "10.0折".
			if (flightBean.getRate().equals("1")) {
				myWrapper.textFav.setVisibility(View.GONE);
			} else {
				myWrapper.textFav.setVisibility(View.VISIBLE);
				Double doubleRate = Double.parseDouble(flightBean.getRate()) * 10;
				/** 折扣 */
				myWrapper.textFav.setText(doubleRate + "折");
			}
			// parseBoolean is true only for "true" in any letter case; any other value, including
			// null, hides both rebate views.
			Boolean isRebate = Boolean.parseBoolean(flightBean.getIsRebate());
			if (isRebate) {
				myWrapper.isRebate.setVisibility(View.VISIBLE);
				myWrapper.rebateNum.setVisibility(View.VISIBLE);
				myWrapper.rebateNum.setText("￥" + flightBean.getRebateAmount());
			} else {
				myWrapper.isRebate.setVisibility(View.GONE);
				myWrapper.rebateNum.setVisibility(View.GONE);
			}
			// The cabin codes Y, C and F each set a label. Any other code leaves the text as it
			// was, so a reused row keeps the label it showed before.
			if (flightBean.getFClass().equals("Y")) {
				myWrapper.textFCls.setText("经济舱");
			} else if (flightBean.getFClass().equals("C")) {
				myWrapper.textFCls.setText("公务舱");
			} else if (flightBean.getFClass().equals("F")) {
				myWrapper.textFCls.setText("头等舱");
			}
			// Row colours alternate by position: 0, 2, 4… use airListItem1 and 1, 3, 5… use
			// airListItem2.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.airListItem1));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.airListItem2));
			}

		}
		return convertView;
	}

	/**
	 * Only replaces the reference; the list view redraws only after notifyDataSetChanged.
	 */
	public void setFlightList(List<FlightBean> flightList) {
		this.flightList = flightList;
	}

	public Integer getChoiseIndex() {
		return choiseIndex;
	}

	public void setChoiseIndex(Integer choiseIndex) {
		this.choiseIndex = choiseIndex;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	/**
	 * Row holder, kept in the row view's tag.
	 */
	private class MyWrapper {
		TextView startAirport, endAirport, startTime, endTime, textRate,
				airLine, textFlight, craftType, textPrice, quantity,
				isRebate, rebateNum, textFCls, textFav;
	}
}
