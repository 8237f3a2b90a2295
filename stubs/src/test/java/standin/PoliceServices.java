/*
 * register binds four path prefixes of Backend to handlers that read query and form fields through
 * params and reply through answer or nested, and every lookup and write goes to the shared Store
 * tables. A reservation takes two calls in order. First, businessApply_ywzn, with its fields
 * decoded as GBK, appends an application and returns its id along with each slot's quota minus its
 * bookings for the next DAYS days. Then businessApply_yysj must send that id with a slot key, and
 * book checks it against existing bookings while holding a lock on the store.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The traffic-police content server (paths under /Zhuhaihaoxingjj/) on the store's police_* tables:
 * vehicle, licence and violation records; fine tickets, looked up and never paid; reservable
 * businesses with their guides, offices, slot times and the applications and bookings made;
 * articles by category.
 * Replies: rq/* {success, message, objBean: JSON text}; query/* the same with objBean as JSON;
 * content/*.action and fwyy/* {resultBean: {success, message, objBean: JSON text}}.
 */
public final class PoliceServices {

    /** Days offered for a reservation, from tomorrow. */
    static final int DAYS = 3;

    private PoliceServices() {
    }

    public static void register(final Backend b) {
        final Store store = b.store;
        final String root = "/Zhuhaihaoxingjj/";
        b.plain(root + "rq/", ex -> {
            Map<String, String> p = params(ex, "UTF-8");
            String name = path(ex, root + "rq/");
            Object obj;
            if (name.equals("fd") || name.equals("jf")) {
                JSONObject ticket = store.find("police_tickets", "ticketNum", p.get("jfdh"));
                if (ticket == null) {
                    answer(ex, false, "没有查询到该罚单，请核对缴费单号", null);
                } else if (name.equals("fd")) {
                    answer(ex, true, "", ticket.toJSONString());
                } else {
                    // a billing service: no payment can be made here, so the ticket stays unpaid
                    answer(ex, false, "缴费未成功，罚单" + ticket.getString("ticketNum") + "（"
                            + ticket.getString("ticketMon") + "）仍未缴纳", null);
                }
                return;
            }
            if (name.equals("jszxx")) {
                JSONObject row = store.find("police_licences", "SFZMHM", p.get("zjhm"));
                obj = row != null && row.getString("DABH").equals(p.get("daph")) ? row : null;
            } else {
                String plate = p.get("hphm");
                JSONObject car = null;
                for (Object o : store.table("police_vehicles")) {
                    JSONObject v = (JSONObject) o;
                    if (("粤" + v.getString("HPHM")).equals(plate) && v.getString("HPZL").equals(p.get("hpzl"))) {
                        car = v;
                    }
                }
                // the form asks for the engine number's last four digits (sent as fdj or cjh)
                String tail = name.equals("wf") ? p.get("cjh") : p.get("fdj");
                if (car == null || tail == null || tail.length() < 4 || !car.getString("FDJH").endsWith(tail)) {
                    answer(ex, false, "没有查询到该机动车，请核对车牌号、号牌种类和发动机号", null);
                    return;
                }
                if (name.equals("jdcxx")) {
                    obj = car;
                } else {
                    JSONArray list = new JSONArray();
                    for (Object o : store.table("police_violations")) {
                        if (plate.equals(((JSONObject) o).getString("HP"))) {
                            list.add(o);
                        }
                    }
                    obj = list;
                }
            }
            answer(ex, true, "", obj == null ? null : JSON.toJSONString(obj));
        });
        b.plain(root + "query/", ex -> {
            Map<String, String> p = params(ex, "UTF-8");
            String node = path(ex, root + "query/");
            JSONArray list = new JSONArray();
            for (Object o : store.table("police_articles")) {
                JSONObject a = (JSONObject) o;
                if (node.equals("content") ? a.getString("id").equals(p.get("id"))
                        : a.getString("node").equals(node) && a.getString("contentTitle").contains(
                        p.get("keyword") == null ? "" : p.get("keyword"))) {
                    JSONObject item = new JSONObject(a);
                    if (!node.equals("content")) {
                        item.remove("contentData");
                    }
                    list.add(item);
                }
            }
            answer(ex, true, "", list);
        });
        b.plain(root + "fwyy/yydd", ex -> nested(ex, true, "", store.table("police_offices").toJSONString()));
        b.plain(root + "content/", ex -> {
            String action = path(ex, root + "content/");
            if (action.startsWith("reservation_toSelectReservationByCode")) {
                JSONObject biz = store.find("police_businesses", "businessCode", params(ex, "UTF-8").get("code"));
                JSONObject guide = new JSONObject();
                if (biz != null) {
                    guide.put("beforeMone", biz.getString("beforeMone"));
                }
                nested(ex, biz != null, biz != null ? "" : "没有该业务", guide.toJSONString());
            } else if (action.startsWith("reservation_toSelectReservation")) {
                JSONObject types = new JSONObject(new LinkedHashMap<String, Object>());
                for (String t : new String[] {"1", "2"}) {
                    JSONArray list = new JSONArray();
                    for (Object o : store.table("police_businesses")) {
                        JSONObject biz = (JSONObject) o;
                        if (t.equals(biz.getString("type"))) {
                            JSONObject item = new JSONObject();
                            item.put("businessCode", biz.getString("businessCode"));
                            item.put("businessName", biz.getString("businessName"));
                            list.add(item);
                        }
                    }
                    types.put(t, list);
                }
                nested(ex, true, "", types.toJSONString());
            } else if (action.startsWith("businessApply_ywzn")) {
                apply(ex, store, params(ex, "GBK"));
            } else if (action.startsWith("businessApply_yysj")) {
                book(ex, store, params(ex, "UTF-8"));
            } else {
                Backend.send(ex, 404, "text/plain", "not found");
            }
        });
    }

    /** Stores the applicant's data and answers the application id with the dates and slots. */
    private static void apply(HttpExchange ex, Store store, Map<String, String> p) throws IOException {
        for (String field : new String[] {"name", "phone", "IDC"}) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                nested(ex, false, "请填写完整的预约人信息", null);
                return;
            }
        }
        if (store.find("police_businesses", "businessCode", p.get("reservationType")) == null) {
            nested(ex, false, "没有该业务", null);
            return;
        }
        if (store.find("police_offices", "code", p.get("addressCode")) == null) {
            nested(ex, false, "没有该办理地点", null);
            return;
        }
        if ("0".equals(p.get("businessName")) && (p.get("chepai") == null || p.get("chepai").isEmpty())) {
            nested(ex, false, "请填写车牌号", null);
            return;
        }
        JSONObject app = new JSONObject(new LinkedHashMap<String, Object>(p));
        app.remove("ak");
        JSONArray apps = store.table("police_applications");
        synchronized (store) {
            app.put("id", String.valueOf(apps.size() + 1));
            apps.add(app);
        }
        JSONArray dates = new JSONArray();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            day.add(Calendar.DATE, 1);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JSONArray slots = new JSONArray();
            for (Object o : store.table("police_slot_times")) {
                JSONObject t = (JSONObject) o;
                JSONObject slot = new JSONObject(new LinkedHashMap<String, Object>());
                String key = date + " " + t.getString("time_s") + ":00";
                slot.put("key", key);
                slot.put("time_s", t.getString("time_s"));
                slot.put("time_e", t.getString("time_e"));
                slot.put("count", String.valueOf(t.getIntValue("quota") - booked(store, app.getString("addressCode"), key)));
                slots.add(slot);
            }
            JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
            d.put("key", date);
            d.put("list", slots);
            dates.add(d);
        }
        JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
        data.put("id", app.getString("id"));
        data.put("procesStatus", "0");
        data.put("ReserveDate", dates);
        nested(ex, true, "", data.toJSONString());
    }

    /** Books the slot for the application: 0 done, -1 unknown, -3 a booking that day, -4 slot full. */
    private static void book(HttpExchange ex, Store store, Map<String, String> p) throws IOException {
        int status;
        synchronized (store) {
            JSONObject app = store.find("police_applications", "id", p.get("id"));
            String key = p.get("key") == null ? "" : p.get("key");
            JSONObject time = key.length() < 16 ? null
                    : store.find("police_slot_times", "time_s", key.substring(11, 16));
            status = app == null || time == null ? -1 : 0;
            for (Object o : store.table("police_bookings")) {
                JSONObject bk = (JSONObject) o;
                if (status == 0 && bk.getString("IDC").equals(app.getString("IDC"))
                        && bk.getString("key").startsWith(key.substring(0, 10))) {
                    status = -3;
                }
            }
            if (status == 0 && booked(store, app.getString("addressCode"), key) >= time.getIntValue("quota")) {
                status = -4;
            }
            if (status == 0) {
                JSONObject bk = new JSONObject(app);
                bk.put("key", key);
                store.table("police_bookings").add(bk);
            }
        }
        JSONObject result = new JSONObject();
        result.put("id", p.get("id"));
        result.put("procesStatus", status);
        nested(ex, true, "", result.toJSONString());
    }

    private static int booked(Store store, String office, String key) {
        int n = 0;
        for (Object o : store.table("police_bookings")) {
            JSONObject bk = (JSONObject) o;
            if (bk.getString("key").equals(key) && bk.getString("addressCode").equals(office)) {
                n++;
            }
        }
        return n;
    }

    private static String path(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    /** Query and form fields, percent-decoded in the given charset. */
    private static Map<String, String> params(HttpExchange ex, String charset) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(Backend.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : new String[] {query, body}) {
            if (part != null && !part.isEmpty()) {
                for (String pair : part.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
                    }
                }
            }
        }
        return p;
    }

    private static Map<String, Object> bean(boolean ok, String message, Object objBean) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("success", ok);
        r.put("message", message);
        r.put("objBean", objBean);
        return r;
    }

    private static void answer(HttpExchange ex, boolean ok, String message, Object objBean) throws IOException {
        Backend.send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(bean(ok, message, objBean)));
    }

    private static void nested(HttpExchange ex, boolean ok, String message, String objBean) throws IOException {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("resultBean", bean(ok, message, objBean));
        Backend.send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(r));
    }

}
