/*
 * Shows one highway: the header and the start and end come from the launching intent's RoadName
 * and startEnd extras, then a getEventByRoadCode SOAP call runs off the main thread. The reply
 * decides the view: a SOAP object with resultList becomes event rows, a SOAP object without it
 * sets the no-events text, and anything else, such as a failed call, shows a short toast.
 */
package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.AdapterItemRoadInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import org.ksoap2.serialization.SoapObject;

/** One highway: its name, start and end, and the events on it now. */
public class ActivityRoadInfoDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_info_detail_gao_lib);
		((TextView) findViewById(R.id.tvHeader)).setText(getIntent().getStringExtra("RoadName"));
		((TextView) findViewById(R.id.tvRoadDest)).setText(getIntent().getStringExtra("startEnd"));
		// Declared final so the anonymous task's onPostExecute can still reach the list after
		// onCreate has returned.
		final ListView events = (ListView) findViewById(R.id.lvRoadEvents);
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// The server base is read from a system property, with a default. The execute
				// arguments are passed on in order as the call's arguments: credentials, 1000, 1,
				// the road code as text, and two empty strings. A missing RoadCode extra is sent
				// as "0".
				return UtilWebservice.getResponse("http://impl.services.biz.example/",
						System.getProperty("zhhx.server.tsp.speedway", "http://soap.speedway.example/tsp-api-jax-ws/")
								+ "SpeedWayServiceImplPort?wsdl",
						"getEventByRoadCode", params);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof SoapObject && ((SoapObject) result).hasProperty("resultList")) {
					events.setAdapter(new AdapterItemRoadInfo(ActivityRoadInfoDetail.this,
							UtilSoapObjectToModel.convertSoapObjToRoadEvent((SoapObject) result)));
				} else if (result instanceof SoapObject) {
					((TextView) findViewById(R.id.tvRoadEventsNone)).setText("该高速暂无路况事件");
				} else {
					Toast.makeText(ActivityRoadInfoDetail.this, "服务器繁忙，请稍候再试....", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(PubAuth.getModel(), 1000, 1, String.valueOf(getIntent().getIntExtra("RoadCode", 0)), "", "");
	}
}
