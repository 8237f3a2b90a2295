/*
 * Home screen that stores the user's configuration when launched, routes six tap targets to
 * feature screens and runs a vehicle violation query. The embedded query view passes plate, type
 * and chassis to queryJtwf, which shows a spinner and calls the query service. On success,
 * processCallback unwraps the server's JSON envelope and the records appear in a dialog. Every
 * failure, including bad status, parse errors and empty results, goes through
 * processCallbackFailure, which hides the spinner and shows a notice.
 */
package com.zenrivia.zhuhaihaoxing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.bszn.BsznMainActivity;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;
import com.zenrivia.zhuhaihaoxing.fwyy.FwxyMainActivity;
import com.zenrivia.zhuhaihaoxing.model.ResultBeanString;
import com.zenrivia.zhuhaihaoxing.xxcx.XxcxMainActivity;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JtwfResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.NoticeDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.model.IllegalInfo;
import com.zenrivia.zhuhaihaoxing.xxcx.service.QueryService;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JtwfQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JtwfQueryViewNormal;
import com.zenrivia.zhuhaihaoxing.xxgg.XxggMainActivity;
import com.zenrivia.zhuhaihaoxing.zxjf.SrjfdhMainActivity;
import com.zenrivia.zhuhaihaoxing.zzdt.ZzdtMainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Arrays;

public class ZhuhaihaoxingMainActivity extends BaseActivity {
	/**
	 * 跳转至该主界面，并初始化用户配置信息
	 * @param jsz
	 * @param dabh
	 * @param cph
	 * @param fdj
	 * @param cartype
	 */
	public static void launch(Context ctx, String jsz, String dabh, String cph, String fdj, String cartype,String name,String identity,String phone) {
		// The user's details are stored before the screen is started.
		UserConfig.init(jsz, dabh, cph, fdj, cartype, name, identity, phone);

		Intent intent = new Intent(ctx, ZhuhaihaoxingMainActivity.class);
		// Any activities above an existing instance of this screen in the task are finished, so a
		// second home screen is not stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	/**
	 * Each handler only launches its feature screen; bindViews attaches them to the matching text
	 * views.
	 */
	public void onXxcxClick(View view) {
		XxcxMainActivity.launch(this);
	}

	public void onFwyyClick(View view) {
		FwxyMainActivity.launch(this);
	}

	public void onBsznClick(View view) {
		BsznMainActivity.launch(this);
	}

	public void onXxggClick(View view) {
		XxggMainActivity.launch(this);
	}

	public void onZzdtClick(View view) {
		ZzdtMainActivity.launch(this);
	}

	public void onZxjfClick(View view) {
		SrjfdhMainActivity.launch(this);
	}

	/**
	 * Query form whose listener feeds queryJtwf.
	 */
	private JtwfQueryViewNormal jqvnXxcx;
	private QueryService queryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_main);

		// Created before bindViews so the query listener has a service to call.
		queryService = new QueryService();

		bindViews();
	}

	private void bindViews() {
		jqvnXxcx = (JtwfQueryViewNormal) findViewById(R.id.zhuhaihaoxing_jqvn_wfcx);
		jqvnXxcx.setOnQueryListener(new JtwfQueryView.OnQueryListener() {
			@Override
			public void onQuery(String carNo, String carType, String carChassist) {
				queryJtwf(carNo, carType, carChassist);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_zxjf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZxjfClick(v);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_zzdt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZzdtClick(v);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_xxgg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onXxggClick(v);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_bszn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBsznClick(v);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_fwyy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFwyyClick(v);
			}
		});

		findViewById(R.id.zhuhaihaoxing_tv_xxcx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onXxcxClick(v);
			}
		});
	}

	/***************/
	/*** 查询违章 ***/
	/***************/

	private void queryJtwf(String carNo, String carType, String carChassist) {
		// The spinner is dismissed on both the success path and the failure path.
		showSpinner();
		queryService.queryWf(carNo, carType, carChassist, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				processCallbackFailure(exception, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// Dismissing first means exceptions thrown below cannot leave the spinner
					// showing; the failure path dismisses it a second time.
					dismissSpinner();
					IllegalInfo[] list = processCallback(response, IllegalInfo[].class);
					// An empty result is treated as an error, so the user sees a notice with this
					// message instead of an empty dialog.
					if (list == null || list.length == 0) {
						throw new IllegalStateException("该车没有违法数据");
					}
					new JtwfResultDialog(ZhuhaihaoxingMainActivity.this, Arrays.asList(list)).show();
				} catch (Exception e) {
					// Wraps any exception so errors on the success path reuse the failure
					// handling, with the exception message becoming the dialog text.
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}
		});
	}

	private <T> T processCallback(ResponseInfo<String> response, Class<T> clazz) throws Exception {
		// Rejects a null response, a status other than 200 or an empty body.
		if (response == null || response.statusCode != 200 || TextUtils.isEmpty(response.result)) {
			throw new IllegalStateException("网络查询失败");
		}
		Gson gson = new Gson();
		String res = response.result;
		System.out.println("res:"+res);
		// Parsing runs in two stages: the body is an envelope, and its getObjBean value is parsed
		// again into clazz.
		ResultBeanString resultBean = gson.fromJson(res, ResultBeanString.class);
		if (resultBean == null) {
			throw new IllegalStateException("网络查询失败");
		}
		if (!resultBean.isSuccess()) {
			// The server's own message becomes the notice text.
			throw new IllegalStateException(resultBean.getMessage());
		}
		return gson.fromJson(resultBean.getObjBean(), clazz);
	}

	private void processCallbackFailure(HttpException exception, String message) {
		dismissSpinner();
		if (exception != null) {
			exception.printStackTrace();
			// Message priority is the given message, then the exception's message, then the
			// default below; for example, a null message with an exception "timeout" shows
			// "timeout".
			if (TextUtils.isEmpty(message)) {
				message = exception.getMessage();
			}
		}
		if (TextUtils.isEmpty(message)) {
			message = "访问网络错误!";
		}
		NoticeDialog dialog = new NoticeDialog(this, message);
		dialog.show();
	}
}
