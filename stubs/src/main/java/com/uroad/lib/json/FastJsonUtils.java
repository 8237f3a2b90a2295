// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Reads the API replies {"status": true|false (or 1|0), "msg": "...", "data": ..., "remain": ...}.
 */
public class FastJsonUtils {

    public static boolean getJsonStatu(JSONObject json) {
        return json != null && json.getBooleanValue("status");
    }

    public static boolean getJsonStatuByInt(JSONObject json) {
        return json != null && json.getIntValue("status") == 1;
    }

    public static String getData(JSONObject json) {
        return json.getString("data");
    }

    /** A field of the data object. */
    public static String getDataString(JSONObject json, String key) {
        JSONObject data = json.getJSONObject("data");
        return data == null ? null : data.getString(key);
    }

    /** A top-level field of the reply. */
    public static String getString(JSONObject json, String key) {
        return json.getString(key);
    }

    public static String getErrMsg(JSONObject json) {
        return json.getString("msg");
    }

    public static <T> List<T> parseDataArrayJSON(JSONObject json, Class<T> clazz) {
        return JSON.parseArray(getData(json), clazz);
    }

    public static <T> T parseDataObjectJSON(JSONObject json, Class<T> clazz) {
        return JSON.parseObject(getData(json), clazz);
    }

    public static <T> T parseObjectJSON(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static JSONObject string2JSON(String text) {
        return JSON.parseObject(text);
    }

    public static boolean listHasData(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
