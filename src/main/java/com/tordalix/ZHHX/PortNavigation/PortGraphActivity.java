package com.tordalix.ZHHX.PortNavigation;

import java.util.HashMap;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;

/**
 * The way out of ("out") or into ("in") one port: the port's crossing hours, their note and its
 * address, for the port named by PORT_NO.
 */
public class PortGraphActivity extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_graph);
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("name");
		boolean out = "out".equals(extras.getString("type"));
		((TextView) findViewById(R.id.text_title)).setText(name + (out ? " 出境" : " 入境"));
		StringBuilder text = new StringBuilder();
		for (HashMap<String, String> port : com.tordalix.ZHHX.utils.Utils.getPortList(context)) {
			if (port.get("portId").equals(extras.getString("PORT_NO"))) {
				text.append(out ? "出境" : "入境").append("通关时间：").append(port.get("times")).append('\n');
				if (port.get("timeNote") != null) {
					text.append(port.get("timeNote")).append('\n');
				}
				text.append("地址：").append(port.get("Address"));
			}
		}
		((TextView) findViewById(R.id.text_content)).setText(text);
	}
}
