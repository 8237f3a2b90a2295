package com.amap.api.services.busline;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Stand-in for the AMap search SDK's BusLineItem: one bus line of the sample city data. */
public class BusLineItem {
    private final JSONObject line;
    private final List<BusStationItem> stations = new ArrayList<BusStationItem>();
    private String originating;
    private String terminal;

    /** Built from a line entry of the data file. */
    public BusLineItem(JSONObject line) {
        this.line = line;
        originating = line.getString("start");
        terminal = line.getString("end");
        for (Object id : line.getJSONArray("stations")) {
            stations.add(new BusStationItem(CityData.station((String) id)));
        }
    }

    public String getBusLineId() {
        return line.getString("id");
    }

    public String getBusLineName() {
        return line.getString("name");
    }

    public List<BusStationItem> getBusStations() {
        return stations;
    }

    /** The line's course: its stations in order. */
    public List<LatLonPoint> getDirectionsCoordinates() {
        // Only station points are given, so the legs between them are straight, unlike the SDK,
        // which returns the line's drawn course.
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (BusStationItem s : stations) {
            points.add(s.getLatLonPoint());
        }
        return points;
    }

    public Date getFirstBusTime() {
        return time("first");
    }

    public Date getLastBusTime() {
        return time("last");
    }

    private Date time(String key) {
        try {
            return new SimpleDateFormat("HH:mm").parse(line.getString(key));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public float getTotalPrice() {
        return line.getFloatValue("price");
    }

    public String getOriginatingStation() {
        return originating;
    }

    public void setOriginatingStation(String name) {
        originating = name;
    }

    public String getTerminalStation() {
        return terminal;
    }

    public void setTerminalStation(String name) {
        terminal = name;
    }
}
