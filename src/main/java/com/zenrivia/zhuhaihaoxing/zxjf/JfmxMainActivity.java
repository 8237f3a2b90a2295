/*
 * Looks up one ticket by the number passed in the launch intent, shows it as the only row of a
 * list, and lets the user pay it. onCreate binds the views and the pay button, creates the adapter
 * and then starts the query. A successful query puts the parsed ticket into the adapter, and the
 * pay button reads it back at position 0. Both requests unwrap the response through
 * processCallback. Any exception thrown while handling a response is passed to that callback's
 * onFailure, which hides the spinner and shows the message in a NoticeDialog.
 */
package com.zenrivia.zhuhaihaoxing.zxjf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.model.ResultBeanString;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.NoticeDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.service.QueryService;
import com.zenrivia.zhuhaihaoxing.zxjf.adapter.JfmxAdapter;
import com.zenrivia.zhuhaihaoxing.zxjf.model.TicketContent;

import java.util.Arrays;

public class JfmxMainActivity extends BaseActivity {

	private Button btnCxfd;
	private ListView lvContent;
	private JfmxAdapter adapter;
	private QueryService queryService = new QueryService();
	
	public static void launch(Context ctx, String ticketNum)
	{
		Intent intent = new Intent(ctx, JfmxMainActivity.class);
		intent.putExtra("ticketNum", ticketNum);
		// CLEAR_TOP removes any activities stacked above an existing instance of this screen
		// instead of piling up copies.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_zxjk_jfmx_main);
		bindViews();
		bindViewsEvent();
		// The adapter must exist before the query starts, because both the success callback and
		// the pay button use it.
		initListView();
		// A launch without the extra passes null here unchanged.
		queryFd(getIntent().getStringExtra("ticketNum"));
	}
	
	private void bindViews()
	{
		btnCxfd = (Button)findView(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_qrjf);
		lvContent = (ListView)findView(R.id.zhuhaihaoxing_zxjf_jfmx_lv_content);
	}
	
	private void bindViewsEvent()
	{
		btnCxfd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pays the ticket shown; before one is shown there is nothing to pay.
				TicketContent ticket = adapter.getDate(0);
				if (ticket != null) {
					payFd(ticket.getTicketNum());
				}
			}
		});
	}
	
	private void initListView()
	{
		adapter = new JfmxAdapter(this);
		lvContent.setAdapter(adapter);
	}

	private void queryFd(String ticketNum)
	{
		showSpinner();
		queryService.queryFd(ticketNum, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				processCallbackFailure(error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The spinner is dismissed before parsing so it also goes away when parsing
					// throws; onFailure dismisses it a second time.
					dismissSpinner();
					TicketContent ticket = processCallback(response, TicketContent.class);
					if (ticket == null) {
						// A missing payload parses to null; throwing turns it into a not-found
						// dialog instead of an empty list.
						throw new IllegalStateException("没有查询到该罚单");
					}
					// Wrapping the ticket as a one-element list means it always sits at index 0,
					// where the pay button looks for it.
					adapter.setList(Arrays.asList(ticket));
				} catch (Exception e) {
					// Parse and envelope errors take the same path as network failures, so every
					// error ends in the same dialog.
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}
		});
	}

	private void payFd(String ticketNum)
	{
		showSpinner();
		queryService.payFd(ticketNum, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				processCallbackFailure(error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					dismissSpinner();
					// The result is discarded; the call only serves to throw when the envelope
					// reports failure, so the success dialog appears only if nothing was thrown.
					processCallback(response, String.class);
					new NoticeDialog(JfmxMainActivity.this, "缴费成功").show();
				} catch (Exception e) {
					onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			}
		});
	}

	/**
	 * As the query screens read the server's envelope: a failure flag throws its message.
	 */
	private <T> T processCallback(ResponseInfo<String> response, Class<T> clazz) throws Exception
	{
		// A null response, any status other than 200, or an empty body all give the same generic
		// network-failure message.
		if (response == null || response.statusCode != 200 || TextUtils.isEmpty(response.result)) {
			throw new IllegalStateException("网络查询失败");
		}
		Gson gson = new Gson();
		ResultBeanString resultBean = gson.fromJson(response.result, ResultBeanString.class);
		if (resultBean == null) {
			throw new IllegalStateException("网络查询失败");
		}
		if (!resultBean.isSuccess()) {
			throw new IllegalStateException(resultBean.getMessage());
		}
		// The payload is JSON text that is parsed a second time into clazz; a null payload comes
		// back as null.
		return gson.fromJson(resultBean.getObjBean(), clazz);
	}

	private void processCallbackFailure(HttpException error, String message)
	{
		dismissSpinner();
		// The message comes from the callback first, then from the exception, and finally from a
		// fixed fallback text.
		if (TextUtils.isEmpty(message) && error != null) {
			message = error.getMessage();
		}
		if (TextUtils.isEmpty(message)) {
			message = "访问网络错误!";
		}
		new NoticeDialog(this, message).show();
	}
}
