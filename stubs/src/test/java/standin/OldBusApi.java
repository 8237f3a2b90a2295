package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the old generation's buses, coach tickets, flights and orders, on the store (seed rows in standin/old_bus.json):
 * bus lines and stations (JSON replies), coach schedules, ticket locks and orders (XML replies), the UnionPay merchant
 * backend (JSON; no payment is ever confirmed, so orders stay unpaid) and the flight OTA (XML).
 */
class OldBusApi {

    static void register(Backend b) {
        b.store.seed("/standin/old_bus.json");
        final Store s = b.store;
        // buses
        b.soap("getBusByWord", p -> {
            String wd = p.getOrDefault("wd", "");
            JSONArray routes = new JSONArray();
            JSONArray stations = new JSONArray();
            if (!wd.isEmpty()) {
                for (JSONObject r : rows(s, "oldbus_routes")) {
                    if (r.getString("CityID").equals(p.get("city")) && r.getString("Name").contains(wd)) {
                        routes.add(route(r));
                    }
                }
                for (JSONObject st : rows(s, "oldbus_stations")) {
                    if (st.getString("Name").contains(wd)) {
                        stations.add(st);
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("route", routes);
            reply.put("station", stations);
            return Backend.xml(reply.toJSONString());
        });
        // both point searches get the point shifted by (+0.0061, +0.0066) from the stations' coordinates
        b.soap("getBusByXY", p -> {
            unshift(p);
            JSONArray routes = new JSONArray();
            for (JSONObject r : rows(s, "oldbus_routes")) {
                for (Object id : r.getJSONArray("Stations")) {
                    JSONObject st = s.find("oldbus_stations", "ID", (String) id);
                    if (distance(st, p.get("latY"), p.get("lngX")) <= 500) {
                        routes.add(route(r));
                        break;
                    }
                }
            }
            return Backend.xml(routes.toJSONString());
        });
        b.soap("getStationByAround", p -> {
            unshift(p);
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (JSONObject st : rows(s, "oldbus_stations")) {
                if (distance(st, p.get("latY"), p.get("lngX")) <= Double.parseDouble(p.get("meter"))) {
                    near.add(st);
                }
            }
            near.sort((x, y) -> Double.compare(distance(x, p.get("latY"), p.get("lngX")), distance(y, p.get("latY"), p.get("lngX"))));
            return Backend.xml(JSONArray.toJSONString(near));
        });
        b.soap("getStationByRouteID", p -> {
            JSONObject r = s.find("oldbus_routes", "ID", p.get("routeID"));
            JSONArray stations = new JSONArray();
            if (r != null) {
                for (Object id : r.getJSONArray("Stations")) {
                    stations.add(s.find("oldbus_stations", "ID", (String) id));
                }
            }
            return Backend.xml(stations.toJSONString());
        });
        // coach tickets
        b.soap("CoachTerminalList", p -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject t : rows(s, "oldbus_terminals")) {
                body.append(element("DETAIL", t));
            }
            return oltp("0", body.toString());
        });
        b.soap("TKSchQueryStation", p -> {
            StringBuilder data = new StringBuilder();
            for (JSONObject sch : rows(s, "oldbus_schedules")) {
                String dst = p.getOrDefault("DstNode", "");
                if (sch.getString("乘车站代码").equals(p.get("WaitStationCode"))
                        && (dst.isEmpty() || sch.getString("终到地").contains(dst) || sch.getString("到站名称").contains(dst)
                        || sch.getString("途经站点").contains(dst))
                        && (p.getOrDefault("SeatType", "").isEmpty() || sch.getString("seat").equals(p.get("SeatType")))
                        && sch.getString("发班时间").compareTo(p.getOrDefault("SchTime", "")) >= 0) {
                    data.append("<row");
                    for (String k : sch.keySet()) {
                        if (!k.equals("seat")) {
                            data.append(' ').append(k).append("=\"").append(sch.getString(k)).append('"');
                        }
                    }
                    data.append(" 班次日期=\"").append(p.get("SchDate")).append("\" 剩余票总数=\"")
                            .append(rest(s, sch, p.get("SchDate"))).append("\" />");
                }
            }
            return data.length() == 0 ? "" : tk("0", "", data.toString());
        });
        b.soap("TKLock", p -> {
            JSONObject sch = null;
            for (JSONObject r : rows(s, "oldbus_schedules")) {
                if (r.getString("站务系统班次号").equals(p.get("SchCode")) && r.getString("始发站代码").equals(p.get("StartStation"))) {
                    sch = r;
                }
            }
            int n = parse(p.get("TicketNumber"));
            if (sch == null) {
                return tk("-1", "班次不存在", "");
            }
            if (p.getOrDefault("CustName", "").isEmpty() || p.getOrDefault("CustTel", "").isEmpty()) {
                return tk("-1", "取票人信息不完整", "");
            }
            if (n < 1 || n > rest(s, sch, p.get("SchDate"))) {
                return tk("-1", "余票不足", "");
            }
            JSONObject o = new JSONObject(true);
            int seq = s.table("oldbus_coach_orders").size() + 1;
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            o.put("MEMBER_NO", p.get("MemberId"));
            o.put("ORDER_NO", "TK" + now.substring(2, 8) + String.format("%04d", seq));
            o.put("ORDER_TRANSID", "T" + now + seq);
            o.put("ORDER_DATETIME", now);
            o.put("ORDER_AMOUNT", String.valueOf(sch.getIntValue("全票价") * n));
            o.put("ORDER_STATUS", "1");
            o.put("ORDER_UNPAY_TN", "");
            o.put("ORDER_01", sch.getString("始发站代码"));
            o.put("ORDER_02", sch.getString("始发站名称"));
            o.put("ORDER_03", sch.getString("乘车站名称"));
            o.put("ORDER_04", sch.getString("乘车站名称"));
            o.put("ORDER_05", sch.getString("到站名称"));
            o.put("ORDER_06", sch.getString("站务系统班次号"));
            o.put("ORDER_07", p.get("SchDate"));
            o.put("ORDER_08", sch.getString("发班时间"));
            o.put("ORDER_10", sch.getString("全票价"));
            o.put("ORDER_15", p.get("CustTel"));
            o.put("ORDER_16", p.get("CustName"));
            o.put("ORDER_17", p.getOrDefault("CustCerType", ""));
            o.put("ORDER_18", p.getOrDefault("CustCerNo", ""));
            o.put("ORDER_19", "");
            o.put("ORDER_21", sch.getString("车牌号码"));
            o.put("ORDER_23", sch.getString("车辆类型"));
            o.put("ORDER_29", "");
            o.put("ORDER_30", "");
            o.put("tickets", n);
            s.table("oldbus_coach_orders").add(o);
            return tk("0", "", "<row 订单号=\"" + o.getString("ORDER_NO") + "\" 事务ID=\"" + o.getString("ORDER_TRANSID")
                    + "\" 票价=\"" + sch.getString("全票价") + "\" />");
        });
        b.soap("TKUnLockd", p -> {
            JSONObject o = s.find("oldbus_coach_orders", "ORDER_TRANSID", p.get("TransID"));
            if (o == null || !o.getString("ORDER_01").equals(p.get("StartStation")) || !"1".equals(o.getString("ORDER_STATUS"))) {
                return tk("-1", "没有可解锁的订单", "");
            }
            o.put("ORDER_STATUS", "2");
            return tk("0", "", "");
        });
        b.soap("TKCommit", p -> {
            JSONObject o = s.find("oldbus_coach_orders", "ORDER_NO", p.get("OrderNo"));
            if (o == null || !o.getString("ORDER_TRANSID").equals(p.get("TransID"))) {
                return tk("-1", "订单不存在", "");
            }
            if (!"8".equals(o.getString("ORDER_STATUS"))) {
                return tk("-1", "订单未支付", "");
            }
            o.put("ORDER_STATUS", "4");
            return tk("0", "", "<row 条码=\"" + o.getString("ORDER_NO") + "\" 票号=\"" + o.getString("ORDER_NO") + "\" 候车厅=\"1\" 检票口=\"1\" 售票时间=\""
                    + o.getString("ORDER_DATETIME") + "\" 乘车站=\"" + o.getString("ORDER_04") + "\" 座位=\"1\" />");
        });
        b.soap("ZHCoachOrderFind", p -> {
            String member = tag(p.get("xmlDoc"), "MEMBER_NO");
            StringBuilder body = new StringBuilder();
            for (JSONObject o : rows(s, "oldbus_coach_orders")) {
                if (o.getString("MEMBER_NO").equals(member)) {
                    body.append("<ITEM>");
                    for (String k : o.keySet()) {
                        if (!k.equals("tickets")) {
                            body.append('<').append(k).append('>').append(o.getString(k)).append("</").append(k).append('>');
                        }
                    }
                    body.append("</ITEM>");
                }
            }
            return oltp("0", body.toString());
        });
        b.soap("ZHCoachOrderPayTNUpdate", p -> {
            JSONObject o = s.find("oldbus_coach_orders", "ORDER_NO", tag(p.get("xmlDoc"), "ORDER_NO"));
            if (o == null) {
                return oltp("1", "");
            }
            o.put("ORDER_UNPAY_TN", tag(p.get("xmlDoc"), "ORDER_UNPAY_TN"));
            return oltp("0", "");
        });
        // UnionPay merchant backend: gives trade numbers; no payment ever arrives
        b.soap("Purchase", p -> {
            JSONObject reply = new JSONObject();
            if (parse(p.get("orderAmount")) < 1) {
                reply.put("ret", "01");
                reply.put("tn", "");
            } else {
                JSONObject pay = new JSONObject();
                pay.put("orderNumber", p.get("orderNumber"));
                pay.put("orderAmount", p.get("orderAmount"));
                pay.put("tn", "TN" + System.nanoTime());
                pay.put("paid", false);
                s.table("oldbus_payments").add(pay);
                reply.put("ret", "00");
                reply.put("tn", pay.getString("tn"));
            }
            return Backend.xml(reply.toJSONString());
        });
        b.soap("UPClientNotify", p -> {
            JSONObject pay = s.find("oldbus_payments", "orderNumber", p.get("orderNumber"));
            JSONObject reply = new JSONObject();
            reply.put("ret", pay != null && pay.getBooleanValue("paid") ? "00" : "01");
            reply.put("tn", pay == null ? "" : pay.getString("tn"));
            return Backend.xml(reply.toJSONString());
        });
        // flights
        b.soap("GetOTA_FlightSearch", p -> {
            boolean round = "D".equals(p.get("SearchType"));
            if (p.getOrDefault("DepartDate", "").isEmpty() || (round && p.getOrDefault("GetBackDate", "").isEmpty())) {
                return ota("Failure", "");
            }
            String routes = flightRoute(s, p.get("DepartCity"), p.get("ArriveCity"), p.get("DepartDate"))
                    + (round ? flightRoute(s, p.get("ArriveCity"), p.get("DepartCity"), p.get("GetBackDate")) : "");
            return ota("Success", "<FlightSearchResponse><FlightRoutes>" + routes + "</FlightRoutes></FlightSearchResponse>");
        });
        b.soap("GetOTA_FltSaveOrder", p -> {
            JSONArray flights = new JSONArray();
            int amount = 0;
            for (String f : p.getOrDefault("Flights", "").split(",")) {
                String[] part = f.split("\\|");
                JSONObject fl = part.length == 3 ? s.find("oldbus_flights", "Flight", part[0]) : null;
                JSONObject fare = null;
                for (Object x : fl == null ? new JSONArray() : fl.getJSONArray("Fares")) {
                    if (((JSONObject) x).getString("FClass").equals(part[2])) {
                        fare = (JSONObject) x;
                    }
                }
                if (fare == null || part[1].length() < 19) {
                    return ota("Failure", "");
                }
                JSONObject of = new JSONObject(true);
                of.put("flight", fl);
                of.put("fare", fare);
                of.put("TakeOffTime", part[1].replace('T', ' '));
                of.put("ArrivalTime", part[1].substring(0, 11).replace('T', ' ') + fl.getString("Arrive") + ":00");
                flights.add(of);
                amount += fare.getIntValue("Price");
            }
            if (p.getOrDefault("MemberNo", "").isEmpty() || p.getOrDefault("PassengerName", "").isEmpty()) {
                return ota("Failure", "");
            }
            JSONObject o = new JSONObject(true);
            o.put("OrderID", String.valueOf(100000 + s.table("oldbus_flight_orders").size() + 1));
            o.put("MemberNo", p.get("MemberNo"));
            o.put("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("OrderStatus", "w");
            o.put("Amount", String.valueOf(amount));
            o.put("FlightWay", flights.size() > 1 ? "D" : "S");
            o.put("flights", flights);
            o.put("passenger", new JSONObject(new java.util.LinkedHashMap<String, Object>(p)));
            s.table("oldbus_flight_orders").add(o);
            return ota("Success", "<FltSaveOrderResponse><OrderID>" + o.getString("OrderID") + "</OrderID></FltSaveOrderResponse>");
        });
        b.soap("GetOTA_FltOrderList", p -> {
            StringBuilder list = new StringBuilder();
            for (JSONObject o : rows(s, "oldbus_flight_orders")) {
                if (o.getString("MemberNo").equals(p.get("MemberNo"))
                        && (p.getOrDefault("OrderID", "").isEmpty() || o.getString("OrderID").equals(p.get("OrderID")))) {
                    JSONObject f = o.getJSONArray("flights").getJSONObject(0);
                    list.append("<OrderListItem><FlightWay>").append(o.getString("FlightWay")).append("</FlightWay><OrderID>")
                            .append(o.getString("OrderID")).append("</OrderID><OrderTime>").append(o.getString("OrderTime"))
                            .append("</OrderTime><OrderDesc>").append(desc(s, o)).append("</OrderDesc><OrderStatus>")
                            .append(o.getString("OrderStatus")).append("</OrderStatus><Amount>").append(o.getString("Amount"))
                            .append("</Amount><OrderFlights><OrderListFlight><DCityName>").append(city(s, f, "DPortCode"))
                            .append("</DCityName><ACityName>").append(city(s, f, "APortCode")).append("</ACityName><TakeOffTime>")
                            .append(f.getString("TakeOffTime")).append("</TakeOffTime><ArrivalTime>").append(f.getString("ArrivalTime"))
                            .append("</ArrivalTime></OrderListFlight></OrderFlights></OrderListItem>");
                }
            }
            return ota("Success", "<FlightOrderListResponse><OrderList>" + list + "</OrderList></FlightOrderListResponse>");
        });
        b.soap("GetOTA_FltViewOrder", p -> {
            JSONObject o = s.find("oldbus_flight_orders", "OrderID", p.get("OrderID"));
            if (o == null) {
                return ota("Success", "<FlightViewOrderResponse><Result>false</Result></FlightViewOrderResponse>");
            }
            JSONObject who = o.getJSONObject("passenger");
            StringBuilder flights = new StringBuilder();
            for (Object x : o.getJSONArray("flights")) {
                JSONObject f = (JSONObject) x;
                JSONObject fl = f.getJSONObject("flight");
                JSONObject fare = f.getJSONObject("fare");
                flights.append("<FlightInfo><Flight>").append(fl.getString("Flight")).append("</Flight><AirlineCode>")
                        .append(fl.getString("AirlineCode")).append("</AirlineCode><AirLineName>")
                        .append(name(AIRLINES, fl.getString("AirlineCode"))).append("</AirLineName><DPortCode>").append(fl.getString("DPortCode"))
                        .append("</DPortCode><DPortName>").append(city(s, f, "DPortCode")).append("</DPortName><APortCode>")
                        .append(fl.getString("APortCode")).append("</APortCode><APortName>").append(city(s, f, "APortCode"))
                        .append("</APortName><DCityName>").append(city(s, f, "DPortCode")).append("</DCityName><ACityName>")
                        .append(city(s, f, "APortCode")).append("</ACityName><TakeOffTime>").append(f.getString("TakeOffTime"))
                        .append("</TakeOffTime><ArrivalTime>").append(f.getString("ArrivalTime")).append("</ArrivalTime><Class>")
                        .append(fare.getString("FClass")).append("</Class><ClassName>").append(className(fare.getString("FClass")))
                        .append("</ClassName><Price>").append(fare.getString("Price")).append("</Price><Amount>")
                        .append(fare.getString("Price")).append("</Amount><Tax>").append(fl.getString("Tax")).append("</Tax><OilFee>")
                        .append(fl.getString("OilFee")).append("</OilFee><HasAirportBuildingInformation>false</HasAirportBuildingInformation>")
                        .append("<RerNotes>按航空公司规定</RerNotes><RefNotes>按航空公司规定</RefNotes><EndNotes>不得签转</EndNotes></FlightInfo>");
            }
            return ota("Success", "<FlightViewOrderResponse><Result>true</Result><OrdersInfo><ViewOrderInfo><BasicOrderInfo><OrderDate>"
                    + o.getString("OrderTime") + "</OrderDate><OrderID>" + o.getString("OrderID") + "</OrderID><OrderDesc>" + desc(s, o)
                    + "</OrderDesc><OrderStatus>" + o.getString("OrderStatus") + "</OrderStatus><Amount>" + o.getString("Amount")
                    + "</Amount><FlightWay>" + o.getString("FlightWay") + "</FlightWay></BasicOrderInfo><Flights>" + flights
                    + "</Flights><Passengers><PassengerInfo><PassengerName>" + who.getString("PassengerName")
                    + "</PassengerName><CardTypeName>" + name(CARD_TYPES, who.getString("CardType")) + "</CardTypeName><CardTypeNumber>"
                    + who.getString("CardNo") + "</CardTypeNumber></PassengerInfo></Passengers><Deliver><DeliverInfo><ContactName>"
                    + who.getString("PassengerName") + "</ContactName><ContactMobile>" + who.getString("ContactMobile")
                    + "</ContactMobile></DeliverInfo></Deliver></ViewOrderInfo></OrdersInfo></FlightViewOrderResponse>");
        });
        b.soap("GetPayResult", p -> {
            JSONObject o = s.find("oldbus_flight_orders", "OrderID", p.get("TempOrderID"));
            if (o == null || !o.getString("MemberNo").equals(p.get("MemberNo"))) {
                return Backend.xml("<ROOT><HEAD><STATUS>1</STATUS></HEAD></ROOT>");
            }
            JSONObject pay = s.find("oldbus_payments", "orderNumber", o.getString("OrderID"));
            return Backend.xml("<ROOT><HEAD><STATUS>0</STATUS></HEAD><BODY><DETAIL><TRANSACTIONID>" + (pay == null ? "" : pay.getString("tn"))
                    + "</TRANSACTIONID><ORDER_AMOUNT>" + o.getString("Amount") + "</ORDER_AMOUNT><CurrencyCode>CNY</CurrencyCode><OrderID>"
                    + o.getString("OrderID") + "</OrderID></DETAIL></BODY></ROOT>");
        });
    }

    private static List<JSONObject> rows(Store s, String table) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : s.table(table)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /** A line as the bus services show it (without its station ids). */
    private static JSONObject route(JSONObject r) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(r);
        copy.remove("Stations");
        return copy;
    }

    private static void unshift(Map<String, String> p) {
        p.put("latY", String.valueOf(Double.parseDouble(p.get("latY")) - 0.0061));
        p.put("lngX", String.valueOf(Double.parseDouble(p.get("lngX")) - 0.0066));
    }

    /** Metres between a station and a point. */
    private static double distance(JSONObject st, String lat, String lng) {
        double la1 = Math.toRadians(st.getDoubleValue("LATY")), la2 = Math.toRadians(Double.parseDouble(lat));
        double dLng = Math.toRadians(Double.parseDouble(lng) - st.getDoubleValue("LNGX"));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Seats of a run on a day not held by a locked, committed or paid order. */
    private static int rest(Store s, JSONObject sch, String date) {
        int rest = sch.getIntValue("座位数");
        for (JSONObject o : rows(s, "oldbus_coach_orders")) {
            if (o.getString("ORDER_06").equals(sch.getString("站务系统班次号")) && o.getString("ORDER_07").equals(date)
                    && "1348".contains(o.getString("ORDER_STATUS"))) {
                rest -= o.getIntValue("tickets");
            }
        }
        return rest;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A ticketing reply: response (errcode, errmsg) and data rows. */
    private static String tk(String code, String msg, String rows) {
        return Backend.xml("<root><response><errcode>" + code + "</errcode><errmsg>" + msg + "</errmsg></response><data>" + rows
                + "</data></root>");
    }

    private static String oltp(String status, String body) {
        return Backend.xml("<OLTP><HEAD><STATUS>" + status + "</STATUS></HEAD><BODY>" + body + "</BODY></OLTP>");
    }

    private static String ota(String code, String body) {
        return Backend.xml("<Response><Header ResultCode=\"" + code + "\" />" + body + "</Response>");
    }

    private static String element(String name, Map<String, Object> fields) {
        StringBuilder x = new StringBuilder("<" + name + ">");
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            x.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        return x.append("</").append(name).append('>').toString();
    }

    /** The flights from one airport to another on a day, one FlightsList entry per fare. */
    private static String flightRoute(Store s, String from, String to, String date) {
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (JSONObject f : rows(s, "oldbus_flights")) {
            if (f.getString("DPortCode").equals(from) && f.getString("APortCode").equals(to)) {
                for (Object x : f.getJSONArray("Fares")) {
                    JSONObject fare = (JSONObject) x;
                    list.append("<DomesticFlightData>");
                    for (String k : new String[] { "Flight", "AirlineCode", "DPortCode", "APortCode", "CraftType", "DPortBuildingID",
                            "APortBuildingID", "PunctualityRate" }) {
                        list.append('<').append(k).append('>').append(f.getString(k)).append("</").append(k).append('>');
                    }
                    for (String k : fare.keySet()) {
                        list.append('<').append(k).append('>').append(fare.getString(k)).append("</").append(k).append('>');
                    }
                    list.append("<TakeOffTime>").append(date).append('T').append(f.getString("TakeOff")).append(":00</TakeOffTime><ArriveTime>")
                            .append(date).append('T').append(f.getString("Arrive")).append(":00</ArriveTime></DomesticFlightData>");
                    n++;
                }
            }
        }
        return "<DomesticFlightRoute><RecordCount>" + n + "</RecordCount><OrderBy>DepartTime</OrderBy><Direction>Asc</Direction><FlightsList>"
                + list + "</FlightsList></DomesticFlightRoute>";
    }

    private static final String[][] AIRPORTS = { { "ZUH", "珠海" }, { "PEK", "北京" }, { "PVG", "上海" }, { "SHA", "上海" }, { "CAN", "广州" } };

    private static final String[][] AIRLINES = { { "CA", "中国国际航空" }, { "CZ", "中国南方航空" }, { "MU", "中国东方航空" } };

    /** Identity document types by the code the app sends. */
    private static final String[][] CARD_TYPES = { { "1", "身份证" }, { "2", "护照" }, { "3", "军官证" }, { "4", "港澳通行证" },
            { "5", "其他" } };

    private static String city(Store s, JSONObject orderFlight, String field) {
        return name(AIRPORTS, orderFlight.getJSONObject("flight").getString(field));
    }

    /** The name of a code in a table of code-name pairs; an unknown code stands for itself. */
    private static String name(String[][] table, String code) {
        for (String[] a : table) {
            if (a[0].equals(code)) {
                return a[1];
            }
        }
        return code;
    }

    private static String className(String cls) {
        return "F".equals(cls) ? "头等舱" : "C".equals(cls) ? "公务舱" : "经济舱";
    }

    private static String desc(Store s, JSONObject o) {
        StringBuilder d = new StringBuilder();
        for (Object x : o.getJSONArray("flights")) {
            JSONObject f = (JSONObject) x;
            d.append(d.length() == 0 ? "" : ",").append(f.getJSONObject("flight").getString("Flight")).append(' ')
                    .append(city(s, f, "DPortCode")).append('-').append(city(s, f, "APortCode"));
        }
        return d.toString();
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "\\s*>([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : "";
    }
}
