package com.tordalix.ZHHX.PortNavigation.menu2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.tordalix.ZHHX.R;

/**
 * The choices of the port screens' drop-downs: shop types (name, value sent as Type, point = the
 * marker drawable) and distances (name, value in metres sent as Distance or compared to a
 * station's distance). The five distances follow Utils.MAP_FLOAT's five zoom levels.
 */
public class PortSpinnerAdapter {

	private static final String[][] TYPES = { { "全部", "0" }, { "餐饮", "1" }, { "住宿", "2" },
			{ "购物", "3" }, { "娱乐", "4" }, { "服务", "5" } };
	private static final String[][] DISTANCES = { { "500米", "500" }, { "1公里", "1000" },
			{ "2公里", "2000" }, { "3公里", "3000" }, { "5公里", "5000" } };

	public static List<HashMap<String, String>> initType() {
		List<HashMap<String, String>> list = list(TYPES);
		for (HashMap<String, String> map : list) {
			map.put("point", String.valueOf(R.drawable.port_shop_point));
		}
		return list;
	}

	public static List<HashMap<String, String>> initDistance() {
		return list(DISTANCES);
	}

	public static List<HashMap<String, String>> initDistance1() {
		return list(DISTANCES);
	}

	private static List<HashMap<String, String>> list(String[][] rows) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String[] row : rows) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", row[0]);
			map.put("value", row[1]);
			list.add(map);
		}
		return list;
	}
}
