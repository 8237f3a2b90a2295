/*
 * Shows the guidance text for a reservation passed in the launching intent. On creation it reads
 * the reservation, fetches its guidance HTML on a background thread, then posts message 1 to the
 * handler, which renders it on the UI thread. The confirm button forwards the same reservation to
 * the next screen. The worker thread writes the reservation's guidance text, and the UI code reads
 * it.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;
import com.zenrivia.zhuhaihaoxing.fwyy.widget.HtmlTextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class BsznMainActivity extends BaseActivity {

	private Intent intent;
	private static final String INTENTSERRN = "serReservation";
	private ServiceReservation serReservation;

	private Button btnBreak;
	private Button btnRoger;
	private TextView tvTitle;
	private HtmlTextView tvContent;
	private WebView wvContent;

	public static void launch(Context ctx, ServiceReservation serReservation) {
		Intent intent = new Intent(ctx, BsznMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(INTENTSERRN, serReservation);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_bszn_main);

		bindViews();
		bindViewsEvent();
		getIntentDate();
	}

	private void bindViews() {
		btnBreak = (Button) findView(R.id.zhuhaihaoxing_fwyy_bszn_btn_back);
		btnRoger = (Button) findView(R.id.zhuhaihaoxing_fwyy_bszn_btn_roger);
		tvTitle = (TextView) findView(R.id.zhuhaihaoxing_fwyy_bszn_tv_title);
		tvContent = (HtmlTextView) findView(R.id.zhuhaihaoxing_fwyy_bszn_tv_content);
		wvContent = (WebView) findView(R.id.zhuhaihaoxing_fwyy_bszn_wv_content);
	}

	private void bindViewsEvent() {
		btnBreak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btnRoger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toXxtxActivity();
			}
		});
	}

	private void getIntentDate() {
		// The fetch starts only once: later calls, such as the one from the confirm button, skip
		// all of this because serReservation is already set.
		if (serReservation == null) {
			if (intent == null) {
				intent = getIntent();
			}
			if (intent != null && intent.getExtras().containsKey(INTENTSERRN)) {
				serReservation = (ServiceReservation) intent.getParcelableExtra(INTENTSERRN);
				// 在后台线程读取办事指南内容，完成后通知界面刷新
				new Thread() {
					@Override
					public void run() {
						HttpURLConnection conn = null;
						Scanner s = null;
						try {
							URL url = new URL(
									System.getProperty("zhhx.server.police", "http://203.0.113.10:10005/Zhuhaihaoxingjj/") + "content/reservation_toSelectReservationByCode.action?code="
											+ serReservation.getReservationKey());
							conn = (HttpURLConnection) url.openConnection();
							conn.connect();
							// The \A delimiter matches only at the start of input, so the whole
							// body comes back as one token and the loop appends just that token.
							s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
							String result = "";

							while (s.hasNext()) {
								result += s.next();
							}
							// The body nests JSON inside strings: resultBean holds a JSON string,
							// whose objBean holds another, whose beforeMone becomes the guidance
							// HTML. A network error or a missing key lands in the catch and leaves
							// that text unset.
							JSONObject json = new JSONObject(result);

							JSONObject bean = new JSONObject(json.getString("resultBean"));
							JSONObject objBean = new JSONObject(bean.getString("objBean"));
							String beforeMone = objBean.getString("beforeMone");
							serReservation.setReservationBszn(beforeMone);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (s != null) {
								s.close();
							}
							if (conn != null) {
								conn.disconnect();
							}
						}
						// This is sent after the finally block whether or not the fetch worked, so
						// initData always runs and chooses between showing the content and showing
						// an error toast.
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		}
	}

	/**
	 * The handler is created during activity construction on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (1 == msg.what) {
					initData();
				}
				break;
			}
		}
	};

	private void initData() {
		if (serReservation == null || serReservation.getReservationBszn() == null) {
			this.showLongToast(this,
					getResources().getString(R.string.zhuhaihaoxing_ywxz_bszn_init_error));
		} else {
			tvTitle.setText(serReservation.getReservationType());

			// 内容仅作展示，不启用JavaScript脚本，该接口可以返回对该WebView的WebSettings的实例。
			WebSettings webSettings = wvContent.getSettings();
			webSettings.setJavaScriptEnabled(false);
			// Colour 0 is fully transparent, and alpha 0 out of 255 hides the background drawable,
			// so the layout shows through.
			wvContent.setBackgroundColor(0); // 设置背景色
			wvContent.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
			wvContent.loadDataWithBaseURL(null, serReservation.getReservationBszn(), "text/html",
					"utf-8", null);

			tvContent.setHtmlFromString(serReservation.getReservationBszn(), false);
		}
	}

	private void toXxtxActivity() {
		getIntentDate();
		if (serReservation == null || serReservation.getReservationType() == null
				|| serReservation.getReservationType().equals("0")) {
			this.showLongToast(this,
					getResources().getString(R.string.zhuhaihaoxing_ywxz_bszn_init_error));
		} else {
			XxtxMainActivity.launch(this, serReservation);
		}
	}

}
