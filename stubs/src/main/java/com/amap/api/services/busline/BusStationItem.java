package com.amap.api.services.busline;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's BusStationItem: one station of the sample city data. */
public class BusStationItem {
    private final String id;
    private final String name;
    private final LatLonPoint point;

    /** Built from a station entry of the data file. */
    public BusStationItem(JSONObject station) {
        id = station.getString("id");
        name = station.getString("name");
        point = CityData.point(station);
    }

    public String getBusStationId() {
        return id;
    }

    public String getBusStationName() {
        return name;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The lines that stop here (left out of JSON, as they lead back to this station). */
    @JSONField(serialize = false)
    public List<BusLineItem> getBusLineItems() {
        List<BusLineItem> lines = new ArrayList<BusLineItem>();
        for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
            if (line.getJSONArray("stations").contains(id)) {
                lines.add(new BusLineItem(line));
            }
        }
        return lines;
    }
}
