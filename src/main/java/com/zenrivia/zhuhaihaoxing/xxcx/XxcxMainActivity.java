/*
 * Hosts four query panels, for vehicle information, licence points, licence details and traffic
 * violations, and runs a network query when a panel submits its form. Each query shows a spinner
 * and calls QueryService with a xUtils callback. On success, processCallback unwraps the JSON into
 * a model that is shown in a result dialog. Network failures and exceptions thrown while handling
 * a response both end in processCallbackFailure, which dismisses the spinner and shows the message
 * in a NoticeDialog. afterShown hides every panel other than the one just shown.
 */
package com.zenrivia.zhuhaihaoxing.xxcx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.model.ResultBeanString;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JdcxxResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JszjfResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JszxxResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JtwfResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.NoticeDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.model.CarInfo;
import com.zenrivia.zhuhaihaoxing.xxcx.model.DriverCardInfo;
import com.zenrivia.zhuhaihaoxing.xxcx.model.IllegalInfo;
import com.zenrivia.zhuhaihaoxing.xxcx.service.QueryService;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.IQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JdcxxQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JszjfQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JszxxQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.JtwfQueryView;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.OnShownListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Arrays;

public class XxcxMainActivity extends BaseActivity implements OnShownListener {
	private JdcxxQueryView jdcxxQueryView;// 机动车辆信息
	private JszjfQueryView jszjfQueryView;// 驾驶证积分
	private JszxxQueryView jszxxQueryView;// 驾驶证信息
	private JtwfQueryView jtwfQueryView;// 交通违法

	private QueryService queryService;

	/**
	 * If an instance is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities above
	 * it instead of stacking them under a new copy.
	 */
	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, XxcxMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_xxcx_main);

		// Views must be bound before the listeners below are attached, or each setter call would
		// hit a null field.
		bindViews();
		queryService = new QueryService();
		// The activity is the shown listener for all four panels, so afterShown receives whichever
		// panel was opened.
		jdcxxQueryView.setOnShownListener(this);
		jdcxxQueryView.setOnQueryListener(new JdcxxQueryView.OnQueryListener() {
			@Override
			public void onQuery(String carNo, String carType, String carChassist) {
				queryJdcxx(carNo, carType, carChassist);
			}
		});

		jszjfQueryView.setOnShownListener(this);
		jszjfQueryView.setOnQueryListener(new JszjfQueryView.OnQueryListener() {
			@Override
			public void onQuery(String carNo, String bzNo) {
				queryJszjf(carNo, bzNo);
			}
		});

		jszxxQueryView.setOnShownListener(this);
		jszxxQueryView.setOnQueryListener(new JszxxQueryView.OnQueryListener() {
			@Override
			public void onQuery(String carNo, String bzNo) {
				queryJszxx(carNo, bzNo);
			}
		});

		jtwfQueryView.setOnShownListener(this);
		jtwfQueryView.setOnQueryListener(new JtwfQueryView.OnQueryListener() {
			@Override
			public void onQuery(String carNo, String carType, String carChassist) {
				queryJtwf(carNo, carType, carChassist);
			}
		});
	}

	@Override
	public void afterShown(IQueryView view) {
		// Compares by reference: the panel passed in is left untouched and each of the other three
		// is hidden.
		if (jdcxxQueryView != view) {
			jdcxxQueryView.hide();
		}
		if (jszjfQueryView != view) {
			jszjfQueryView.hide();
		}
		if (jszxxQueryView != view) {
			jszxxQueryView.hide();
		}
		if (jtwfQueryView != view) {
			jtwfQueryView.hide();
		}
	}

	private void queryJdcxx(String carNo, String carType, String carChassist) {
		showSpinner();
		queryService.queryJdcxx(carNo, carType, carChassist,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						processCallbackFailure(error, message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// dismissSpinner runs first so the spinner is gone before a dialog opens.
						// Any exception here, including the not-found case, is rewrapped and sent
						// to onFailure so its message reaches a NoticeDialog.
						try {
							dismissSpinner();
							CarInfo car = processCallback(response,
									CarInfo.class);
							if (car == null) {
								throw new IllegalStateException("没有查询到该机动车的信息");
							}
							new JdcxxResultDialog(XxcxMainActivity.this, car)
									.show();
						} catch (Exception e) {
							onFailure(new HttpException(e.getMessage(), e),
									e.getMessage());
						}
					}
				});
	}

	private void queryJszjf(String carNo, String bzNo) {
		showSpinner();
		queryService.queryJsz(carNo, bzNo, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				processCallbackFailure(error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					dismissSpinner();
					DriverCardInfo card = processCallback(response, DriverCardInfo.class);
					if (card == null) {
						throw new IllegalStateException("没有查询到该驾驶证的数据");
					}
					new JszjfResultDialog(XxcxMainActivity.this, card).show();
				} catch (Exception e) {
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}
		});
	}

	private void queryJszxx(String carNo, String bzNo) {
		showSpinner();
		// Uses the same queryJsz request as queryJszjf; the two differ only in which result dialog
		// presents the DriverCardInfo.
		queryService.queryJsz(carNo, bzNo, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				processCallbackFailure(error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					dismissSpinner();
					DriverCardInfo card = processCallback(response,
							DriverCardInfo.class);
					if (card == null) {
						throw new IllegalStateException("没有查询到该驾驶证的数据");
					}
					new JszxxResultDialog(XxcxMainActivity.this, card).show();
				} catch (Exception e) {
					onFailure(new HttpException(e.getMessage(), e),
							e.getMessage());
				}
			}
		});
	}

	private void queryJtwf(String carNo, String carType, String carChassist) {
		showSpinner();
		queryService.queryWf(carNo, carType, carChassist,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						processCallbackFailure(error, message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							dismissSpinner();
							// Parsing into IllegalInfo[].class yields the violation array
							// directly; a null or empty array is reported as no violations rather
							// than shown as an empty dialog.
							IllegalInfo[] list = processCallback(response,
									IllegalInfo[].class);
							if (list == null || list.length == 0) {
								throw new IllegalStateException("该车没有违法数据");
							}
							new JtwfResultDialog(XxcxMainActivity.this, Arrays
									.asList(list)).show();
						} catch (Exception e) {
							onFailure(new HttpException(e.getMessage(), e),
									e.getMessage());
						}
					}
				});
	}

	/**
	 * 处理回调的json数据
	 * 
	 * @param response
	 * @param clazz
	 */
	private <T> T processCallback(ResponseInfo<String> response, Class<T> clazz)
			throws Exception {
		// A null response, any status other than 200, or an empty body fails before any parsing.
		if (response == null || response.statusCode != 200
				|| TextUtils.isEmpty(response.result)) {
			throw new IllegalStateException("网络查询失败");
		}

		Gson gson = new Gson();
		String res = response.result;
		System.out.println("res:" + res);
		// The body is parsed twice: first as a ResultBeanString envelope carrying a success flag
		// and message, then its getObjBean payload is parsed into the requested type.
		ResultBeanString resultBean = gson.fromJson(res, ResultBeanString.class);
		if (resultBean == null) {
			throw new IllegalStateException("网络查询失败");
		}
		if (!resultBean.isSuccess()) {
			// When the server reports failure, its own message becomes the exception text that
			// processCallbackFailure later shows.
			throw new IllegalStateException(resultBean.getMessage());
		}
		return gson.fromJson(resultBean.getObjBean(), clazz);
	}

	/**
	 * 回调失败时统一处理
	 * 
	 * @param error
	 * @param message
	 */
	private void processCallbackFailure(HttpException error, String message) {
		// Message precedence is the message argument, then the error's own message, then the fixed
		// network-error text; e.g. a rethrown "该车没有违法数据" arrives as message and is shown
		// unchanged.
		dismissSpinner();
		if (error != null) {
			error.printStackTrace();
			if (TextUtils.isEmpty(message)) {
				message = error.getMessage();
			}
		}
		if (TextUtils.isEmpty(message)) {
			message = "访问网络错误!";
		}

		new NoticeDialog(this, message).show();
	}

	/**
	 * Each id must belong to a view of the matching query type in zhuhaihaoxing_xxcx_main, or the
	 * cast throws when the activity is created.
	 */
	private void bindViews() {
		jdcxxQueryView = (JdcxxQueryView) findView(R.id.zhuhaihaoxing_xxcx_chv_jdcxx);
		jszjfQueryView = (JszjfQueryView) findView(R.id.zhuhaihaoxing_xxcx_chv_jszjf);
		jszxxQueryView = (JszxxQueryView) findView(R.id.zhuhaihaoxing_xxcx_chv_jszxx);
		jtwfQueryView = (JtwfQueryView) findView(R.id.zhuhaihaoxing_xxcx_chv_jtwf);
	}
}
