package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Backend.reply;

/**
 * The new JSON API's live buses (BusPicker/bus) on the store: the buses now running on a line
 * (table "bus_running": line such as "1路", numberPlate, startStation of its run, currentStation).
 */
class BusApi {

    static void register(final Backend b) {
        final Store s = b.store;
        b.json("BusPicker/bus", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                String line = p.get("line");
                if (line == null || line.isEmpty() || line.equals("null")) {
                    return reply(false, "请输入线路", null);
                }
                List<JSONObject> buses = new ArrayList<JSONObject>();
                synchronized (s) {
                    for (Object row : s.table("bus_running")) {
                        JSONObject bus = (JSONObject) row;
                        if (line.equals(bus.getString("line"))) {
                            JSONObject out = new JSONObject();
                            out.put("numberPlate", bus.getString("numberPlate"));
                            out.put("startStation", bus.getString("startStation"));
                            out.put("currentStation", bus.getString("currentStation"));
                            buses.add(out);
                        }
                    }
                }
                return reply(true, "", buses);
            }
        });
    }
}
