/*
 * Agreement screen with a single accept button that opens YwxzMainActivity. It keeps no state.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;

public class FwxyMainActivity extends BaseActivity {

	private Button btnAccept;

	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, FwxyMainActivity.class);
		// CLEAR_TOP removes any activities above an existing instance of this screen instead of
		// stacking a duplicate.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_fwyy_main);

		bindViews();
		bindViewsEvent();
	}

	private void bindViews() {
		btnAccept = (Button) findView(R.id.zhuhaihaoxing_fwyy_btn_accept);
	}

	private void bindViewsEvent() {
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YwxzMainActivity.launch(FwxyMainActivity.this);
			}
		});
	}
}
