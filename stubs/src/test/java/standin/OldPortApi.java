package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Endpoints of the old generation's ports, border crossing and road conditions, on the store (seed rows in standin/old_port.json):
 * crossing times, shops near a port with their coupons and comments (JSON), border service information, guides, FAQ and laws
 * (OLTP XML), crossing and road event reports (kept in port_reports and road_events), nearby roads and road speeds (JSON),
 * traffic diagrams (JSON). Pictures (/oldport/img/), the WMS road image (/geoserver/wms/) and the border camera stills
 * (/psp/pspmonitor/CamCapture/) are plain placeholder pictures. Bus stops near a port come from OldBusApi's getStationByAround.
 */
class OldPortApi {

    static void register(Backend b) {
        b.store.seed("/standin/old_port.json");
        final Store s = b.store;
        final String img = b.url() + "/oldport/img/";
        // port hub: crossing times per port, walk and car pictures
        b.soap("getContent", p -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : rows(s, "port_content")) {
                if (r.getString("key").equals(p.get("key"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("name", r.getString("name"));
                    o.put("walk", img + r.getString("walk"));
                    o.put("car", img + r.getString("car"));
                    list.add(o);
                }
            }
            return Backend.xml(list.toJSONString());
        });
        // shops and services near a port
        b.soap("GetTcrpCorpInfo", p -> {
            if (!pos(p)) {
                return corpReply("验证失败", null);
            }
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (JSONObject c : rows(s, "port_corps")) {
                if (("0".equals(p.get("Type")) || c.getString("Type").equals(p.get("Type")))
                        && distance(c.getDoubleValue("Latitude"), c.getDoubleValue("Longitude"), p.get("latY"), p.get("lngX"))
                        <= Double.parseDouble(p.get("Distance"))) {
                    near.add(corp(c, img));
                }
            }
            near.sort((x, y) -> Double.compare(distance(x.getDoubleValue("Latitude"), x.getDoubleValue("Longitude"), p.get("latY"), p.get("lngX")),
                    distance(y.getDoubleValue("Latitude"), y.getDoubleValue("Longitude"), p.get("latY"), p.get("lngX"))));
            if ("1".equals(p.get("IsPage"))) {
                int size = Integer.parseInt(p.get("PageSize"));
                int from = Math.min(near.size(), (Integer.parseInt(p.get("PageNum")) - 1) * size);
                near = near.subList(from, Math.min(near.size(), from + size));
            }
            if (near.isEmpty()) {
                return corpReply("附近没有找到商家", null);
            }
            JSONObject corps = new JSONObject();
            corps.put("TcrpCorp", near.size() == 1 ? near.get(0) : near); // one record comes as an object
            return corpReply("查询成功", corps);
        });
        b.soap("GetTcrpCorpDetail", p -> {
            JSONObject c = s.find("port_corps", "Id", p.get("CorpId"));
            JSONObject result = new JSONObject(true);
            result.put("ReturnCode", pos(p) && c != null ? "0" : "1");
            if (pos(p) && c != null) {
                JSONObject corps = new JSONObject();
                corps.put("TcrpCorp", corp(c, img));
                result.put("TcrpCorps", corps);
            }
            return response(result);
        });
        b.soap("GetTcrpCorpCoupons", p -> items(s, p, "port_coupons", "Coupons", "Coupon", img));
        b.soap("GetTcrpCorpComments", p -> items(s, p, "port_comments", "Comments", "Comment", img));
        // border service information, guides, FAQ, laws: OLTP XML with one DETAIL per row
        b.soap("ExitEntryInfoFindII", p -> oltp(s, "port_exitentry", tag(p.get("xmlDoc"), "TYPE_ID"), img));
        b.soap("ExitEntryInfoFind", p -> oltp(s, "port_exitentry", tag(p.get("xmlDoc"), "TYPE_ID"), img));
        b.soap("ExitEntryGuideFind", p -> oltp(s, "port_guides", tag(p.get("xmlDoc"), "TYPE_ID"), img));
        b.soap("CommonFAQFind", p -> oltp(s, "port_faq", tag(p.get("xmlDoc"), "TYPE_ID"), img));
        b.soap("PolicyLawFindII", p -> oltp(s, "port_laws", tag(p.get("xmlDoc"), "TYPE_ID"), img));
        // crossing status report
        b.soap("PostCustomsTrackerDataII", p -> {
            if (empty(p.get("MemberId")) || s.find("old_core_members", "MEMBER_NO", p.get("MemberId")) == null) {
                return head("1", "请先登录");
            }
            if (empty(p.get("Juncture_Name")) || !p.getOrDefault("Pass_Status", "").matches("[123]")) {
                return head("1", "请选择口岸和通关状况");
            }
            s.table("port_reports").add(new JSONObject(new java.util.LinkedHashMap<String, Object>(p)));
            return head("0", "提交成功");
        });
        // roads near a point (X lng, Y lat, Radius metres) or with sections in a box (LX LY RX RY)
        b.soap("QueryNearbyRoads", p -> {
            JSONArray roads = new JSONArray();
            boolean box = empty(p.get("Radius"));
            for (JSONObject r : rows(s, "road_roads")) {
                if (!empty(p.get("RoadLevel")) && !p.get("RoadLevel").equals(r.getString("Level"))) {
                    continue;
                }
                JSONArray sections = new JSONArray();
                for (Object o : r.getJSONArray("Section")) {
                    JSONObject sec = (JSONObject) o;
                    for (double[] pt : points(sec.getString("WKT"))) {
                        if (box ? pt[0] >= Math.min(num(p, "LX"), num(p, "RX")) && pt[0] <= Math.max(num(p, "LX"), num(p, "RX")) && pt[1] >= Math.min(num(p, "LY"), num(p, "RY"))
                                && pt[1] <= Math.max(num(p, "LY"), num(p, "RY"))
                                : distance(pt[1], pt[0], p.get("Y"), p.get("X")) <= num(p, "Radius")) {
                            sections.add(sec);
                            break;
                        }
                    }
                }
                if (!sections.isEmpty()) {
                    JSONObject road = road(r);
                    if (box) {
                        road.put("Section", sections.size() == 1 ? sections.get(0) : sections);
                    }
                    roads.add(road);
                }
            }
            JSONObject resp = new JSONObject();
            resp.put("Road", roads);
            JSONObject reply = new JSONObject();
            reply.put("QueryNearbyRoadsResp", resp);
            return Backend.xml(reply.toJSONString());
        });
        // speeds of the roads with these codes (roadInfo.ROAD_ID), each direction with its sections
        b.soap("GetRoadList", p -> {
            List<String> codes = java.util.Arrays.asList(p.getOrDefault("RoadCode", "").split(","));
            JSONArray roads = new JSONArray();
            for (JSONObject r : rows(s, "road_roads")) {
                if (codes.contains(r.getString("RoadCode"))) {
                    JSONObject road = road(r);
                    JSONArray sec = r.getJSONArray("Section");
                    road.put("Section", sec.size() == 1 ? sec.get(0) : sec);
                    roads.add(road);
                }
            }
            JSONObject resp = new JSONObject();
            resp.put("Road", roads.size() == 1 ? roads.get(0) : roads);
            JSONObject reply = new JSONObject();
            reply.put("GetRoadListResp", resp);
            return Backend.xml(reply.toJSONString());
        });
        b.soap("getDiagramByCity2Json", p -> {
            JSONObject info = new JSONObject(true);
            JSONArray data = new JSONArray();
            if (empty(p.get("opCode")) || empty(p.get("signature"))) {
                info.put("returnCode", "1");
                info.put("returnMsg", "签名错误");
            } else {
                info.put("returnCode", "0");
                info.put("returnMsg", "成功");
                for (JSONObject d : rows(s, "road_diagrams")) {
                    if (d.getString("cityCode").equals(p.get("cityCode"))) {
                        JSONObject o = new JSONObject(true);
                        for (String k : new String[] {"DiagramCode", "DiagramName", "DiagramFilename", "updatetime"}) {
                            o.put(k, d.getString(k));
                        }
                        o.put("DiagramUrl", img + d.getString("DiagramFilename"));
                        o.put("DiagramSubUrl", img + "sub_" + d.getString("DiagramFilename"));
                        data.add(o);
                    }
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("returnInfo", info);
            reply.put("data", data);
            return Backend.xml(reply.toJSONString());
        });
        // road event report
        b.soap("PostEventTrackerData", p -> {
            if (empty(p.get("MemberId")) || s.find("old_core_members", "MEMBER_NO", p.get("MemberId")) == null) {
                return head("1", "请先登录");
            }
            if (!p.getOrDefault("Even_Type", "").matches("[1-7]")) {
                return head("1", "请选择事件类型");
            }
            if (empty(p.get("Status"))) {
                return head("1", "请输入道路名称");
            }
            s.table("road_events").add(new JSONObject(new java.util.LinkedHashMap<String, Object>(p)));
            return head("0", "提交成功");
        });
        // pictures: server images, the WMS road image (of the size asked), border camera stills
        b.plain("/oldport/img/", ex -> picture(ex, 64, 48, ex.getRequestURI().getPath(), 0xFF));
        b.plain("/geoserver/wms/", ex -> {
            String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            // Unlike a WMS GetMap, which draws the requested LAYERS over the requested BBOX in the
            // requested FORMAT, this stub reads only WIDTH and HEIGHT from the query. Each is
            // capped at 1024 and defaults to 256 when absent. The stub always returns one flat,
            // half-transparent PNG whose colour comes from the hash of the raw query string.
            picture(ex, (int) Math.min(1024, query(q, "WIDTH", 256)), (int) Math.min(1024, query(q, "HEIGHT", 256)), q, 0x80);
        });
        b.plain("/psp/pspmonitor/CamCapture/", ex -> picture(ex, 64, 48, ex.getRequestURI().getPath(), 0xFF));
    }

    private static List<JSONObject> rows(Store s, String table) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : s.table(table)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double num(Map<String, String> p, String k) {
        return Double.parseDouble(p.get(k));
    }

    /** The merchant account the shop services know (utils.Utils.PosNO/Verifycode). */
    private static boolean pos(Map<String, String> p) {
        return "000000000888".equals(p.get("PosNO")) && "123456".equals(p.get("Verifycode"));
    }

    /** Response.Response.Result as the shop services wrap it. */
    private static String response(JSONObject result) {
        JSONObject inner = new JSONObject();
        inner.put("Result", result);
        JSONObject outer = new JSONObject();
        outer.put("Response", inner);
        JSONObject reply = new JSONObject();
        reply.put("Response", outer);
        return Backend.xml(reply.toJSONString());
    }

    private static String corpReply(String message, JSONObject corps) {
        JSONObject result = new JSONObject(true);
        result.put("Message", message);
        if (corps != null) {
            result.put("TcrpCorps", corps);
        }
        return response(result);
    }

    /** A shop row with its pictures as addresses. */
    private static JSONObject corp(JSONObject c, String img) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        for (String k : new String[] {"Pics", "Pic1", "Pic2", "Pic3", "Pic4"}) {
            o.put(k, img + c.getString(k));
        }
        return o;
    }

    /** A shop's coupons or comments; none gives a Result without the list. */
    private static String items(Store s, Map<String, String> p, String table, String list, String item, String img) {
        JSONArray found = new JSONArray();
        for (JSONObject r : rows(s, table)) {
            if (r.getString("CorpId").equals(p.get("CorpId"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(r);
                o.remove("CorpId");
                for (String k : new String[] {"PicB", "PicM", "PicS"}) {
                    if (o.containsKey(k)) {
                        o.put(k, img + o.getString(k));
                    }
                }
                found.add(o);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("ReturnCode", pos(p) ? "0" : "1");
        if (pos(p) && !found.isEmpty()) {
            JSONObject l = new JSONObject();
            l.put(item, found.size() == 1 ? found.get(0) : found); // one record comes as an object
            result.put(list, l);
        }
        return response(result);
    }

    private static String head(String status, String message) {
        return Backend.xml("<OLTP><HEAD><STATUS>" + status + "</STATUS><REMESSAGE>" + Backend.xml(message)
                + "</REMESSAGE></HEAD><BODY></BODY></OLTP>");
    }

    /** The rows of the type asked for (all for an empty TYPE_ID), each a DETAIL; "pic:" values become picture addresses. */
    private static String oltp(Store s, String table, String type, String img) {
        StringBuilder body = new StringBuilder();
        for (JSONObject r : rows(s, table)) {
            if (type.isEmpty() || r.getString("TYPE_ID").equals(type)) {
                body.append("<DETAIL>");
                for (String k : r.keySet()) {
                    String v = r.getString(k);
                    body.append('<').append(k).append('>').append(Backend.xml(v.startsWith("pic:") ? img + v.substring(4) : v))
                            .append("</").append(k).append('>');
                }
                if (table.equals("port_laws")) { // every law carries its 30 detail fields
                    for (int i = 1; i <= 30; i++) {
                        if (!r.containsKey("POLICYLAW_DETAIL" + i)) {
                            body.append("<POLICYLAW_DETAIL").append(i).append("></POLICYLAW_DETAIL").append(i).append('>');
                        }
                    }
                }
                body.append("</DETAIL>");
            }
        }
        String status = body.length() == 0 ? "<STATUS>1</STATUS><REMESSAGE>暂无数据</REMESSAGE>" : "<STATUS>0</STATUS><REMESSAGE>成功</REMESSAGE>";
        return Backend.xml("<OLTP><HEAD>" + status + "</HEAD><BODY>" + body + "</BODY></OLTP>");
    }

    private static JSONObject road(JSONObject r) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"ID", "Title", "Alias", "Direction"}) {
            o.put(k, r.getString(k));
        }
        return o;
    }

    /** The "x y" (lng lat) points of a WKT line. */
    private static List<double[]> points(String wkt) {
        List<double[]> pts = new ArrayList<double[]>();
        Matcher m = Pattern.compile("(-?[0-9.]+)\\s+(-?[0-9.]+)").matcher(wkt);
        while (m.find()) {
            pts.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
        }
        return pts;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "\\s*>([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : "";
    }

    static double distance(double lat1, double lng1, String lat, String lng) {
        double la1 = Math.toRadians(lat1), la2 = Math.toRadians(Double.parseDouble(lat));
        double dLng = Math.toRadians(Double.parseDouble(lng) - lng1);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double query(String q, String key, double def) throws IOException {
        for (String kv : q.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2 && p[0].equalsIgnoreCase(key)) {
                return Double.parseDouble(URLDecoder.decode(p[1], "UTF-8"));
            }
        }
        return def;
    }

    /** A plain picture in a colour drawn from its name (half transparent for the road image over the map). */
    private static void picture(com.sun.net.httpserver.HttpExchange ex, int w, int h, String name, int alpha) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(alpha << 24 | (name.hashCode() & 0xFFFFFF), true));
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Backend.send(ex, 200, "image/png", png.toByteArray());
    }
}
