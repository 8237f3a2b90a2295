package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.application.hightwayApplication;
import com.talvirio.android.hightway.widget.ViewGaoSuLuKuang;
import com.talvirio.android.hightway.widget.ViewPagerWithIndicatorTrafficInfor;
import com.talvirio.android.hightway.widget.ViewZuiXinLuKuang;

/**
 * The highway module's home: the highways with their events, and the latest events near the
 * user (only once the device knows where it is).
 */
public class ActivityHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_gao_lib);
		((TextView) findViewById(R.id.tvHeader)).setText("高速路况");
		ViewPagerWithIndicatorTrafficInfor pager = (ViewPagerWithIndicatorTrafficInfor) findViewById(R.id.vpGaoSuLuKuang);
		ViewGaoSuLuKuang roads = new ViewGaoSuLuKuang(this) {
		};
		pager.setViews("高速路况", roads);
		if (hightwayApplication.getInstance().getLocation() != null) {
			pager.setViews("最新路况", new ViewZuiXinLuKuang(this));
		}
		pager.initAdapter();
		roads.loadSoapData();
	}
}
