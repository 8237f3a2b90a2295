package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static standin.Backend.reply;

/**
 * The home screen's methods and account cancellation on the store: table "home_pages" (seed rows in
 * standin/home.json: homePageBackImg, airUrl, schoolurl, rateurl, suggestUrl, bzhLineUrl),
 * "home_broadcasts" (content, shown: only the shown ones go to the ticker), and the users of
 * AccountApi, whose row is removed once the SMS code sent to the account's phone is given back.
 */
class HomeApi {

    static void register(final Backend b) {
        b.store.seed("/standin/home.json");
        final Store s = b.store;
        b.json("System/fetchHomePageBackImg", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                return reply(true, "", page(s).getString("homePageBackImg"));
            }
        });
        b.json("EventTraffic/getBroadCastEvent", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONArray out = new JSONArray();
                for (Object o : s.table("home_broadcasts")) {
                    if (((JSONObject) o).getBooleanValue("shown")) {
                        out.add(o);
                    }
                }
                return reply(true, "", out);
            }
        });
        b.json("AirShow/getAirUrl", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                String phone = p.get("phone") == null ? "" : p.get("phone");
                return reply(true, "", page(s).getString("airUrl") + "?phone=" + phone);
            }
        });
        b.json("System/getDriverSchoolUrl", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject data = new JSONObject();
                data.put("schoolurl", page(s).getString("schoolurl"));
                data.put("rateurl", page(s).getString("rateurl"));
                return reply(true, "", data);
            }
        });
        url(b, "Suggest/getSuggestUrl", "suggestUrl");
        url(b, "BZHZL/getLineUrl", "bzhLineUrl");
        b.json("UserNew/sendLogoutCode", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null || !user.getString("phone").equals(p.get("phone"))) {
                    return reply(false, "手机号与账号不符", null);
                }
                s.sendCode("logout", p.get("phone"));
                return reply(true, "验证码已发送", null);
            }
        });
        b.json("UserNew/logoutAccount", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null || !user.getString("phone").equals(p.get("phone"))
                        || !s.useCode("logout", p.get("phone"), p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                s.table("users").remove(user);
                return reply(true, "注销成功", null);
            }
        });
    }

    private static JSONObject page(Store s) {
        return s.table("home_pages").getJSONObject(0);
    }

    /** A method answering {url} from the home page row's field. */
    private static void url(Backend b, String api, final String field) {
        final Store s = b.store;
        b.json(api, new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject data = new JSONObject();
                data.put("url", page(s).getString(field));
                return reply(true, "", data);
            }
        });
    }
}
