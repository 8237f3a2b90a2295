package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in internals shared by the AMap stand-ins: the sample city data (resource amap/city.json:
 * stations, bus lines, POIs and addresses), the geometry the answers are computed with, and the
 * main-thread delivery of search results.
 */
public final class CityData {
    /** Travel speeds in metres per second. */
    public static final double WALK_SPEED = 1.2;
    public static final double RIDE_SPEED = 4;
    public static final double BUS_SPEED = 6;
    public static final double DRIVE_SPEED = 10;

    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private static JSONObject data;

    private CityData() {
    }

    public static synchronized JSONObject get() {
        if (data == null) {
            try (InputStream in = CityData.class.getClassLoader().getResourceAsStream("amap/city.json")) {
                data = JSON.parseObject(in, JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    public static JSONArray list(String key) {
        return get().getJSONArray(key);
    }

    public static JSONObject station(String id) {
        for (JSONObject s : list("stations").toJavaList(JSONObject.class)) {
            if (s.getString("id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    public static LatLonPoint point(JSONObject o) {
        return new LatLonPoint(o.getDoubleValue("lat"), o.getDoubleValue("lng"));
    }

    /** The entries of a data list, nearest to the given point first. */
    public static List<JSONObject> nearest(String key, final double lat, final double lng) {
        List<JSONObject> all = list(key).toJavaList(JSONObject.class);
        Collections.sort(all, (a, b) -> Float.compare(
                distance(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng")),
                distance(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng"))));
        return all;
    }

    /** Great-circle distance in metres. */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return (float) (2 * 6371009 * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** Compass heading from a to b, e.g. "东北". */
    public static String heading(LatLonPoint a, LatLonPoint b) {
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = Math.toDegrees(Math.atan2(dx, b.getLatitude() - a.getLatitude()));
        return HEADINGS[(int) Math.round((deg + 360) / 45) % 8];
    }

    /** One page (the first page is 0) of a result list. */
    public static <T> ArrayList<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), Math.max(0, number) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Delivers a result on the main thread, as the real services do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
