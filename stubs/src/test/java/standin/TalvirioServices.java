/*
 * Registers SOAP handlers and two plain HTTP paths on a Backend, and each of them reads or writes
 * talvirio_* tables of the shared Store. Replies are hand-built XML: code() gives returnInfo, and
 * element() writes only the listed fields a row holds. page() slices rows by a one-based index and
 * a size, so index 2 and size 10 give rows 10 to 19, and a size that is not a number gives every
 * row. finDdxxByHdid picks fhbz in this order: hdztdm 3 or 4, the member's existing coupon, then
 * the coupon count reached. Only when none of these applies does it add a coupon row with a random
 * six-digit yzm.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The talvirio SOAP services (tsp-api-jax-ws) on the store's talvirio_* tables.
 * Business service: promotions (talvirio_promotions; hdztdm 1 running, 3 ended, 4 taken down;
 * hdzs coupons in all), the merchants taking part (talvirio_merchants, hdids), claiming a
 * promotion's coupon (talvirio_coupons, one per member and promotion, with a six-digit code;
 * ddzt 1 once used) and the member's coupons. Highway service: the highways (talvirio_highways,
 * each with a point "lng,lat" on it) as update data, the events on them (talvirio_road_events),
 * and the newest events near a position; the road-data server (/CLWGDE/index.php?/...): the n
 * highways nearest a position and the highway under it (within 1 km); merchant pictures under
 * /zhhx/shimages/ (a placeholder for each stored picture name). Arguments come by position (arg0 the auth, arg1 the
 * member's mobile, ...). Every reply carries returnInfo/returnCode ("0" success).
 */
public final class TalvirioServices {

    private static final Random RANDOM = new Random();

    private TalvirioServices() {
    }

    public static void register(final Backend b) {
        final Store store = b.store;
        b.soap("findHdxx", p -> ok("hdxxList", page(store.table("talvirio_promotions"), p.get("arg2"), p.get("arg3"),
                "hdxx", "hdid", "hdmc", "hdrn", "hdkssj", "hdjssj", "hdztdm", "hdzs")));
        b.soap("findGLHdxx", p -> {
            JSONObject ship = store.find("talvirio_merchants", "shid", p.get("arg2"));
            List<Object> rows = new ArrayList<Object>();
            for (Object o : store.table("talvirio_promotions")) {
                if (ship != null && ship.getJSONArray("hdids").contains(((JSONObject) o).getInteger("hdid"))) {
                    rows.add(o);
                }
            }
            return ok("hdxxList", page(rows, p.get("arg3"), p.get("arg4"),
                    "hdxx", "hdid", "hdmc", "hdrn", "hdkssj", "hdjssj", "hdztdm", "hdzs"));
        });
        b.soap("findShxx", p -> {
            List<Object> rows = new ArrayList<Object>();
            for (Object o : store.table("talvirio_merchants")) {
                if (((JSONObject) o).getJSONArray("hdids").contains(parse(p.get("arg2"), -1))) {
                    rows.add(o);
                }
            }
            return ok("shxxList", page(rows, p.get("arg6"), p.get("arg7"), "shxx", SHIP));
        });
        b.soap("findMerchantInfo", p -> {
            JSONObject ship = store.find("talvirio_merchants", "shid", p.get("arg2"));
            return ship == null ? code("1", "没有该商户") : code("0", "") + element("shxx", ship, SHIP);
        });
        b.soap("finDdxxByHdid", p -> {
            String mobile = p.get("arg1");
            JSONObject hd = store.find("talvirio_promotions", "hdid", p.get("arg2"));
            if (mobile == null || mobile.isEmpty() || hd == null) {
                return code("1", "参数错误");
            }
            JSONObject order = null;
            int taken = 0;
            for (Object o : store.table("talvirio_coupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("hdid").equals(hd.getString("hdid"))) {
                    taken++;
                    if (c.getString("mobile").equals(mobile)) {
                        order = c;
                    }
                }
            }
            String fhbz;
            if ("3".equals(hd.getString("hdztdm"))) {
                fhbz = "1";
            } else if ("4".equals(hd.getString("hdztdm"))) {
                fhbz = "2";
            } else if (order != null) {
                fhbz = "1".equals(order.getString("ddzt")) ? "4" : "5";
            } else if (taken >= hd.getIntValue("hdzs")) {
                fhbz = "3";
            } else {
                fhbz = "0";
                order = new JSONObject();
                order.put("ddid", store.table("talvirio_coupons").size() + 1);
                order.put("ddh", "YH" + System.currentTimeMillis());
                order.put("hdid", hd.getString("hdid"));
                order.put("mobile", mobile);
                order.put("yzm", String.format("%06d", RANDOM.nextInt(1000000)));
                order.put("ddzt", "0");
                order.put("lrsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.table("talvirio_coupons").add(order);
            }
            JSONObject row = order == null || !"0".equals(fhbz) ? new JSONObject() : coupon(store, order);
            row.put("fhbz", fhbz);
            row.put("hdid", hd.getString("hdid"));
            row.put("hdmc", hd.getString("hdmc"));
            row.put("hdjssj", hd.getString("hdjssj"));
            return code("0", "") + "<ddxxList>" + element("ddxx", row, ORDER) + "</ddxxList>";
        });
        b.soap("getNewVersion", p -> {
            JSONArray roads = new JSONArray();
            for (Object o : store.table("talvirio_highways")) {
                JSONObject r = (JSONObject) o;
                JSONObject road = new JSONObject();
                road.put("roadCode", r.getIntValue("roadCode"));
                road.put("roadName", r.getString("roadName"));
                road.put("startEnd", r.getString("startEnd"));
                roads.add(road);
            }
            return "1".equals(p.get("arg1")) ? code("0", "") + "<updateData>" + Backend.xml(roads.toJSONString())
                    + "</updateData>" : code("1", "没有该类数据");
        });
        b.soap("getEventByRoadCode", p -> {
            List<Object> rows = new ArrayList<Object>();
            for (Object o : store.table("talvirio_road_events")) {
                String road = p.get("arg3");
                if (road == null || road.isEmpty() || road.equals(((JSONObject) o).getString("roadCode"))) {
                    rows.add(o);
                }
            }
            return ok("resultList", page(rows, p.get("arg2"), p.get("arg1"), "event", EVENT));
        });
        b.soap("getRollingEventByPage", p -> {
            double lng = Double.parseDouble(p.get("arg1"));
            double lat = Double.parseDouble(p.get("arg2"));
            List<Object> rows = new ArrayList<Object>();
            for (Object o : store.table("talvirio_road_events")) {
                JSONObject e = (JSONObject) o;
                if (km(lng, lat, e.getDoubleValue("lng"), e.getDoubleValue("lat")) <= NEAR_KM) {
                    rows.add(e);
                }
            }
            rows.sort((x, y) -> ((JSONObject) y).getString("happenTime").compareTo(((JSONObject) x).getString("happenTime")));
            return code("0", "") + "<pageInfo><currentPage>" + parse(p.get("arg3"), 1) + "</currentPage><recordCount>"
                    + rows.size() + "</recordCount></pageInfo>" + (rows.isEmpty() ? ""
                    : "<reList>" + page(rows, p.get("arg3"), p.get("arg4"), "event", EVENT) + "</reList>");
        });
        b.plain("/CLWGDE/index.php", ex -> {
            JSONObject q = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            double lng = q.getDoubleValue("lng");
            double lat = q.getDoubleValue("lat");
            List<Object> roads = new ArrayList<Object>(store.table("talvirio_highways"));
            roads.sort((x, y) -> Double.compare(km(lng, lat, (JSONObject) x), km(lng, lat, (JSONObject) y)));
            JSONObject reply = new JSONObject();
            if (ex.getRequestURI().getRawQuery().endsWith("getNearByNRoads")) {
                JSONArray data = new JSONArray();
                for (int i = 0; i < Math.min(q.getIntValue("n"), roads.size()); i++) {
                    JSONObject r = (JSONObject) roads.get(i);
                    JSONObject near = new JSONObject();
                    near.put("roadCode", r.getString("roadCode"));
                    near.put("coordinates", r.getString("coordinates"));
                    data.add(near);
                }
                reply.put("data", data);
            } else {
                JSONObject r = roads.isEmpty() ? null : (JSONObject) roads.get(0);
                reply.put("roadCode", r != null && km(lng, lat, r) <= 1 ? r.getIntValue("roadCode") : 0);
            }
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        b.plain("/zhhx/shimages/", ex -> { // a merchant's picture: a plain placeholder for each stored name
            String name = ex.getRequestURI().getPath().substring("/zhhx/shimages/".length());
            if (name.isEmpty() || store.find("talvirio_merchants", "shtp", name) == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        b.soap("finMyDdxx", p -> {
            List<Object> rows = new ArrayList<Object>();
            for (Object o : store.table("talvirio_coupons")) {
                if (((JSONObject) o).getString("mobile").equals(p.get("arg1"))) {
                    rows.add(coupon(store, (JSONObject) o));
                }
            }
            return ok("ddxxList", page(rows, p.get("arg2"), p.get("arg3"), "ddxx", ORDER));
        });
    }

    /** How far from the user the latest events reach. */
    static final double NEAR_KM = 50;
    static final String[] EVENT = {"roadCode", "eventType", "eventTitle", "happenTime", "messageContent"};

    /** Great-circle distance in km. */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Distance in km to the road's point ("lng,lat"). */
    static double km(double lng, double lat, JSONObject road) {
        String[] c = road.getString("coordinates").split(",");
        return km(lng, lat, Double.parseDouble(c[0]), Double.parseDouble(c[1]));
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static final String[] SHIP = {"shid", "shmc", "shdz", "shtp", "lxdh", "shjj", "jd", "wd", "shlxmc"};
    static final String[] ORDER = {"ddid", "ddh", "fhbz", "hdid", "hdmc", "hdms", "hdkssj", "hdjssj", "hdztdm",
            "yzm", "ddzt", "lrsj"};

    /** A coupon with its promotion's name, times, description and status. */
    private static JSONObject coupon(Store store, JSONObject order) {
        JSONObject row = new JSONObject(order);
        JSONObject hd = store.find("talvirio_promotions", "hdid", order.getString("hdid"));
        row.put("hdmc", hd.getString("hdmc"));
        row.put("hdms", hd.getString("hdrn"));
        row.put("hdkssj", hd.getString("hdkssj"));
        row.put("hdjssj", hd.getString("hdjssj"));
        row.put("hdztdm", hd.getString("hdztdm"));
        return row;
    }

    static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The page's rows, each as an element of the given name; all rows without paging values. */
    static String page(List<Object> rows, String pageIndex, String pageSize, String name, String... fields) {
        int size = parse(pageSize, rows.size());
        int from = (parse(pageIndex, 1) - 1) * size;
        StringBuilder s = new StringBuilder();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            s.append(element(name, (JSONObject) rows.get(i), fields));
        }
        return s.toString();
    }

    static String element(String name, JSONObject row, String... fields) {
        StringBuilder s = new StringBuilder("<" + name + ">");
        for (String f : fields) {
            if (row.get(f) != null) {
                s.append('<').append(f).append('>').append(Backend.xml(row.getString(f))).append("</").append(f).append('>');
            }
        }
        return s.append("</").append(name).append('>').toString();
    }

    static String code(String code, String msg) {
        return "<returnInfo><returnCode>" + code + "</returnCode><returnMsg>" + Backend.xml(msg)
                + "</returnMsg></returnInfo>";
    }

    /** Success with the list (absent when empty, as the service leaves it out). */
    static String ok(String list, String items) {
        return code("0", "") + (items.isEmpty() ? "" : "<" + list + ">" + items + "</" + list + ">");
    }

}
