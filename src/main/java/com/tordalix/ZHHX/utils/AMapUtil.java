package com.tordalix.ZHHX.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.tordalix.ZHHX.R;

import java.util.ArrayList;
import java.util.List;

/** Conversions and texts for AMap points, paths and steps. */
public class AMapUtil {

	/** Whether the map is there to draw on; tells the user when it is not. */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			Toast.makeText(context, "地图未准备好", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> points) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		for (LatLonPoint point : points) {
			lineShapes.add(convertToLatLng(point));
		}
		return lineShapes;
	}

	/** The bus lines of a plan joined by "→", each without its "(a--b)" direction. */
	public static String getBusPathTitle(BusPath busPath) {
		if (busPath == null) {
			return "";
		}
		StringBuilder title = new StringBuilder();
		for (BusStep step : busPath.getSteps()) {
			if (step.getBusLine() == null) {
				continue;
			}
			String name = step.getBusLine().getBusLineName();
			int bracket = name.indexOf('(');
			title.append(title.length() == 0 ? "" : " → ").append(bracket > 0 ? name.substring(0, bracket) : name);
		}
		return title.toString();
	}

	/** Metres as "850米" or "1.2公里". */
	public static String getFriendlyLength(int lenMeter) {
		if (lenMeter >= 1000) {
			return Math.round(lenMeter / 100.0) / 10.0 + "公里";
		}
		return lenMeter + "米";
	}

	/** The turn icon for a step's action. */
	public static int getDriveActionID(String actionName) {
		if (actionName == null || actionName.isEmpty()) {
			return R.mipmap.dir3;
		}
		if (actionName.contains("左")) {
			return R.mipmap.dir2;
		}
		if (actionName.contains("右")) {
			return R.mipmap.dir1;
		}
		return R.mipmap.dir3;
	}
}
