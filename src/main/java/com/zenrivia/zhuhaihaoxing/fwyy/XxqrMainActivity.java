/*
 * Confirmation screen for a reservation taken from the launching intent. It fills read-only fields
 * from the reservation, submits it through OrderServer when confirmed, and reports the result in a
 * dialog. Replies pass through processCallback, which unwraps the resultBean envelope and raises
 * any rejection as an exception. Network and parsing failures both end in processCallbackFailure.
 * A successful submit closes this screen and brings the main screen forward.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.ZhuhaihaoxingMainActivity;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.NoticeClickDialog;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderResult;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;
import com.zenrivia.zhuhaihaoxing.fwyy.service.OrderServer;
import com.zenrivia.zhuhaihaoxing.model.ResultBeanString;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class XxqrMainActivity extends BaseActivity {

	private static final String INTENTSERRN = "serReservation";
	private ServiceReservation serReservation;

	private TextView tvYyyw;
	private TextView tvYysj;
	private TextView tvbldd;
	private TextView tvCx;
	private TextView tvCph;
	private TextView tvSfzh;
	private TextView tvSjh;

	private LinearLayout llyCx;
	private LinearLayout llyCph;
	private Button btnBreak;
	private Button btnAffirm;

	private NoticeClickDialog noCDialog;

	public static void launch(Context ctx, ServiceReservation serReservation) {
		Intent intent = new Intent(ctx, XxqrMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(INTENTSERRN, serReservation);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_xxqr_main);

		bindViews();
		bindViewsEvent();
		// This must run before initTextView, which may call showFailDialog on noCDialog.
		initnDialog();
		initTextView();
	}

	private void bindViews() {
		tvYyyw = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_yyyw);
		tvYysj = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_yysj);
		tvbldd = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_bldd);
		tvCx = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_cx);
		tvCph = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_cph);
		tvSfzh = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_sfzh);
		tvSjh = (TextView) findView(R.id.zhuhaihaoxing_fwyy_xxqr_tv_sjh);

		llyCx = (LinearLayout) findView(R.id.zhuhaihaoxing_fwyy_xxqr_lly_cx);
		llyCph = (LinearLayout) findView(R.id.zhuhaihaoxing_fwyy_xxqr_lly_cph);
		btnBreak = (Button) findView(R.id.zhuhaihaoxing_fwyy_xxqr_btn_break);
		btnAffirm = (Button) findView(R.id.zhuhaihaoxing_fwyy_xxqr_btn_affirm);
	}

	private void bindViewsEvent() {
		btnBreak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btnAffirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				uploadOrder();
			}
		});
	}

	private void initTextView() {
		getIntentData();
		// If the intent had no reservation, getIntentData has already shown the failure dialog,
		// and this shows it again on the same dialog instance.
		if (serReservation == null) {
			if (serReservation == null) {
				try {
					showFailDialog(getString(R.string.zhuhaihaoxing_fwyy_xxqr_init_error_title),
							getString(R.string.zhuhaihaoxing_fwyy_xxqr_init_error));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			tvYyyw.setText(serReservation.getReservationType() + "(" + serReservation.getReservationTitle()
					+ ")");
			tvYysj.setText(serReservation.getMakeDate() + " " + serReservation.getMakeTime());
			tvbldd.setText(serReservation.getMakeUnit() + "(" + serReservation.getMakeUnitAddress() + ")");
			// Select type 1 hides the car type and plate rows, but their text views are still
			// filled below.
			if (serReservation.getSelectType() == 1) {
				llyCx.setVisibility(View.GONE);
				llyCph.setVisibility(View.GONE);
			}
			tvCx.setText(serReservation.getCarTypeName());
			tvCph.setText(serReservation.getCarNum());
			tvSfzh.setText(serReservation.getIdCard());
			tvSjh.setText(serReservation.getPhoneNum());
		}
	}

	private void getIntentData() {
		if (serReservation == null) {
			if (!(getIntent() != null && getIntent().getExtras().containsKey(INTENTSERRN))) {
				try {
					showFailDialog(getString(R.string.zhuhaihaoxing_fwyy_xxqr_init_error_title),
							getString(R.string.zhuhaihaoxing_fwyy_xxqr_init_error));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				serReservation = (ServiceReservation) getIntent().getParcelableExtra(INTENTSERRN);
			}
		}
	}

	private OrderServer orderServer;

	private void uploadOrder() {
		if (orderServer == null) {
			// The server object is created on the first submit and reused after that.
			orderServer = new OrderServer();
		}
		showSpinner("正在提交....", true);
		// This reloads the reservation only while it is still null. If the intent never held one,
		// null is passed to uploadOrder.
		getIntentData();
		orderServer.uploadOrder(serReservation, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMessage) {
				processCallbackFailure(error, errorMessage);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissSpinner();
				try {
					OrderResult oResult = processCallback(responseInfo, OrderResult.class);
					// Status 0 means success, and -1, -3 and -4 map to fixed failure messages. Any
					// other status shows no dialog and leaves the user on this screen.
					if (oResult.getProcesStatus() == 0) { // 处理成功
						showSuccessDialog();
					} else if (oResult.getProcesStatus() == -1) {

						showFailDialog("预约失败", "系统异常");
					} else if (oResult.getProcesStatus() == -3) {

						showFailDialog("预约失败", "您的预约次数已满，请选择其他日期！");
					} else if (oResult.getProcesStatus() == -4) {
						showFailDialog("预约失败", "您的预约时间段次数已满，请选择其他日期！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parsing errors and server rejections are sent down the failure path, which
					// shows the exception message, such as the server's own message when
					// resultBean reports failure.
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}
		});
	}

	/**
	 * 服务器回调结构
	 * 
	 * @param responseInfo
	 *            服务器返回的信息
	 * @param clazz
	 *            需要解析的对象类型
	 * @return
	 * @throws Exception
	 */
	private <T> T processCallback(ResponseInfo<String> responseInfo, Class<T> clazz) throws Exception {
		// A null response, any status other than 200, or an empty body counts as a network failure
		// before parsing starts.
		if (responseInfo == null ||
				responseInfo.statusCode != 200 ||
				TextUtils.isEmpty(responseInfo.result)) {
			throw new IllegalStateException("网络提交失败");
		}
		// 解析数据
		Gson gson = new Gson();
		String res = responseInfo.result;
		System.out.println("res:" + res);
		// resultBean is itself a JSON string. getString throws if the key is missing, and that
		// exception reaches the caller.
		String resultBeanStr = new JSONObject(res).getString("resultBean");
		ResultBeanString resultBean = gson.fromJson(resultBeanStr, ResultBeanString.class);

		if (resultBean == null) {
			throw new IllegalStateException("网络提交失败");
		}

		if (!resultBean.isSuccess()) {
			throw new IllegalStateException(resultBean.getMessage());
		}
		// objBean is another JSON string. It is parsed into the requested class only after the
		// envelope reports success.
		String objBeanStr = resultBean.getObjBean();

		return gson.fromJson(objBeanStr, clazz);
	}

	/**
	 * 通用服务器回调结构
	 * 
	 * @param error
	 *            可能失败的对象
	 * @param errorMessage
	 *            错误信息
	 */
	private void processCallbackFailure(HttpException error, String errorMessage) {
		dismissSpinner();
		// The message shown comes from the caller's text if there is one, otherwise from the
		// exception's message, otherwise from a fixed default.
		if (error != null) {
			error.printStackTrace();
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = error.getMessage();
			}
		}
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "访问网络错误!";
		}
		// A new dialog is built here rather than reusing noCDialog, so failure dialogs share no
		// state with it.
		new NoticeClickDialog(XxqrMainActivity.this, errorMessage, "提交失败").show();
	}

	NoticeClickDialog.DialogClick successDClick = new NoticeClickDialog.DialogClick() {

		@Override
		public void click() {
			// Closes this screen and brings the main screen forward instead of returning to the
			// previous step.
			finish();
			Intent intent = new Intent(XxqrMainActivity.this, ZhuhaihaoxingMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
	};

	NoticeClickDialog.DialogClick failDialogClick = new NoticeClickDialog.DialogClick() {

		// Does nothing, so after a failure the user stays on this screen to retry.
		@Override
		public void click() {
		}
	};

	private void showSuccessDialog() throws Exception {
		noCDialog.show();
		noCDialog.setValue("", getResources().getString(R.string.zhuhaihaoxing_fwyy_xxqr_sumit_success));
		noCDialog.setContext(Html.fromHtml(getResources().getString(
				R.string.zhuhaihaoxing_fwyy_xxqr_sumit_success_content)));
		noCDialog.setDClick(successDClick);
		noCDialog.show();
	}

	private void showFailDialog(String failTiel, String failMessage) throws Exception {
		noCDialog.show();
		noCDialog.setValue(failMessage,
				getResources().getString(R.string.zhuhaihaoxing_fwyy_xxqr_sumit_fail));
		// A null title keeps whatever title the dialog already had.
		if (failTiel != null) {
			noCDialog.setTitle(failTiel);
		}
		noCDialog.setDClick(failDialogClick);
		noCDialog.show();
	}

	private void initnDialog() {
		// The dialog is created only once. If construction throws, noCDialog stays null, and later
		// show calls throw exceptions that their callers catch.
		if (noCDialog == null) {
			try {
				noCDialog = new NoticeClickDialog(this, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
