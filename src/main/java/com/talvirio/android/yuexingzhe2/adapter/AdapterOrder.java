/*
 * Shows TakeOder entries in the same row layout as the activity list and opens a details dialog
 * when a row is tapped. The visablity flag is fixed at construction and switches between two
 * modes. When it is true, rows and dialog show a status label chosen by getTakeHdztdm ("1", "3" or
 * "4") and the activity details are hidden. When it is false, no label appears and the dialog
 * shows name, description, time span and getTakeOderCode. Each tap inflates a fresh dialog, stores
 * its child views in fields, and then lets controlDialogTakeInfo read those fields.
 */
package com.talvirio.android.yuexingzhe2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.activity.ActivityShipInfo;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.TakeOder;
import com.talvirio.android.yuexingzhe2.util.Util;

import java.util.List;

public class AdapterOrder extends BaseAdapter {
	private Context mContext;
	private List<TakeOder> data;
	private LayoutInflater inflater;
	private FunctionDeviceForWebService device;
	public static final String KEY = "ActivityInfo";
	/**
	 * True selects the viewing mode with status labels; false selects the mode that shows the
	 * details and the claim code.
	 */
	private boolean visablity;
	/**
	 * Most recently created dialog, which is overwritten on each tap. The confirm button's
	 * listener dismisses whatever this field holds at the moment of the click.
	 */
	private AlertDialog dialog;
	// dialog上控件声明
	private TextView tv_takeInfo,tv_code, tv_name, tv_info, tv_time;
	/**
	 * Row containers inside the dialog, each shown or hidden as a whole by controlDialogTakeInfo.
	 */
	private LinearLayout ll_takecode, ll_name, ll_miaosu, ll_time;
	private Button take_confrim, check_ship;

	public AdapterOrder(Context context, List<TakeOder> data,
			boolean visablity) {
		this.mContext = context;
		this.data = data;
		this.visablity = visablity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		device = new FunctionDeviceForWebService(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Same reuse pattern as the other adapters: inflate and cache the lookups only when there
		// is no recycled row.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_activity_yue_lib, parent, false);

			holder.tvName = (TextView) convertView
					.findViewById((R.id.tvRoadName));
			holder.ivType = (ImageView) convertView
					.findViewById((R.id.ivRoadType));
			holder.tujian = (ImageView) convertView
					.findViewById((R.id.tuijian));
			holder.tvDesc = (TextView) convertView
					.findViewById((R.id.tvRoadDest));
			holder.activitytime = (TextView) convertView
					.findViewById(R.id.activitytime);
			holder.over = (TextView) convertView.findViewById(R.id.over);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(data.get(position).getTakeHdmc());
		holder.tvDesc.setText(data.get(position).getTakeHdms());
		String timeLine = Util.getTimeLine(
				data.get(position).getTakeHdkssj(), data.get(position)
						.getTakeHdjssj(), "至");
		holder.activitytime.setText(timeLine);
		// Visibility and text are set on every bind and in every branch, because a recycled row
		// may still carry the label of a different order. For example, a row last bound to status
		// "1" and reused for a status outside "1", "3" and "4" would keep showing "已兑换" without
		// the inner else.
		if (visablity) {
			holder.tv_info.setVisibility(View.VISIBLE);
			if (data.get(position).getTakeHdztdm().equals("1")) {
				holder.tv_info.setBackgroundResource(R.drawable.takebg);
				holder.tv_info.setText("已兑换");
			} else if (data.get(position).getTakeHdztdm().equals("3")) {
				holder.tv_info.setBackgroundResource(R.drawable.notakebg);
				holder.tv_info.setText("已下架");
			} else if (data.get(position).getTakeHdztdm().equals("4")) {
				holder.tv_info.setBackgroundResource(R.drawable.notakebg);
				holder.tv_info.setText("已结束");
			} else {
				holder.tv_info.setVisibility(View.GONE);
			}

		} else {
			holder.tv_info.setVisibility(View.GONE);
		}
		// Each bind sets a listener that captures the current position, so a recycled row opens
		// the dialog for the order it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTakeInfoDialog(data.get(position));

			}
		});
		return convertView;

	}

	/**
	 * 自定义Dialog
	 */
	private void showTakeInfoDialog(final TakeOder takeOder) {

		// create() builds the dialog before setView, so the custom view is attached to the dialog
		// itself, with zero spacing on all four sides.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.dialog_toke_activity, null);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		// 领取码
		ll_takecode = (LinearLayout) view.findViewById(R.id.ll_takecode);
		// 活动子标题
		ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
		// 活动内容
		ll_miaosu = (LinearLayout) view.findViewById(R.id.ll_miaosu);
		// 活动时间
		ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		take_confrim = (Button) view.findViewById(R.id.take_confrim);
		tv_takeInfo = (TextView)view.findViewById(R.id.takeInfo);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		check_ship = (Button) view.findViewById(R.id.check_shipinfo);
		// Confirm only closes the dialog and sends no request.
		take_confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		check_ship.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActivityShipInfo.class);
				// Concatenating with "" turns the activity id into its String form, so "hdid"
				// travels as a String extra.
				intent.putExtra("hdid", ""+takeOder.getActivityId());
				
				mContext.startActivity(intent);

			}
		});

		// Must come after the findViewById calls above, because controlDialogTakeInfo works only
		// through the fields they have just set.
		controlDialogTakeInfo(takeOder);
		dialog.show();
	}

	private void controlDialogTakeInfo(TakeOder takeOder) {
		// In viewing mode, the shop button and the name, description and time rows are hidden. For
		// codes "1", "3" and "4", the status text replaces the claim code row. For any other code,
		// the claim code row stays visible and tv_code is not set.
		if (visablity) {
			//此时为查看状态将商户信息按钮隐藏
			check_ship.setVisibility(View.GONE);
			ll_miaosu.setVisibility(View.GONE);
			ll_time.setVisibility(View.GONE);
			ll_name.setVisibility(View.GONE);
			if (takeOder.getTakeHdztdm().equals("1")) {
				tv_takeInfo.setText("你已经兑换该优惠了");
				ll_takecode.setVisibility(View.GONE);
			} else if (takeOder.getTakeHdztdm().equals("3")) {
				tv_takeInfo.setText("该活动已经下架");
				ll_takecode.setVisibility(View.GONE);
			} else if (takeOder.getTakeHdztdm().equals("4")) {
				tv_takeInfo.setText("该活动已经结束");
				ll_takecode.setVisibility(View.GONE);
			}

		} else {// 此时为点击兑换按钮的状态
			// In this mode the detail rows and the claim code are filled in; tv_takeInfo is not
			// set here.
			tv_name.setText(takeOder.getTakeHdmc());
			tv_info.setText(takeOder.getTakeHdms());
			tv_time.setText(Util.getTimeLine(
					takeOder.getTakeHdkssj(),
					takeOder.getTakeHdjssj(), "至"));

			tv_code.setText(takeOder.getTakeOderCode());

		}
	}

	/**
	 * Holder kept as the row view's tag; only the fields assigned in getView refer to views.
	 */
	private class ViewHolder {
		TextView tvName;
		ImageView ivType;
		ImageView tujian;
		TextView tvDesc;
		TextView ivText1;
		TextView ivText2;
		TextView ivText3;
		TextView ivText4;
		TextView activitytime;
		TextView over;
		TextView tv_info;

	}

}
