/*
 * Calls WebServiceUtil.webServiceRequestTemplate directly for the SOAP methods used at start-up,
 * and holds unpack, which other tests borrow to seed a database from a zipped raw resource. The
 * config test runs the whole cycle: a version check with an empty id, the database fetched as
 * Base64 and written to config.db, its version read back through ConfigTb, then a check with that
 * version. The usage-event test unpacks my_db.db first and then polls the backend's store until
 * the event appears.
 */
package com.tordalix.ZHHX.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.db.ConfigTb;
import com.tordalix.ZHHX.db.TicketsSaleDaysTB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kobjects.base64.Base64;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

import standin.Backend;

/** The start's SOAP calls: config.db check and download, usage events. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /** Unpacks the first entry of a zipped raw resource into the app's databases, as the start does. */
    public static void unpack(int raw, String db) throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        File file = c.getDatabasePath(db);
        // mkdirs creates the databases folder, since FileOutputStream fails when the parent folder
        // is absent.
        file.getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(c.getResources().openRawResource(raw));
                FileOutputStream out = new FileOutputStream(file)) {
            // Only the first entry is copied; without getNextEntry the stream has no current
            // entry, so read returns -1 at once and the file is left empty.
            in.getNextEntry();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * kv holds key and value pairs in turn; with an odd count, kv[i + 1] runs past the end.
     */
    private static String call(String method, String... kv) throws Exception {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return WebServiceUtil.webServiceRequestTemplate(RuntimeEnvironment.getApplication(), method, p, "test");
    }

    @Test
    public void configDbIsDownloadedReadBackAndThenCurrent() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The expected version comes from the first core_config row in the backend's store rather
        // than from a fixed value.
        String current = Backend.get().store.table("core_config").getJSONObject(0).getString("version_id");
        // An empty VersionId gets 1 here; once config.db is written, the same check with its own
        // version gets 0.
        assertEquals("1", call("ConfigVersionCheck", "VersionId", ""));
        File db = c.getDatabasePath("config.db");
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            // The GetSpeedRescueData reply is Base64 text, decoded straight into the bytes of
            // config.db.
            out.write(Base64.decode(call("GetSpeedRescueData")));
        }
        ConfigTb tb = new ConfigTb(c);
        Cursor cursor = tb.queryConfigTb();
        assertTrue(cursor.moveToFirst());
        String version = cursor.getString(cursor.getColumnIndex("version_id"));
        tb.close(cursor);
        assertEquals(current, version);
        assertEquals("0", call("ConfigVersionCheck", "VersionId", version));
        assertEquals("5", new TicketsSaleDaysTB(c).getSaleDays());
    }

    @Test
    public void unknownMethodFails() throws Exception {
        try {
            call("NoSuchMethod");
            // Reaching fail() means the call returned normally; the expected path is an
            // IOException whose message names the method.
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("NoSuchMethod"));
        }
    }

    @Test
    public void usageEventIsSentWithItsParameters() throws Exception {
        unpack(R.raw.my_db, "my_db.db");
        final Context c = RuntimeEnvironment.getApplication();
        // The constructor alone sends the event; the object is not kept, so the test polls the
        // store until an E028 row shows up.
        new WebCallBackUtil(c, "通关好行_边检通关视频", "13800000001", "拱北口岸旅检大厅");
        Await.until(() -> Backend.get().store.find("core_events", "Event_No", "E028") != null);
        JSONObject event = Backend.get().store.find("core_events", "Event_No", "E028");
        assertEquals("13800000001", event.getString("User_Id"));
        assertEquals("拱北口岸旅检大厅", event.getString("Event_Content"));
    }
}
