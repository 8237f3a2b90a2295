package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Backend.reply;

/**
 * The places around a point (NearPoi/*) on the store's table "route_places" (seed rows in
 * standin/route.json): rows of a kind (bike, parking, gas, autoservice) with name, address,
 * x (longitude), y (latitude), capacity, available, telephone, price, contact. Each method gives the places of its kind within the
 * distance asked, nearest first.
 */
class RouteApi {
    /** Radius of the car parks suggested near a route's destination, in metres. */
    static final double SUGGEST_RADIUS = 1000;

    static void register(final Backend b) {
        b.store.seed("/standin/route.json");
        near(b, "NearPoi/nearBike", "bike");
        near(b, "NearPoi/nearParking", "parking");
        near(b, "NearPoi/nearGasStation", "gas");
        near(b, "NearPoi/nearAutoService", "autoservice");
        b.json("NearPoi/getSuggestNearParking", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                return places(b.store, "parking", p.get("lng"), p.get("lat"), SUGGEST_RADIUS);
            }
        });
    }

    private static void near(Backend b, String api, final String kind) {
        final Store s = b.store;
        b.json(api, new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                double dis;
                try {
                    dis = Double.parseDouble(p.get("dis"));
                } catch (RuntimeException e) {
                    return reply(false, "参数错误", null);
                }
                return places(s, kind, p.get("lng"), p.get("lat"), dis);
            }
        });
    }

    private static Map<String, Object> places(Store s, String kind, String lng, String lat, double radius) {
        final double x, y;
        try {
            x = Double.parseDouble(lng);
            y = Double.parseDouble(lat);
        } catch (RuntimeException e) {
            return reply(false, "位置参数错误", null);
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : s.table("route_places").toJavaList(JSONObject.class)) {
            if (kind.equals(row.getString("kind")) && metres(x, y, row) <= radius) {
                found.add(row);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject c) {
                return Double.compare(metres(x, y, a), metres(x, y, c));
            }
        });
        return reply(true, "", found);
    }

    /** Great-circle distance from (lng, lat) to the row's x, y. */
    static double metres(double lng, double lat, JSONObject row) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(row.getDoubleValue("y"));
        double dLa = la2 - la1, dLo = Math.toRadians(row.getDoubleValue("x") - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
