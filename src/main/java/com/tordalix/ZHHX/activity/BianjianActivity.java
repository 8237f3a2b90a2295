/*
 * Menu screen of five rows. The first four open JiaojingListActivity with "main" set to "bianjian"
 * and a type of 1 to 4 telling which row was chosen. The fifth opens FrontierInspectionActivity
 * with no extras.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class BianjianActivity extends BaseActivity {
	private RelativeLayout rl1, rl2, rl3, rl4, rl5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bianjing);
		setTitle("边检通关信息");
		assignViews();
	}

	private void assignViews() {
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);

		rl1.setOnClickListener(onClickListener);
		rl2.setOnClickListener(onClickListener);
		rl3.setOnClickListener(onClickListener);
		rl4.setOnClickListener(onClickListener);
		rl5.setOnClickListener(onClickListener);
	}

	/**
	 * Built as a field initializer, so it exists before onCreate calls assignViews, and one
	 * instance serves all five rows.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh bundle is made on each tap; the rl5 case does not use it.
			Bundle bundle = new Bundle();
			bundle.putString("main", "bianjian");
			switch (v.getId()) {
			case R.id.rl1:
				bundle.putInt("type", 1);
				openActivity(JiaojingListActivity.class, bundle);
				break;
			case R.id.rl2:
				bundle.putInt("type", 2);
				openActivity(JiaojingListActivity.class, bundle);
				break;
			case R.id.rl3:
				bundle.putInt("type", 3);
				openActivity(JiaojingListActivity.class, bundle);
				break;
			case R.id.rl4:
				bundle.putInt("type", 4);
				openActivity(JiaojingListActivity.class, bundle);
				break;
			case R.id.rl5:
				openActivity(FrontierInspectionActivity.class);
				break;
			default:
				break;
			}

		}

	};
}
