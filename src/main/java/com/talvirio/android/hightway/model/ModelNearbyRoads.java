package com.talvirio.android.hightway.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A highway near a position: its code and a point on it ("lng,lat"). */
public class ModelNearbyRoads {
	private String roadCode;
	private String coordinates;

	public String getRoadCode() {
		return roadCode;
	}

	public String getCoordinates() {
		return coordinates;
	}

	/** The roads of a getNearByNRoads reply ({"data": [{roadCode, coordinates}]}), or null. */
	public static List<ModelNearbyRoads> paserModelNearbyRoads(String json) {
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			List<ModelNearbyRoads> list = new ArrayList<ModelNearbyRoads>();
			for (int i = 0; i < data.length(); i++) {
				ModelNearbyRoads road = new ModelNearbyRoads();
				road.roadCode = data.getJSONObject(i).getString("roadCode");
				road.coordinates = data.getJSONObject(i).getString("coordinates");
				list.add(road);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
