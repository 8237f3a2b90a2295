package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in backend's in-memory store: tables of JSON rows seeded from standin/store.json
 * (and the seed files areas add with {@link #seed}),
 * and the one-time codes sent by SMS, each kept until the call that must match it.
 */
public class Store {

    private final JSONObject tables = new JSONObject();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    Store() {
        seed("/standin/store.json");
    }

    /** Adds the tables of another seed file (an area's own), read from the class path. */
    public synchronized void seed(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            tables.putAll(JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a table; a table not seeded starts empty. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (Object row : table(table)) {
            if (value != null && value.equals(((JSONObject) row).getString(field))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** Makes and keeps a six-digit code for the phone and purpose, as an SMS would carry it. */
    public synchronized String sendCode(String purpose, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + phone, code);
        return code;
    }

    /** The code last sent for the phone and purpose, as its owner reads it off the SMS. */
    public synchronized String sentCode(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    /** True when the code matches the one sent; a matched code is used up. */
    public synchronized boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }
}
