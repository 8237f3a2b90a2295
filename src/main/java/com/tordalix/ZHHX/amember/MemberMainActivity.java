/*
 * Member hall screen. Each time it starts, it checks the application's login flag and either asks
 * the guest to log in or shows the member's name. menuClick routes row taps to the profile edit,
 * password change, favorites and order list screens. It also logs out by notifying the server,
 * clearing the stored login flag, deleting the local member record and popping every activity.
 * Views are looked up once in initView from onCreate, so onStart depends on onCreate having run
 * first.
 */
package com.tordalix.ZHHX.amember;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.Bus.favorite.BusFavoriteMain;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.Ticket.MyOrderList;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;

/**
 * 会员界面
 * 
 * 
 */
public class MemberMainActivity extends M1Activity {

	LinearLayout line1, line2, line3, line4, line5, line6, line7, line8,
			line9;
	/**
	 * txt1 receives the member name in onStart.
	 */
	TextView txt1, txt3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_main);

		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("会员大厅");
		initView();
	}

	@Override
	protected void onStart() {
		// For a guest, both dialog buttons dismiss the dialog and pop this activity. The login
		// button first starts Login for a result with request code 96.
		if (!sysApplication.isLogin()) {
			AirUtils.showBuilder(context, "你尚未登录是否登录?",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.startResultActivity(context, null,
									Login.class, 96);
							AirUtils.alertDialog.dismiss();
							ScreenManager.getScreenManager().popActivity();
						}
					}, "登录", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
							ScreenManager.getScreenManager().popActivity();
						}
					}, "取消");
		} else {
			// This runs on every start, so the label is re-read from the current user bean each
			// time the screen comes back to the front.
			txt1.setText(sysApplication.getUserBean().getMEMBER_NAME());
		}
		super.onStart();
	}

	public void initView() {
		line1 = (LinearLayout) findViewById(R.id.line1);
		line6 = (LinearLayout) findViewById(R.id.line6);
		line7 = (LinearLayout) findViewById(R.id.line7);
		line9 = (LinearLayout) findViewById(R.id.line9);

		txt1 = (TextView) findViewById(R.id.txt1);
		txt3 = (TextView) findViewById(R.id.txt3);
	}

	public void menuClick(View view) {
		if (view.getId() == R.id.line1) {
			Utils.startActivity(context, MemberEditActivity.class);
		}if (view.getId() == R.id.line4) {
			Utils.startActivity(context, MemberEditPwdActivity.class);
		} else if (view.getId() == R.id.line6) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "我的收藏");
			Utils.startActivity(context, bundle, BusFavoriteMain.class);
		} else if (view.getId() == R.id.line9) {
			// The server-side logout notice is wrapped so that a failure there does not stop the
			// local logout steps below.
			try {
				new WebCallBackUtil(context, "注销", sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences settings = getSharedPreferences("ZHHX", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// The key ends up explicitly false rather than absent, so a later read of loginStatus
			// sees a stored false.
			editor.remove("loginStatus");
			editor.putBoolean("loginStatus", false);
			editor.commit();
			sysApplication.setLogin(false);

			// Reads the member number from the user bean, which is still populated at this point,
			// and passes it to MemberDb.delete.
			MemberDb db = new MemberDb(context);
			db.delete(sysApplication.getUserBean().getMEMBER_NO());

			// Runs only after the preferences, the in-memory flag and the database have been
			// cleared, so no screen survives with the old login.
			ScreenManager.getScreenManager().popAllActivity();
		} else if (view.getId() == R.id.line7) {
			Utils.startActivity(context, MyOrderList.class);
		}
	}
}
