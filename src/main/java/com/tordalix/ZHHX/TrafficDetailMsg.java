/*
 * Shows one traffic news item. It inflates the detail layout, sets the title text and hides the
 * favorite button. It then fills the name, description and time views from a string map passed in
 * the intent extra "dataMap" under TITLE, DESC and DATETIME. If the extra is absent, the views
 * keep their layout defaults.
 */
package com.tordalix.ZHHX;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class TrafficDetailMsg extends M1Activity {

	private TextView textName, textDesc, textTime;

	private HashMap<String, String> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_3_1);
		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("交通新闻");
		ImageView favoriteButton = (ImageView) findViewById(R.id.btn_title_favorite);
		favoriteButton.setVisibility(View.GONE);
		textName = (TextView) findViewById(R.id.text_name);
		textDesc = (TextView) findViewById(R.id.text_desc);
		textTime = (TextView) findViewById(R.id.text_time);

		Intent it = getIntent();
		// Unchecked cast: the extra must be a HashMap of strings, or this line throws
		// ClassCastException.
		map = (HashMap<String, String>) (it
				.getSerializableExtra("dataMap"));
		if (map != null) {
			textName.setText(map.get("TITLE"));
			// DESC is parsed twice. The first pass turns escaped entities such as &lt;b&gt; into
			// literal markup text, and the second renders that markup as styled text.
			textDesc.setText(Html.fromHtml(Html.fromHtml(map.get("DESC"))
					.toString()));
			textTime.setText(map.get("DATETIME"));
		}

	}

}
