// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.data;

/** Settings the app writes at start (CurrApplication). */
public class Constant {
    /** Base of the JSON API that doRequest posts to; the app sets it from its own BaseWS.Base_Url. */
    public static String BASE_URL = System.getProperty("zhhx.server.api", "https://service.example")
            + "/ZHpicadmin/index.php?/Api/";
    public static String CITY_DB_PATH;
}
