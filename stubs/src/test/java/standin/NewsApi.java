package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static standin.Backend.reply;

/**
 * The new JSON API's news, traffic-event, border-crossing, traffic-police-list and complaint methods
 * on the store: news_items (name, created, picurl, url), news_events (title, time, type),
 * news_border (classid, title, content, url), news_videos (name, url, rtspurl, converpic),
 * news_stations (name, ztlist [type, zt]), news_police (list, name, url), news_complaints.
 */
class NewsApi {
    /** Mainimg/Mainimgdata serves this many items a page; the app takes fewer as the last page. */
    static final int NEWS_PAGE = 100;

    static void register(final Backend b) {
        final Store s = b.store;
        b.json("Mainimg/Mainimgdata", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                Integer page = number(p.get("page"));
                if (page == null || page < 1) {
                    return reply(false, "页码错误", null);
                }
                return reply(true, "", page(sorted(s.table("news_items"), "created"), page, NEWS_PAGE));
            }
        });
        b.json("EventTraffic/getEventListByPage", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                Integer page = number(p.get("page")), size = number(p.get("pagesize"));
                if (page == null || page < 1 || size == null || size < 1) {
                    return reply(false, "页码错误", null);
                }
                return reply(true, "", page(sorted(s.table("news_events"), "time"), page, size));
            }
        });
        b.json("Bjnews/getBjnewsList", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                String classid = p.get("classid");
                if (classid == null || classid.isEmpty()) {
                    return reply(false, "缺少栏目", null);
                }
                return reply(true, "", where(s.table("news_border"), "classid", classid));
            }
        });
        b.json("Bjnews/getBJVideoData", videos(s, "url"));
        b.json("Bjnews/getRTSPBJVideoData", videos(s, "rtspurl"));
        b.json("Bjnews/getBJStationZT", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                return reply(true, "", s.table("news_stations"));
            }
        });
        for (String list : new String[]{"VehicleApply", "DriverApply", "VehicleAnnouncement",
                "DriverAnnouncement", "OtherAnnouncement"}) {
            final String name = list;
            b.json("ZHJJPolice/get" + list + "InfoList", new Backend.Json() {
                public Map<String, Object> call(Map<String, String> p) {
                    return reply(true, "", where(s.table("news_police"), "list", name));
                }
            });
        }
        b.json("Complain/submitComplatinNew", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                for (String key : new String[]{"title", "suggestion", "idno", "mobile", "email", "phone", "zip", "address"}) {
                    if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                        return reply(false, "缺少" + key, null);
                    }
                }
                if (!"1".equals(p.get("pubInfo")) && !"2".equals(p.get("pubInfo"))
                        || !"1".equals(p.get("sex")) && !"0".equals(p.get("sex"))) {
                    return reply(false, "参数错误", null);
                }
                if (!p.get("mobile").matches("1\\d{10}") || !p.get("idno").matches("\\d{17}[\\dXx]")) {
                    return reply(false, "手机号或身份证号不正确", null);
                }
                String image = p.get("image") == null ? "" : p.get("image");
                try {
                    Base64.getDecoder().decode(image);
                } catch (IllegalArgumentException e) {
                    return reply(false, "图片格式不正确", null);
                }
                JSONObject row = new JSONObject();
                for (String key : new String[]{"title", "suggestion", "pubInfo", "idno", "mobile", "email",
                        "sex", "phone", "zip", "address", "image"}) {
                    row.put(key, key.equals("image") ? image : p.get(key));
                }
                s.table("news_complaints").add(row);
                return reply(true, "提交成功", null);
            }
        });
    }

    /** The videos, with the address under the given field handed out as their url. */
    private static Backend.Json videos(final Store s, final String field) {
        return new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (Object o : s.table("news_videos")) {
                    JSONObject v = (JSONObject) o;
                    JSONObject r = new JSONObject();
                    r.put("name", v.getString("name"));
                    r.put("url", v.getString(field));
                    r.put("converpic", v.getString("converpic"));
                    out.add(r);
                }
                return reply(true, "", out);
            }
        };
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Newest first, by a "yyyy-MM-dd HH:mm" field. */
    private static List<JSONObject> sorted(JSONArray rows, final String field) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : rows) {
            out.add((JSONObject) o);
        }
        out.sort((x, y) -> y.getString(field).compareTo(x.getString(field)));
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        long from = (long) (page - 1) * size;
        return from >= rows.size() ? new ArrayList<JSONObject>()
                : rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private static List<JSONObject> where(JSONArray rows, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(field))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }
}
