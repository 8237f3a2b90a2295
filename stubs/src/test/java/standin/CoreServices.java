package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The old generation's start-up SOAP methods: the config.db version check and download (built
 * from standin/config.sql with the store's core_config version), the update check on core_versions
 * with the update file under /update/, the usage events (kept in core_events), and the banners
 * (core_banners) with their pictures (core_media, drawn in the row's colour under /banner/).
 */
public final class CoreServices {

    private CoreServices() {
    }

    public static void register(final Backend b) {
        final Store store = b.store;
        b.soap("ConfigVersionCheck", p -> String.valueOf(version(store)).equals(p.get("VersionId")) ? "0" : "1");
        // no published config: nothing to send
        b.soap("GetSpeedRescueData", p -> version(store) == null ? "anyType{}" : configDb(version(store)));
        b.soap("VersionCheckNew", p -> {
            String doc = p.get("xmlDoc");
            JSONObject row = null;
            for (Object o : store.table("core_versions")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("DRIVER_TYPE").equals(tag(doc, "DRIVER_TYPE"))
                        && v.getString("PRODUCT_TYPE").equals(tag(doc, "PRODUCT_TYPE"))) {
                    row = v;
                }
            }
            JSONObject head = new JSONObject();
            JSONObject reply = new JSONObject();
            reply.put("HEAD", head);
            if (row == null) {
                head.put("STATUS", "1");
                head.put("REMESSAGE", "没有该产品的版本");
            } else {
                head.put("STATUS", "0");
                JSONObject body = new JSONObject();
                body.put("VERSION_NO", row.getString("VERSION_NO"));
                body.put("DOWNLOAD_URL", b.url() + "/update/" + row.getString("file"));
                body.put("UPDLOG_CONTENT", row.getString("UPDLOG_CONTENT"));
                reply.put("BODY", body);
            }
            return Backend.xml(reply.toJSONString());
        });
        b.soap("EventCallBack", p -> {
            if (p.get("Event_No") == null || p.get("Event_No").isEmpty()) {
                return "false";
            }
            store.table("core_events").add(new JSONObject(new java.util.LinkedHashMap<String, Object>(p)));
            return "true";
        });
        b.soap("GetPlayList", p -> items(store, "core_banners", "PlayList", null));
        b.soap("GetMedia", p -> items(store, "core_media", "Media", b.url() + "/banner/"));
        b.plain("/banner/", ex -> {
            JSONObject row = store.find("core_media", "mediaFilename", ex.getRequestURI().getPath().substring(8));
            if (row == null) {
                Backend.send(ex, 404, "text/plain", "not found");
                return;
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 16,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(java.awt.Color.decode(row.getString("color")));
            g.fillRect(0, 0, 48, 16);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            Backend.send(ex, 200, "image/png", png.toByteArray());
        });
        b.plain("/update/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/update/".length());
            JSONObject row = store.find("core_versions", "file", name);
            if (row == null) {
                Backend.send(ex, 404, "text/plain", "not found");
                return;
            }
            // the update file: its version line repeated to a size that takes several reads
            StringBuilder apk = new StringBuilder();
            // The body is plain text sent under the Android package media type, whereas a real APK
            // is a ZIP archive, so this file can be downloaded but not installed as an app.
            while (apk.length() < 64 * 1024) {
                apk.append("ZHHX ").append(row.getString("VERSION_NO")).append('\n');
            }
            Backend.send(ex, 200, "application/vnd.android.package-archive", apk.toString());
        });
    }

    /** The table's rows as result items: each field an element; mediaFilename also gives mediaUrl under base. */
    private static String items(Store store, String table, String item, String base) {
        StringBuilder xml = new StringBuilder();
        for (Object o : store.table(table)) {
            JSONObject row = (JSONObject) o;
            xml.append('<').append(item).append('>');
            for (String k : row.keySet()) {
                if (!k.equals("color")) {
                    xml.append('<').append(k).append('>').append(Backend.xml(row.getString(k))).append("</").append(k).append('>');
                }
            }
            if (base != null) {
                xml.append("<mediaUrl>").append(Backend.xml(base + row.getString("mediaFilename"))).append("</mediaUrl>");
            }
            xml.append("</").append(item).append('>');
        }
        return xml.toString();
    }

    private static String version(Store store) {
        return store.table("core_config").isEmpty() ? null : store.table("core_config").getJSONObject(0).getString("version_id");
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "\\s*>([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** config.db built from config.sql, as Base64 text. */
    static String configDb(String version) {
        try {
            File file = File.createTempFile("config", ".db");
            try {
                try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
                        Statement st = c.createStatement()) {
                    for (String sql : script().split(";\\s*\n")) {
                        if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                            st.executeUpdate(sql);
                        }
                    }
                    try (PreparedStatement ps = c.prepareStatement("INSERT INTO TB_Config(version_id) VALUES (?)")) {
                        ps.setString(1, version);
                        ps.executeUpdate();
                    }
                }
                return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
            } finally {
                file.delete();
            }
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String script() throws IOException {
        try (InputStream in = CoreServices.class.getResourceAsStream("/standin/config.sql")) {
            return new String(Backend.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
