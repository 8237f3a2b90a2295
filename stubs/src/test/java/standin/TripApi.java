package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.Backend.reply;

/**
 * The new JSON API's ticket, trip-plan and charter-coach methods on the store: the WeChat
 * mini-programs of the ticket operators (table "trip_miniprograms"), the web ticket page
 * ("trip_pages"), coach timetables ("trip_coach_schedules"), combined trip plans, their steps and
 * each step's daily departures ("trip_plans", "trip_plan_steps", "trip_step_departures"), trip
 * orders ("trip_orders": kept unpaid, since no WeChat payment can be had), and the charter
 * platform's users, vehicle offers and charter requests ("trip_charter_users", "trip_vehicles",
 * "trip_charter_orders").
 */
class TripApi {

    static void register(final Backend b) {
        final Store s = b.store;
        for (final String method : new String[] {"XiangzhouTicket/getXiangZhouTripPageUrl2",
                "JiuzhouTicket/getJiuZhouTripPageUrl2", "StationAirportLine/getAirPortLinePageUrl2"}) {
            b.json(method, new Backend.Json() {
                public Map<String, Object> call(Map<String, String> p) {
                    if (s.find("users", "userAccount", p.get("userAccount")) == null) {
                        return reply(false, "用户不存在", null);
                    }
                    JSONObject mp = s.find("trip_miniprograms", "method", method);
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("appId", mp.getString("appId"));
                    data.put("userName", mp.getString("userName"));
                    return reply(true, "", data);
                }
            });
        }
        b.json("TicketApi/fetchTicketPageUrl", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "userAccount", p.get("userAccount")) == null) {
                    return reply(false, "用户不存在", null);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("url", s.find("trip_pages", "name", "ticket").getString("url") + "?userAccount=" + p.get("userAccount"));
                return reply(true, "", data);
            }
        });
        b.json("TicketApi/search", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                String date = p.get("date");
                try {
                    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                    day.setLenient(false);
                    if (day.parse(date).before(day.parse(day.format(new Date())))) {
                        return reply(false, "请选择今天或以后的日期", null);
                    }
                } catch (ParseException | NullPointerException e) {
                    return reply(false, "日期格式不正确", null);
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : s.table("trip_coach_schedules")) {
                    JSONObject row = (JSONObject) o;
                    if (sameCity(row.getString("fromCity"), p.get("from")) && sameCity(row.getString("toCity"), p.get("to"))) {
                        found.add(row);
                    }
                }
                if (found.isEmpty()) {
                    return reply(false, "暂无该线路班次", null);
                }
                Map<String, Object> r = reply(true, "", page(found, p.get("page"), "10"));
                r.put("remain", (found.size() + 9) / 10);
                return r;
            }
        });
        b.json("TripLine/triplineplan", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                return reply(true, "", rows(s, "trip_plans", "triplineID", p.get("triplineID")));
            }
        });
        b.json("TripLine/triplineplandetail", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                List<JSONObject> steps = rows(s, "trip_plan_steps", "planID", p.get("planID"));
                if (steps.isEmpty()) {
                    return reply(false, "方案不存在", null);
                }
                return reply(true, "", steps);
            }
        });
        b.json("TripLine/steplinedetail", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                return reply(true, "", rows(s, "trip_step_departures", "stepID", p.get("stepID")));
            }
        });
        b.json("TripLine/triplineorder", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "userAccount", p.get("userID")) == null) {
                    return reply(false, "用户不存在", null);
                }
                if (s.find("trip_plan_steps", "stepID", p.get("dailystepID")) == null) {
                    return reply(false, "班次不存在", null);
                }
                for (String field : new String[] {"concatname", "concatphone", "concatsfz"}) {
                    if (p.get(field) == null || p.get(field).isEmpty()) {
                        return reply(false, "请填写乘客信息", null);
                    }
                }
                double money;
                try {
                    money = Double.parseDouble(p.get("paymoney"));
                } catch (RuntimeException e) {
                    money = -1;
                }
                if (money <= 0) {
                    return reply(false, "金额不正确", null);
                }
                JSONObject order = new JSONObject(new LinkedHashMap<String, Object>(p));
                // WeChat Pay issues a prepay id only through its unified-order call. This one is
                // made locally from a UUID and is never registered with WeChat.
                String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
                order.put("prepayid", prepayId);
                order.put("paid", false); // no WeChat payment can be had: an order stays unpaid
                s.table("trip_orders").add(order);
                JSONObject pay = new JSONObject(new LinkedHashMap<String, Object>());
                pay.put("appid", s.find("trip_pages", "name", "wechatpay").getString("appid"));
                pay.put("partnerid", s.find("trip_pages", "name", "wechatpay").getString("partnerid"));
                pay.put("prepayid", prepayId);
                pay.put("noncestr", UUID.randomUUID().toString().substring(0, 16));
                pay.put("package", "Sign=WXPay");
                pay.put("timestamp", System.currentTimeMillis() / 1000);
                // WeChat Pay signs these parameters with an MD5 or HMAC-SHA256 digest over the
                // sorted key=value pairs and the merchant key. This stub's sign is only the hex of
                // the JSON's String hashCode, so a WeChat SDK would reject it.
                pay.put("sign", Integer.toHexString(pay.toJSONString().hashCode()));
                return reply(true, "下单成功", JSON.toJSONString(reply(true, "", pay)));
            }
        });
        b.json("FunctionClass/mobileExternalLogin", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "phone", p.get("phone")) == null) {
                    return reply(false, "用户不存在", null);
                }
                JSONObject user = s.find("trip_charter_users", "phone", p.get("phone"));
                if (user == null) {
                    user = new JSONObject();
                    user.put("id", String.valueOf(1000 + s.table("trip_charter_users").size()));
                    user.put("phone", p.get("phone"));
                    s.table("trip_charter_users").add(user);
                }
                return reply(true, "", user);
            }
        });
        b.json("FunctionClass/findHaveVehicle", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("trip_charter_users", "id", p.get("userId")) == null) {
                    return reply(false, "请先登录", null);
                }
                String day = p.get("startTime") == null || p.get("startTime").isEmpty() ? null : p.get("startTime").substring(0, 10);
                int[][] seats = {{0, 999}, {0, 9}, {10, 30}, {31, 50}, {51, 999}};
                int[][] counts = {{0, 999}, {1, 5}, {5, 10}, {11, 999}};
                int[] seat = seats[Integer.parseInt(p.get("seating"))];
                int[] count = counts[Integer.parseInt(p.get("vehicleCount"))];
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : s.table("trip_vehicles")) {
                    JSONObject v = (JSONObject) o;
                    int vs = v.getIntValue("vehicleSeating");
                    int vc = v.getIntValue("availableVehicleCount");
                    if (matches(v, "startProvince", p) && matches(v, "startCity", p) && matches(v, "endProvince", p)
                            && matches(v, "endCity", p) && vs >= seat[0] && vs <= seat[1] && vc >= count[0] && vc <= count[1]
                            && (day == null || day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(v.getLongValue("startTime")))))) {
                        found.add(v);
                    }
                }
                return reply(true, "", page(found, p.get("pageNumber"), p.get("pageSize")));
            }
        });
        b.json("FunctionClass/selfPublish", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("trip_charter_users", "id", p.get("userId")) == null) {
                    return reply(false, "请先登录", null);
                }
                List<JSONObject> mine = rows(s, "trip_charter_orders", "userId", p.get("userId"));
                Collections.reverse(mine); // newest first
                return reply(true, "", page(mine, p.get("pageNumber"), p.get("pageSize")));
            }
        });
        b.json("FunctionClass/outsideFullVehicle", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("trip_charter_users", "id", p.get("userId")) == null) {
                    return reply(false, "请先登录", null);
                }
                long start;
                try {
                    start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(p.get("startTime")).getTime();
                } catch (ParseException | NullPointerException e) {
                    return reply(false, "出发时间不正确", null);
                }
                if (start < System.currentTimeMillis()) {
                    return reply(false, "出发时间已过", null);
                }
                JSONObject order = new JSONObject(new LinkedHashMap<String, Object>());
                order.put("userId", p.get("userId"));
                order.put("ticketType", p.get("ticketType"));
                order.put("staratCity", p.get("startCity"));
                order.put("startDetailAddress", p.get("startDetailAddress"));
                order.put("endCity", p.get("endCity"));
                order.put("endDetailAddress", p.get("endDetailAddress"));
                order.put("startTime", start);
                order.put("vehicleSeating", p.get("seating"));
                order.put("vehicleCount", p.get("vehicleCount"));
                order.put("state", 1); // 待抢购 until a vehicle owner takes it
                s.table("trip_charter_orders").add(order);
                return reply(true, "发布成功", null);
            }
        });
    }

    /** "珠海" and "珠海市" name the same city. */
    private static boolean sameCity(String city, String asked) {
        return asked != null && city.replace("市", "").equals(asked.replace("市", ""));
    }

    /** An empty filter matches every row. */
    private static boolean matches(JSONObject row, String field, Map<String, String> p) {
        String want = p.get(field);
        return want == null || want.isEmpty() || want.equals(row.getString(field));
    }

    private static List<JSONObject> rows(Store s, String table, String field, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.table(table)) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The rows of the 1-based page. */
    private static List<JSONObject> page(List<JSONObject> rows, String page, String size) {
        int n = Integer.parseInt(size);
        int from = Math.min(rows.size(), (Integer.parseInt(page) - 1) * n);
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + n)));
    }
}
