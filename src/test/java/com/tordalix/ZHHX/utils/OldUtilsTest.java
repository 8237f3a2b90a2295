/*
 * Checks three helpers of the utility package under Robolectric: GPS correction from a table
 * unpacked out of a zipped raw resource, the version check followed by an APK download through
 * DownloadService, and tag lookups in an XML reply. The GPS test borrows StartServicesTest.unpack,
 * so it depends on that helper writing gps.db where Utils.getRealGpsData reads it. In the update
 * test the VersionCheckNew reply supplies the URL that the service intent carries, and a broadcast
 * receiver records progress while Await drives the looper.
 */
package com.tordalix.ZHHX.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.webservice.StartServicesTest;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Backend;

/** GPS offsets from raw/gps, the update check and download, reading a member reply. */
@RunWith(RobolectricTestRunner.class)
public class OldUtilsTest {

    /**
     * Backend.get() runs once before all tests and its result is dropped; the requests below rely
     * on it having been called.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Test
    public void gpsOffsetsApplyInsideTheTableOnly() throws Exception {
        StartServicesTest.unpack(R.raw.gps, "gps.db");
        Context c = RuntimeEnvironment.getApplication();
        // With false, the point inside the table moves by +0.0027 latitude and −0.0052 longitude;
        // with true, the same offsets apply with the opposite sign: 22.25 − 0.0027 = 22.2473 and
        // 113.55 + 0.0052 = 113.5552.
        assertArrayEquals(new double[] { 22.2527, 113.5448 }, Utils.getRealGpsData(c, 22.25, 113.55, false), 1e-9);
        assertArrayEquals(new double[] { 22.2473, 113.5552 }, Utils.getRealGpsData(c, 22.25, 113.55, true), 1e-9);
        // A point away from the table comes back unchanged.
        assertArrayEquals(new double[] { 30.5, 114.3 }, Utils.getRealGpsData(c, 30.5, 114.3, false), 1e-9);
    }

    @Test
    public void updateIsFoundAndDownloaded() throws Exception {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("xmlDoc", "<OLTP><HEAD><FORMAT>JSON</FORMAT></HEAD><BODY><DRIVER_TYPE>1</DRIVER_TYPE>"
                + "<PRODUCT_TYPE >S001</PRODUCT_TYPE></BODY></OLTP>");
        // The xmlDoc asks for FORMAT JSON, which is why the reply is parsed as a JSONObject; HEAD
        // STATUS must be 0 and BODY must offer version 2.0.
        JSONObject reply = new JSONObject(WebServiceUtil.webServiceRequestTemplate(app, "VersionCheckNew", p, "test"));
        assertEquals("0", reply.getJSONObject("HEAD").getString("STATUS"));
        JSONObject body = reply.getJSONObject("BODY");
        assertEquals("2.0", body.getString("VERSION_NO"));

        final List<String> statuses = new ArrayList<String>();
        // The receiver is registered before the service starts so that no broadcast is missed;
        // each status extra is appended in arrival order, which lets the first entry be checked as
        // a progress message.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter("ZHHX_DOWNLOAD_APK"));
        File dir = new File(app.getCacheDir(), "download");
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", body.getString("DOWNLOAD_URL"))
                .putExtra("filename", "ZHHX_2.0.apk").putExtra("dir", dir.getPath());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        Await.until(() -> statuses.contains("下载完成,点击安装"));
        assertTrue(statuses.get(0).startsWith("已下载"));
        // The saved file should be 64 * 1024 = 65536 bytes, give or take 16, and the application
        // must then report the download finished.
        assertEquals(64 * 1024, new File(dir, "ZHHX_2.0.apk").length(), 16);
        assertTrue(app.isDownFinish());
    }

    @Test
    public void memberReplyIsReadByTag() {
        XMLParser x = new XMLParser("<OLTP><HEAD><STATUS>0</STATUS></HEAD><BODY><DETAIL><ID>a</ID></DETAIL>"
                + "<DETAIL><ID>b</ID></DETAIL></BODY></OLTP>");
        assertEquals("0", x.getString("STATUS"));
        assertEquals(2, x.getRecordsCount("DETAIL"));
        // Index 1 picks the second DETAIL record, so ID reads b; an absent tag and a reply of
        // anyType{} both read as an empty string.
        assertEquals("b", x.getString("ID", 1));
        assertEquals("", x.getString("REMESSAGE"));
        assertEquals("", new XMLParser("anyType{}").getString("STATUS"));
    }
}
