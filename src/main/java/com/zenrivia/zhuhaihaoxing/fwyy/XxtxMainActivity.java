/*
 * Form screen for a service booking. It receives a ServiceReservation through the intent, prefills
 * the applicant from UserConfig, and loads the office list into a spinner while a progress spinner
 * shows. On Next it checks the fields in order, copies the chosen office and the applicant into
 * the reservation, and uploads it; the reply supplies the reservation id and the date data handed
 * to YysjMainActivity. Every reply passes through objBean, and any network or parse failure ends
 * in showFail's dialog.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.framework.utils.SpinnerHelper;
import com.zenrivia.framework.utils.ToastHelper;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.NoticeClickDialog;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;
import com.zenrivia.zhuhaihaoxing.fwyy.service.OrderServer;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息填写: the applicant (name, ID number, phone; for vehicle business also plate type and
 * number) and the office. Next submits them and opens the date and time choice.
 */
public class XxtxMainActivity extends BaseActivity {

	/**
	 * The same key is used to put the reservation into the intent and to read it back in onCreate.
	 */
	private static final String INTENTSERRN = "serReservation";
	private ServiceReservation serReservation;

	private EditText etName, etSfzh, etSjh, etCph;
	private Spinner spCx, spBldd;
	private View llyCar;
	private Button btnBreak, btnNext;
	private OrderServer orderServer = new OrderServer();
	/** Offices from the server: code, name, address. */
	private List<JSONObject> offices = new ArrayList<JSONObject>();

	public static void launch(Context ctx, ServiceReservation serReservation) {
		Intent intent = new Intent(ctx, XxtxMainActivity.class);
		// With CLEAR_TOP, an instance of this screen already in the task is brought forward and
		// any activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(INTENTSERRN, serReservation);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_xxtx_main);
		// This is null when the extra is missing; onCreate tolerates that, and Next then refuses
		// with a toast.
		serReservation = getIntent().getParcelableExtra(INTENTSERRN);

		etName = findView(R.id.zhuhaihaoxing_fwyy_xxtx_et_name);
		etSfzh = findView(R.id.zhuhaihaoxing_fwyy_xxtx_et_sfzh);
		etSjh = findView(R.id.zhuhaihaoxing_fwyy_xxtx_et_sjh);
		etCph = findView(R.id.zhuhaihaoxing_fwyy_xxtx_et_cph);
		spCx = findView(R.id.zhuhaihaoxing_fwyy_xxtx_sp_cx);
		spBldd = findView(R.id.zhuhaihaoxing_fwyy_xxtx_sp_bldd);
		llyCar = findView(R.id.zhuhaihaoxing_fwyy_xxtx_lly_car);
		btnBreak = findView(R.id.zhuhaihaoxing_fwyy_xxtx_btn_break);
		btnNext = findView(R.id.zhuhaihaoxing_fwyy_xxtx_btn_next);

		SpinnerHelper.setAdapter(spCx, R.array.zhuhaihaoxing_cartype_name, R.array.zhuhaihaoxing_cartype_value);
		// Preselects the second vehicle type, so one value is always chosen.
		spCx.setSelection(1);
		etName.setText(UserConfig.name);
		etSfzh.setText(UserConfig.identity);
		etSjh.setText(UserConfig.phone);
		etCph.setText(UserConfig.cph);
		// 驾驶证业务 needs no vehicle
		if (serReservation != null && serReservation.getSelectType() == 1) {
			llyCar.setVisibility(View.GONE);
		}

		btnBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toYysjActivity();
			}
		});
		// The office list must load before Next can succeed, because an empty offices list blocks
		// submission.
		loadOffices();
	}

	private void loadOffices() {
		showSpinner();
		orderServer.getAddress(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissSpinner();
				try {
					JSONArray array = new JSONArray(objBean(responseInfo));
					List<String> names = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						// Offices and spinner names are added in the same loop, so spinner
						// position i always indexes offices entry i.
						offices.add(array.getJSONObject(i));
						names.add(array.getJSONObject(i).getString("name"));
					}
					spBldd.setAdapter(new android.widget.ArrayAdapter<String>(XxtxMainActivity.this,
							android.R.layout.simple_spinner_item, names));
				} catch (Exception e) {
					// Parse errors and server refusals are wrapped so they reach the same dialog
					// as network failures.
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showFail(error, msg);
			}
		});
	}

	private void toYysjActivity() {
		if (serReservation == null) {
			ToastHelper.toast(this, getString(R.string.zhuhaihaoxing_ywxz_bszn_init_error));
			return;
		}
		// Only type 0 is treated as vehicle business; for any other type the plate is neither
		// required nor sent.
		boolean car = serReservation.getSelectType() == 0;
		// The || chain stops at the first empty field, so only that field gets the error mark and
		// the focus.
		if (isEmpty(etName, "请输入姓名") || isEmpty(etSfzh, "请输入身份证号")
				|| isEmpty(etSjh, "请输入手机号") || (car && isEmpty(etCph, "请输入车牌号"))) {
			return;
		}
		// The position is -1 when nothing is selected, and offices is empty when loading failed.
		if (spBldd.getSelectedItemPosition() < 0 || offices.isEmpty()) {
			ToastHelper.toast(this, "请选择办理地点");
			return;
		}
		// An office missing name, code or address throws here, and the user is asked to pick
		// again.
		try {
			JSONObject office = offices.get(spBldd.getSelectedItemPosition());
			serReservation.setMakeUnit(office.getString("name"));
			serReservation.setMakeUnitNum(office.getString("code"));
			serReservation.setMakeUnitAddress(office.getString("address"));
		} catch (Exception e) {
			ToastHelper.toast(this, "请选择办理地点");
			return;
		}
		serReservation.setIdCardName(etName.getText().toString().trim());
		// Upper-casing normalises a typed lowercase letter in the ID number, e.g. "…123x" becomes
		// "…123X".
		serReservation.setIdCard(etSfzh.getText().toString().trim().toUpperCase());
		serReservation.setPhoneNum(etSjh.getText().toString().trim());
		serReservation.setCarTypeId(car ? (String) SpinnerHelper.getSpinnerValue(spCx) : "");
		serReservation.setCarTypeName(car ? SpinnerHelper.getSpinnerName(spCx) : "");
		// The province prefix is added here, so the field holds only the rest; e.g. typing
		// "c12345" sends "粤C12345".
		serReservation.setCarNum(car ? "粤" + etCph.getText().toString().trim().toUpperCase() : "");

		showSpinner("正在提交....", true);
		orderServer.uploadPeopleData(serReservation, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissSpinner();
				try {
					String dateJson = objBean(responseInfo);
					// The payload must be a JSON object carrying an id, and the same text goes on
					// to the next screen as its date data.
					serReservation.setId(new JSONObject(dateJson).getString("id"));
					YysjMainActivity.launch(XxtxMainActivity.this, serReservation, dateJson);
				} catch (Exception e) {
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showFail(error, msg);
			}
		});
	}

	private boolean isEmpty(EditText et, String hint) {
		// Whitespace-only input counts as empty.
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			et.setError(hint);
			et.requestFocus();
			return true;
		}
		return false;
	}

	/** The payload of {resultBean: {success, message, objBean}}; a refusal throws its message. */
	private String objBean(ResponseInfo<String> responseInfo) throws Exception {
		// A null reply, a non-200 status or an empty body throws "网络提交失败" before any JSON is read.
		if (responseInfo == null || responseInfo.statusCode != 200 || TextUtils.isEmpty(responseInfo.result)) {
			throw new IllegalStateException("网络提交失败");
		}
		// getString coerces a nested object to its text, so resultBean parses whether it arrives
		// as an object or as a JSON string.
		JSONObject bean = new JSONObject(new JSONObject(responseInfo.result).getString("resultBean"));
		// A missing success field reads as false and is treated as a refusal.
		if (!bean.optBoolean("success")) {
			throw new IllegalStateException(bean.optString("message"));
		}
		// The payload comes back as text whether it is an object or an array, and each caller
		// parses it for itself.
		return bean.getString("objBean");
	}

	private void showFail(HttpException error, String msg) {
		// The progress spinner is dismissed here too, because a network failure reaches this
		// method without passing through onSuccess.
		dismissSpinner();
		// An empty message falls back to the error's message and then to a fixed text; e.g. a
		// refusal with message "" shows "访问网络错误!".
		if (TextUtils.isEmpty(msg)) {
			msg = error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "访问网络错误!";
		}
		new NoticeClickDialog(this, msg, "提交失败").show();
	}
}
