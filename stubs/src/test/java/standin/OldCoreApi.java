/*
 * Registers SOAP handlers on a Backend that answer from the shared Store. Member handlers pull
 * tags out of the xmlDoc argument with regular expressions and reply in an escaped OLTP document
 * whose STATUS is "0" on success. The feedback, news, weather and taxi handlers return plain text
 * or escaped JSON instead. Each SMS becomes a row appended to old_core_sms. A code from
 * GetDynPassWordZH is used up when Register accepts it, or when Login accepts it in place of the
 * stored password.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the old generation's account, member hall, settings, news, voice, taxi and banner, on the store (seed rows in standin/old_core.json).
 * Members (old_core_members, keyed by MEMBER_NO = mobile number) answer in the OLTP XML the screens read with
 * XMLParser: STATUS "0" for success, else REMESSAGE. One-time passwords go out as an SMS (old_core_sms) and are kept as
 * the store's "dyn" code of the phone; they log in and confirm a registration.
 */
class OldCoreApi {

    static final String SMS_PREFIX = "欢迎您使用珠海好行~您的动态密码为：";

    static void register(Backend b) {
        final Store s = b.store;
        s.seed("/standin/old_core.json");
        b.soap("GetDynPassWordZH", p -> {
            String phone = tag(p.get("xmlDoc"), "MOBILE_TEL");
            if (!phone.matches("1\\d{10}")) {
                return oltp("1", "手机号码有误", null);
            }
            sms(s, phone, SMS_PREFIX + s.sendCode("dyn", phone));
            Map<String, String> body = new LinkedHashMap<String, String>();
            body.put("VALID_TIME", "60");
            return oltp("0", "", body);
        });
        b.soap("Login", p -> {
            String doc = p.get("xmlDoc");
            String no = tag(doc, "MEMBER_NO");
            String psw = tag(doc, "MEMBER_PSW");
            JSONObject m = s.find("old_core_members", "MEMBER_NO", no);
            if (m == null) {
                return oltp("1", "该用户未注册", null);
            }
            boolean ok = (!psw.isEmpty() && psw.equals(m.getString("MEMBER_PSW"))) || s.useCode("dyn", no, psw);
            if (!ok) {
                return oltp("1", "密码错误", null);
            }
            Map<String, String> body = new LinkedHashMap<String, String>();
            for (String k : m.keySet()) {
                if (!k.equals("MEMBER_PSW")) {
                    body.put(k, m.getString(k));
                }
            }
            return oltp("0", "", body);
        });
        b.soap("Register", p -> {
            String doc = p.get("xmlDoc");
            String no = tag(doc, "MEMBER_NO");
            if (s.find("old_core_members", "MEMBER_NO", no) != null) {
                return oltp("1", "该手机号码已注册", null);
            }
            if (!s.useCode("dyn", no, tag(doc, "MEMBER_DYPSW"))) {
                return oltp("1", "验证码错误", null);
            }
            JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
            m.putAll(leaves(doc));
            m.remove("MEMBER_DYPSW");
            m.put("MEMBER_REGDATE", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            s.table("old_core_members").add(m);
            return oltp("0", "注册成功", null);
        });
        b.soap("MemberDataAlter", p -> {
            Map<String, String> in = leaves(p.get("xmlDoc"));
            JSONObject m = s.find("old_core_members", "MEMBER_NO", in.get("MEMBER_NO"));
            if (m == null) {
                return oltp("1", "该用户未注册", null);
            }
            in.remove("MEMBER_PSW"); // the profile screens send it empty: the password stays
            m.putAll(in);
            return oltp("0", "修改成功", null);
        });
        b.soap("MemberPassWordUpdate", p -> {
            String doc = p.get("xmlDoc");
            JSONObject m = s.find("old_core_members", "MEMBER_NO", tag(doc, "MEMBER_NO"));
            String old = m == null ? null : m.getString("MEMBER_PSW");
            if (m == null) {
                return oltp("1", "该用户未注册", null);
            }
            if (!tag(doc, "MEMBER_OLDPSW").equals(old == null ? "" : old)) {
                return oltp("1", "原密码错误", null);
            }
            if (tag(doc, "MEMBER_NEWPSW").isEmpty()) {
                return oltp("1", "新密码不能为空", null);
            }
            m.put("MEMBER_PSW", tag(doc, "MEMBER_NEWPSW"));
            return oltp("0", "密码修改成功", null);
        });
        b.soap("ForgotPassWordZH", p -> {
            String phone = tag(p.get("xmlDoc"), "MEMBER_MOBILE");
            JSONObject m = s.find("old_core_members", "MEMBER_MOBILE", phone);
            if (m == null || m.getString("MEMBER_PSW") == null || m.getString("MEMBER_PSW").isEmpty()) {
                return oltp("1", "该手机号码未注册", null);
            }
            sms(s, phone, "欢迎您使用珠海好行~您的密码为：" + m.getString("MEMBER_PSW"));
            return oltp("0", "密码已发送到您的手机", null);
        });
        b.soap("UserFeedback", p -> {
            String content = p.get("sContent");
            if (content == null || content.trim().isEmpty()) {
                return "false";
            }
            JSONObject row = new JSONObject();
            row.put("sContent", content);
            row.put("sContact", p.get("sContact"));
            s.table("old_core_feedback").add(row);
            return "true";
        });
        b.soap("getNews", p -> {
            JSONArray out = new JSONArray();
            for (Object o : s.table("old_core_news")) {
                JSONObject n = (JSONObject) o;
                if (n.getString("cityID").equals(p.get("cityID"))) {
                    JSONObject item = new JSONObject(new LinkedHashMap<String, Object>(n));
                    item.remove("cityID");
                    out.add(item);
                }
            }
            return Backend.xml(out.toJSONString());
        });
        b.soap("getWeatherByCityName", p -> {
            JSONObject w = s.find("old_core_weather", "市区", p.get("city"));
            if (w == null) {
                return "anyType{}";
            }
            return Backend.xml(w.toJSONString());
        });
        b.soap("GetTaxiList", p -> {
            // taxis around the point (x longitude, y latitude), nearest first, within 5 km
            double x = Double.parseDouble(p.get("x"));
            double y = Double.parseDouble(p.get("y"));
            int count = Integer.parseInt(p.get("count"));
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (Object o : s.table("old_core_taxis")) {
                JSONObject t = (JSONObject) o;
                long d = Math.round(metres(y, x, t.getDoubleValue("latitude"), t.getDoubleValue("longitude")));
                if (d <= 5000) {
                    JSONObject item = new JSONObject(new LinkedHashMap<String, Object>(t));
                    item.put("distance", String.valueOf(d));
                    near.add(item);
                }
            }
            near.sort((a, c) -> Long.compare(a.getLongValue("distance"), c.getLongValue("distance")));
            JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
            record.put("error", "");
            record.put("count", String.valueOf(Math.min(count, near.size())));
            record.put("item", new JSONArray(new ArrayList<Object>(near.subList(0, Math.min(count, near.size())))));
            JSONObject reply = new JSONObject(new LinkedHashMap<String, Object>());
            reply.put("Record", record);
            reply.put("desc", "");
            return Backend.xml(reply.toJSONString());
        });
    }

    private static void sms(Store s, String phone, String text) {
        JSONObject row = new JSONObject();
        row.put("phone", phone);
        row.put("text", text);
        s.table("old_core_sms").add(row);
    }

    /** The OLTP reply: STATUS and REMESSAGE in HEAD, the body's fields in BODY, escaped as the result's text. */
    private static String oltp(String status, String message, Map<String, String> body) {
        StringBuilder x = new StringBuilder("<OLTP><HEAD><STATUS>").append(status).append("</STATUS><REMESSAGE>")
                .append(Backend.xml(message)).append("</REMESSAGE></HEAD><BODY>");
        if (body != null) {
            for (Map.Entry<String, String> e : body.entrySet()) {
                x.append('<').append(e.getKey()).append('>').append(Backend.xml(e.getValue() == null ? "" : e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
        }
        return Backend.xml(x.append("</BODY></OLTP>").toString());
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "\\s*>([^<]*)</" + name + "\\s*>").matcher(xml == null ? "" : xml);
        return m.find() ? unescape(m.group(1).trim()) : "";
    }

    /** The leaf elements of an OLTP body (DETAIL's children included), by name. */
    private static Map<String, String> leaves(String xml) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        String body = xml == null ? "" : xml.replaceAll("(?s).*<BODY>|</BODY>.*", "");
        Matcher m = Pattern.compile("<(\\w+)\\s*>([^<]*)</\\1\\s*>").matcher(body);
        while (m.find()) {
            out.put(m.group(1), unescape(m.group(2).trim()));
        }
        return out;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
