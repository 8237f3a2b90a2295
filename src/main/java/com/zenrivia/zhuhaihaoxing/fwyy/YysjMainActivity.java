/*
 * Lets the user choose a reservation date and a time slot from a schedule passed in as a JSON
 * extra, then completes the ServiceReservation and opens XxqrMainActivity. launch puts the
 * reservation and the JSON into the Intent. onCreate binds the views, creates both list dialogs
 * and parses the schedule into mBData. Choosing a date writes its key into textSlrq and loads its
 * slots into the time dialog. Choosing a slot writes "start-end" into textSlsj and the slot key
 * into the hidden textSlsjValue. initDateData runs again before each dialog opens and before
 * submitting, and Next checks both choices before copying the id, date and time into the
 * reservation.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.SlrqListViewDialog;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.SlsjListViewDialog;
import com.zenrivia.zhuhaihaoxing.fwyy.model.MakeBackData;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderDate;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderTime;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约时间
 * 
 */
public class YysjMainActivity extends BaseActivity {

	/**
	 * Intent extra keys: the first carries the parcelable ServiceReservation and the second
	 * carries the schedule JSON string.
	 */
	private static final String INTENTSERRN = "serReservation";
	private static final String DATE = "date";
	private ServiceReservation serReservation;
	private TextView textSlrq, textSlsj, textSlsjValue;
	private Button btnBreak, btnNext;
	private SlrqListViewDialog slrqDialog;
	private SlsjListViewDialog slsjDialog;
	/**
	 * Used to parse the slot key, so slot keys must follow "yyyy-MM-dd HH:mm:ss".
	 */
	private SimpleDateFormat sdFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdFormatTime = new SimpleDateFormat(
			"HH:mm");
	private SimpleDateFormat sdFormatDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The parsed schedule; it is replaced only when initDateData succeeds, so a failed re-parse
	 * keeps the previous value.
	 */
	private MakeBackData mBData;

	public static void launch(Context ctx, ServiceReservation serReservation,
			String dateData) {
		Intent i = new Intent(ctx, YysjMainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		i.putExtra(INTENTSERRN, serReservation);
		i.putExtra(DATE, dateData);

		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_yysj_main);

		bindViews();
		bindViewsEvent();
		initDialog();
		initDateData();

	}

	private void bindViews() {
		textSlrq = (TextView) findView(R.id.zhuhaihaoxing_fwyy_yysj_text_slrq);
		textSlsj = (TextView) findView(R.id.zhuhaihaoxing_fwyy_yysj_text_slsj);
		textSlsjValue = (TextView) findView(R.id.zhuhaihaoxing_fwyy_yysj_text_slsj_value);
		btnBreak = (Button) findView(R.id.zhuhaihaoxing_fwyy_yysj_btn_brack);
		btnNext = (Button) findView(R.id.zhuhaihaoxing_fwyy_yysj_btn_next);
	}

	private void bindViewsEvent() {
		textSlrq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slrqClick();
			}
		});

		textSlsj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slsjClick();

			}
		});

		btnBreak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toXxqrActivity();

			}
		});

	}

	private void slrqClick() {

		initDateData();

		// With no parsed dates, a toast is shown instead of an empty dialog.
		if (mBData == null || mBData.getReserveDate() == null
				|| mBData.getReserveDate().size() == 0) {

			showShortToast(YysjMainActivity.this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj_yyrq_init));

		} else {

			slrqDialog.setAdapterData(mBData.getReserveDate());

			slrqDialog.show();
		}
	}

	private void slsjClick() {

		initDateData();

		// textSlrq still showing the placeholder string means no date has been chosen yet.
		if (textSlrq.getText().toString().trim()
				.equals(getString(R.string.zhuhaihaoxing_fwyy_yysj_qxz))) {

			showShortToast(YysjMainActivity.this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj_error));
		} else {

			int location = -1;

			if (mBData == null || mBData.getReserveDate() == null
					|| mBData.getReserveDate().size() == 0) {

				showShortToast(YysjMainActivity.this,
						getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj_nofind));

			} else {

				// Linear search for the OrderDate whose key equals the date shown; if that date
				// has no slots, a toast is shown and the dialog does not open.
				for (int i = 0; i < mBData.getReserveDate().size(); i++) {

					if (textSlrq.getText().toString().trim()
							.equals(mBData.getReserveDate().get(i).getKey())) {
						location = i;

						if (mBData.getReserveDate().get(i).getList() == null
								|| mBData.getReserveDate().get(i).getList()
										.size() == 0) {

							showShortToast(YysjMainActivity.this,
									getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj_nofind));

							return;
						}
						break;

					}
				}
				// Slots are loaded here only when the dialog is empty, because slrqDEvent already
				// loads them whenever the date changes; choosing date A and then opening the time
				// dialog reuses A's slots.
				if (location != -1 && slsjDialog.getAdapter().getCount() <= 0) {

					slsjDialog.setAdapterData(mBData.getReserveDate()
							.get(location).getList());
				}

				// If no date matched, location stays -1 and the dialog opens with whatever slots
				// it already holds.
				slsjDialog.show();
			}

		}
	}

	private void toXxqrActivity() {
		if (checkVoid())
			XxqrMainActivity.launch(this, serReservation);
	}

	private void initDialog() {

		if (slrqDialog == null) {
			slrqDialog = new SlrqListViewDialog(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yyrq),
					slrqDEvent);
			// Taps outside the dialog do not close it, so it closes only through the dialog
			// itself.
			slrqDialog.setCanceledOnTouchOutside(false);
		}

		if (slsjDialog == null) {
			slsjDialog = new SlsjListViewDialog(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj),
					slsjDEvent);
			slsjDialog.setCanceledOnTouchOutside(false);
		}

	}

	private void initDateData() {
		try {

			String json = getIntent().getStringExtra(DATE);

			// Gson supplies the scalar fields such as id; the ReserveDate list is then rebuilt by
			// hand with org.json and overwrites the Gson version.
			MakeBackData makeBackData = new Gson().fromJson(json,
					MakeBackData.class);

			JSONArray array = new JSONObject(json)
					.getJSONArray("ReserveDate");
			List<OrderDate> listOrderDate = new ArrayList<OrderDate>();
			for (int i = 0; i < array.length(); i++) {

				JSONObject object = array.getJSONObject(i);
				OrderDate orderDate = new OrderDate();
				// Expected shape is
				// {"ReserveDate":[{"key":…,"list":[{"count":"3","time_s":…,"time_e":…,"key":…}]}]}.
				orderDate.setKey(array.getJSONObject(i).getString("key"));

				JSONArray temArray = object.getJSONArray("list");

				List<OrderTime> listOrderTime = new ArrayList<OrderTime>();
				for (int j = 0; j < temArray.length(); j++) {

					OrderTime orderTime = new OrderTime();

					JSONObject temObject = temArray.getJSONObject(j);
					// count is read as a string and parsed, so a value that is not numeric throws
					// and ends in the error toast.
					orderTime.setCount(Integer.parseInt(temObject
							.getString("count")));
					orderTime.setTime_e(temObject.getString("time_e"));
					orderTime.setTime_s(temObject.getString("time_s"));
					orderTime.setKey(temObject.getString("key"));

					listOrderTime.add(orderTime);
				}
				orderDate.setList(listOrderTime);
				listOrderDate.add(orderDate);
			}

			makeBackData.setReserveDate(listOrderDate);

			mBData = makeBackData;

			// The Gson fallback below runs only if parsing produced a null result.
			if (mBData != null) {
				return;
			}

			if (getIntent() != null
					&& getIntent().getExtras().containsKey(DATE)) {

				String dateStr = getIntent().getStringExtra(DATE);
				Gson gson = new Gson();
				mBData = gson.fromJson(dateStr, MakeBackData.class);

			} else {

				showLongToast(
						YysjMainActivity.this,
						getString(R.string.zhuhaihaoxing_fwyy_yysj_init_intent_error));
			}
		} catch (Exception e) {
			// Any failure while reading or parsing shows the init-error toast and leaves mBData
			// unchanged.
			e.printStackTrace();
			showLongToast(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_init_intent_error));
		}
	}

	private boolean checkVoid() {
		// Both labels start as the placeholder, so matching it means that choice is still missing.
		if (textSlrq.getText().toString().trim()
				.equals(getString(R.string.zhuhaihaoxing_fwyy_yysj_qxz))) {

			showShortToast(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yyrq_null));

			return false;
		}

		if (textSlsj.getText().toString().trim()
				.equals(getString(R.string.zhuhaihaoxing_fwyy_yysj_qxz))) {

			showShortToast(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_yysj_null));

			return false;
		}

		return initIntentData();
	}

	private boolean initIntentData() {
		if (getIntent() != null
				&& getIntent().getExtras().containsKey(INTENTSERRN)) {
			initDateData();

			serReservation = getIntent().getParcelableExtra(INTENTSERRN);
			if (serReservation == null) {

				showLongToast(
						this,
						getString(R.string.zhuhaihaoxing_fwyy_yysj_init_intent_error));

				return false;
			} else {
				try {
					// The reservation takes its id from the schedule, which is why initDateData is
					// run again just before.
					serReservation.setId(mBData.getId());

					// The slot key is parsed as a full timestamp and reduced to its date part for
					// makeDate, while makeTimeKey keeps the whole key; a parse failure returns
					// false with no toast.
					Date date = sdFormat.parse(textSlsjValue.getText().toString()
							.trim());

					serReservation.setMakeDate(sdFormatDate.format(date));

					serReservation.setMakeTime(textSlsj.getText().toString()
							.trim());

					serReservation.setMakeTimeKey(textSlsjValue.getText()
							.toString().trim());

					return true;

				} catch (Exception e) {

					e.printStackTrace();

					return false;
				}
			}
		} else {

			showLongToast(this,
					getString(R.string.zhuhaihaoxing_fwyy_yysj_init_intent_error));

			return false;
		}

	}

	SlrqListViewDialog.DialogEvent slrqDEvent = new com.zenrivia.zhuhaihaoxing.fwyy.dialog.SlrqListViewDialog.DialogEvent() {

		@Override
		public void itemClick(AdapterView<?> parent, View view, int position,
				long id) {

			OrderDate oDate = slrqDialog.getAdapter().getData(position);

			// Choosing a different date resets the time label and loads that date's slots;
			// choosing the same date again keeps the current slot.
			if (!textSlrq.getText().toString().trim().equals(oDate.getKey())) {

				textSlsj.setText("请选择");

				slsjDialog.setAdapterData(oDate.getList());
			}

			textSlrq.setText(oDate.getKey());

		}
	};

	SlsjListViewDialog.DialogEvent slsjDEvent = new com.zenrivia.zhuhaihaoxing.fwyy.dialog.SlsjListViewDialog.DialogEvent() {

		@Override
		public void itemClick(AdapterView<?> parent, View view, int position,
				long id) {

			OrderTime oTime = slsjDialog.getAdapter().getData(position);

			try {
				// The label shows "time_s-time_e", for example "09:00-10:00"; the hidden
				// textSlsjValue keeps the slot key that initIntentData parses.
				textSlsj.setText(oTime.getTime_s() + "-" + oTime.getTime_e());
				textSlsjValue.setText(oTime.getKey());
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};

}
