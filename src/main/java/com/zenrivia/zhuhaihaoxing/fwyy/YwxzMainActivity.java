/*
 * Loads two groups of business items from the server, shows one tab per group, and on confirm
 * turns the selected item into a ServiceReservation and opens BsznMainActivity. onCreate binds the
 * confirm button and its listener, then calls getServiceData. getServiceData hides the button,
 * shows a spinner and asks OrderServer for the data. On success, processCallback fills the shared
 * list array, initFragment builds the tab host from it, and the button is shown again. The click
 * handler reads the tab host that initFragment stored, and any request or parse failure ends in
 * processCallbackFailure's dialog.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.NoticeClickDialog;
import com.zenrivia.zhuhaihaoxing.fwyy.fragment.FragmentTabHostViewPager;
import com.zenrivia.zhuhaihaoxing.fwyy.fragment.JdcywPageFragment;
import com.zenrivia.zhuhaihaoxing.fwyy.fragment.JszywFragment;
import com.zenrivia.zhuhaihaoxing.fwyy.fragment.YwFragment;
import com.zenrivia.zhuhaihaoxing.fwyy.model.BespokeIndustry;
import com.zenrivia.zhuhaihaoxing.fwyy.model.BespoleType;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;
import com.zenrivia.zhuhaihaoxing.fwyy.service.OrderServer;
import com.zenrivia.zhuhaihaoxing.model.ResultBeanString;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YwxzMainActivity extends BaseActivity {

	private FragmentTabHostViewPager fragmentTabHostViewPager;
	private Button btnAffirm;
	private OrderServer orderServer;
	private NoticeClickDialog dialog;
	/**
	 * Always two slots, filled in place by processCallback and then read by initFragment; index 0
	 * holds server key "1" and index 1 holds key "2".
	 */
	private BespoleType[] list = new BespoleType[2];

	public static void launch(Context ctx) {
		Intent i = new Intent(ctx, YwxzMainActivity.class);
		// With CLEAR_TOP, if an instance of this activity is already in the task, the activities
		// above it are closed instead of a second copy being stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(i);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_ywxz_main);
		bindViews();
		bindViewsEvent();
		// Runs after bindViews because it hides btnAffirm at once.
		getServiceData();

	}

	/**
	 * Builds the tab host from two fixed fragment classes, with titles taken from a string-array
	 * resource rather than from server data.
	 */
	private void initFrame() {
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();

		JdcywPageFragment firstPageFragment = new JdcywPageFragment();

		JszywFragment secondPageFragment = new JszywFragment();

		List<Fragment> fragList = new ArrayList<>();
		fragList.add(firstPageFragment);
		fragList.add(secondPageFragment);

		fragmentTabHostViewPager = new FragmentTabHostViewPager(fragList,
				getResources().getStringArray(R.array.zhuhaihaoxing_ywxz_type));

		fragmentTransaction.add(R.id.fragment_container,
				fragmentTabHostViewPager);

		fragmentTransaction.addToBackStack(null);

		fragmentTransaction.commit();
	}

	private void bindViews() {

		btnAffirm = (Button) findView(R.id.zhuhaihaoxing_ywxz_btn_affirm);

	}

	private void bindViewsEvent() {
		btnAffirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A null title means no tab is selected, so a hint toast is shown instead of
					// going on.
					String str=fragmentTabHostViewPager.getSelectedTextTitle();
					if(str==null){
						showLongToast(YwxzMainActivity.this, getResources().getString(R.string.zhuhaihaoxing_ywxz_type_error_hint));
					}else{
						// Tab titles come from processCallback, so "机动车业务" contains 机 and gives
						// type 0, while "驾驶证业务" contains neither character and gives type 1.
						int type=str.contains("车") || str.contains("机") ? 0:1;
						// The cast holds for pages made by initFragment; any exception in this
						// handler is only printed, so the click does nothing visible.
						YwFragment fragment=(YwFragment)fragmentTabHostViewPager.getFragment();
						BespokeIndustry bIndustry=fragment.getIndustry();
						ServiceReservation serviceReservation = new ServiceReservation();
						serviceReservation.setSelectType(type);
						serviceReservation.setReservationType(bIndustry.getName());
						serviceReservation.setReservationKey(bIndustry.getCode());
						serviceReservation.setReservationBszn(bIndustry.getAttention());
						serviceReservation.setReservationTitle(str);
						BsznMainActivity.launch(YwxzMainActivity.this, serviceReservation);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void getServiceData() {
		if (orderServer == null) {
			orderServer = new OrderServer();
		}

		// Kept hidden until the tab host exists, because the click handler dereferences
		// fragmentTabHostViewPager.
		btnAffirm.setVisibility(View.GONE);

		showSpinner();
		orderServer.getOrderType(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				dismissSpinner();
				try {
					// fills the list field
					processCallback(responseInfo, BespoleType[].class);

					initFragment(list);

					btnAffirm.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors are routed to the same failure path, so the user gets the error
					// dialog rather than an empty screen.
					this.onFailure(new HttpException(e.getMessage(), e),
							e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException exception, String errormsg) {
				processCallbackFailure(exception, errormsg);
			}

		});
	}

	private <T> T processCallback(ResponseInfo<String> response, Class<T> clazz)
			throws Exception {
		// A non-200 status, a missing response or an empty body all raise "网络查询失败", which
		// onSuccess turns into the failure dialog.
		if (response == null || response.statusCode != 200
				|| TextUtils.isEmpty(response.result)) {
			throw new IllegalStateException("网络查询失败");
		}

		Gson gson = new Gson();
		
		String res=response.result;

		// The Gson result is only checked for null; the data itself is read below with org.json.
		ResultBeanString resultBean = gson.fromJson(res,
				ResultBeanString.class);

		if (resultBean == null)
			throw new IllegalStateException("网络查询失败");

		// The value under resultBean is turned into text and parsed again, so it works whether the
		// server sends an object or a JSON string; objBean is handled the same way.
		JSONObject json1 = new JSONObject(
				new JSONObject(res)
						.get("resultBean").toString());
		String str = json1.get("objBean").toString();
		JSONObject json = new JSONObject(str);

		// business types are keyed "1" and "2"
		for (int i = 0; i < 2; i++) {
			list[i]=new BespoleType();
			// getString("1") or "2" must hold a JSON array, given as an array or as a string; a
			// missing key throws JSONException and leads to the failure dialog.
			JSONArray array=new JSONArray(json.getString((i + 1) + "").toString());
			List<BespokeIndustry> list1=new ArrayList<BespokeIndustry>();
			for (int j = 0; j < array.length(); j++) {
				BespokeIndustry bespokeIndustry=new BespokeIndustry();
				JSONObject jsonObject=array.getJSONObject(j);
				// Each array element must contain businessCode and businessName; a missing field
				// aborts the whole parse.
				bespokeIndustry.setCode(jsonObject.getString("businessCode"));
				bespokeIndustry.setName(jsonObject.getString("businessName"));
				list1.add(bespokeIndustry);
			}
			list[i].setTypeList(list1);
		}
		// These fixed names become the tab titles, and the click handler derives the reservation
		// type from them.
		list[0].setName("机动车业务");
		list[1].setName("驾驶证业务");
		return null;
	}

	/**
	 * The message is chosen in this order: the message passed in, then the exception's own
	 * message, then "访问网络错误!".
	 */
	private void processCallbackFailure(HttpException exception, String message) {
		dismissSpinner();

		if (exception != null) {
			exception.printStackTrace();

			if (TextUtils.isEmpty(message)) {
				message = exception.getMessage();
			}
		}

		if (TextUtils.isEmpty(message)) {
			message = "访问网络错误!";
		}

		// Dialog errors are caught so that reporting a failure cannot itself crash the activity.
		try {
			new NoticeClickDialog(this, message, "获取失败").show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates one YwFragment per group, in array order, with the group name as its tab title.
	 */
	private void initFragment(BespoleType[] list) {
		String[] str = new String[list.length];
		List<Fragment> fragList = new ArrayList<>();
		for (int i = 0; i < list.length; i++) {
			str[i] = list[i].getName();
			YwFragment ywFragment = new YwFragment(list[i].getTypeList());
			fragList.add(ywFragment);
		}

		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();

		// Replaces the field so that the confirm handler reads this new tab host; every call adds
		// another fragment to the container and another back-stack entry.
		fragmentTabHostViewPager = new FragmentTabHostViewPager(fragList, str);

		fragmentTransaction.add(R.id.fragment_container,
				fragmentTabHostViewPager);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

}
