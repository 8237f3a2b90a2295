/*
 * Drives the road-condition screens under Robolectric against the shared Backend, with one test
 * per job: long-pressing the map to list nearby roads and open a road's detail, showing camera
 * markers and their video screen, switching district diagrams, adding and planning a saved route,
 * and reporting a road event. Each test starts an activity with the PortJobsTest helpers and calls
 * its click handlers or views directly. Where a screen fills in from a background answer, the test
 * waits with Await.until. Results that screens start other activities for are handed back through
 * the Robolectric shadow with receiveResult, so the picker and camera screens never run.
 */
package com.tordalix.ZHHX.RealWay;

import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.awaitToast;
import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.clickRow;
import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.next;
import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.rows;
import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.start;
import static com.tordalix.ZHHX.PortNavigation.PortJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.PortNavigation.PortJobsTest;
import com.tordalix.ZHHX.RealWay.menu4.RealWay_menu4;
import com.tordalix.ZHHX.webservice.StartServicesTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Road-condition map with nearby roads and their speeds, traffic diagrams, my routes, road event report. */
@RunWith(RobolectricTestRunner.class)
public class RealWayJobsTest {

    /**
     * Calls Backend.get() once before the tests, so the backend every test reads exists before any
     * screen starts.
     */
    @BeforeClass
    public static void backend() {
        standin.Backend.get();
    }

    /**
     * Runs before each test: PortJobsTest.configDb() prepares the config database and the raw gps
     * resource is unpacked to gps.db, so every test starts from the same two databases.
     */
    @Before
    public void gpsDb() throws Exception {
        PortJobsTest.configDb();
        StartServicesTest.unpack(R.raw.gps, "gps.db");
    }

    @Test
    public void longPressOnTheMapListsNearbyRoadsAndTheirSpeeds() throws Exception {
        RealWayMainActivity1 map = start(RealWayMainActivity1.class);
        map.onMapLongClick(new LatLng(22.2433, 113.5792)); // the stored offset moves it onto 情侣路
        ListView roads = (ListView) map.findViewById(R.id.listView);
        assertEquals("情侣路|", rows(roads));
        // The pressed point gets its own marker titled 点击选择. The loop keeps the last marker with
        // that title, and pin stays null if none was added, which fails at showInfoWindow.
        com.amap.api.maps.model.Marker pin = null;
        for (com.amap.api.maps.model.Marker m : ((com.amap.api.maps.MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if ("点击选择".equals(m.getTitle())) {
                pin = m;
            }
        }
        pin.showInfoWindow(); // the pressed point's pin opens its window like any other marker
        assertTrue(pin.isInfoWindowShown());
        clickRow(roads, 0);
        // next() takes the activity the map started for the clicked road and returns it typed as
        // RealWayDetail1.
        final RealWayDetail1 detail = next(map, RealWayDetail1.class);
        // The north-east panel fills in asynchronously, so the test waits on it before checking
        // the other bound directly.
        Await.until(() -> texts(detail.findViewById(R.id.relativeMap2)).contains("香洲")); // north-east bound
        assertTrue(texts(detail.findViewById(R.id.relativeMap1)).contains("拱北")); // south-west bound
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing()); // back leaves the loaded screen at the first press

        // A point far from any stored road yields no rows, and the screen answers with the no-data
        // toast instead of a list.
        map.onMapLongClick(new LatLng(22.1000, 113.3000));
        awaitToast("暂无数据，请重新选定");
    }

    @Test
    public void roadMapShowsItsCamerasOnceTheRoadImagesArriveAndOpensTheirVideo() throws Exception {
        RealWayMainActivity1 map = start(RealWayMainActivity1.class);
        com.amap.api.maps.MapView view = (com.amap.api.maps.MapView) map.findViewById(R.id.map);
        // The camera marker appears only after the road images arrive, so the test polls for it
        // before reading its position.
        Await.until(() -> camera(view) != null);
        com.amap.api.maps.model.Marker camera = camera(view);
        // Latitude is compared with a 1e-6 tolerance because the marker position is a double.
        assertEquals(22.2500, camera.getPosition().latitude, 1e-6);
        camera.showInfoWindow();
        // The info window's name view is looked up under the MapView itself, not the activity.
        TextView name = (TextView) view.findViewById(R.id.txt1);
        assertEquals("情侣路海滨公园", name.getText().toString());
        ((android.view.View) name.getParent()).performClick();
        com.tordalix.ZHHX.RealWay.menu2.RealWay_menu2_video video = next(map, com.tordalix.ZHHX.RealWay.menu2.RealWay_menu2_video.class);
        assertEquals("情侣路海滨公园", ((TextView) video.findViewById(R.id.text_title)).getText().toString());

        map.findViewById(R.id.imgVideo).performClick(); // hides the cameras
        // camera() returns null once the markers are removed, so the null check proves the hide.
        assertEquals(null, camera(view));
    }

    /** The camera marker (titled by its row index), if shown. */
    private static com.amap.api.maps.model.Marker camera(com.amap.api.maps.MapView view) {
        // Scans every on-screen marker and returns the first whose title is "0". With several
        // cameras shown, only the first row's marker is found; the result is null when none is
        // shown.
        for (com.amap.api.maps.model.Marker m : view.getMap().getMapScreenMarkers()) {
            if ("0".equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void diagramsShowTheCityAndEachDistrict() throws Exception {
        final RealWayJianTu j = start(RealWayJianTu.class);
        final ImageView img = (ImageView) j.findViewById(R.id.imgJian);
        // The city diagram loads in the background, so the test waits for a drawable before
        // switching to a district.
        Await.until(() -> img.getDrawable() != null);
        // btnImg3 switches the diagram to a district, and the title changes to name it.
        j.findViewById(R.id.btnImg3).performClick();
        assertEquals("路况简图-香洲区", ((TextView) j.findViewById(R.id.text_title)).getText().toString());
    }

    /** A point picked on the map screen the route screen opens (LinePointMap answers with result code 1). */
    private static void pick(RealWayAddMyRoadActivity add, int button, String addr, double lat, double lng) {
        // mapClick asks for a point by starting LinePointMap for a result. The test checks that
        // target, then answers with code 1 and the addr, lat and lng extras instead of running the
        // map screen.
        add.mapClick(add.findViewById(button));
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(com.tordalix.ZHHX.Bus.select.LinePointMap.class.getName(), asked.getComponent().getClassName());
        shadowOf(add).receiveResult(asked, 1, new Intent().putExtra("addr", addr).putExtra("lat", lat).putExtra("lng", lng));
    }

    @Test
    public void addsARouteAndPlansIt() throws Exception {
        RealWayMainActivity mine = start(RealWayMainActivity.class);
        mine.addMyRoadClick(null);
        RealWayAddMyRoadActivity add = next(mine, RealWayAddMyRoadActivity.class);
        // A new route is prefilled with the default name 路线1, which the test clears to reach the
        // empty-name check.
        assertEquals("路线1", ((EditText) add.findViewById(R.id.txt1)).getText().toString());
        ((EditText) add.findViewById(R.id.txt1)).setText("");
        add.saveClick(null);
        awaitToast("路线名称不能为空");
        ((EditText) add.findViewById(R.id.txt1)).setText("上班");
        pick(add, R.id.btn_map1, "拱北口岸", 22.2155, 113.5494);
        // With only the start picked, saving is refused for the missing destination.
        add.saveClick(null);
        awaitToast("目的地不能为空");
        pick(add, R.id.btn_map2, "九洲港", 22.2431, 113.5925);
        add.saveClick(null);
        awaitToast("保存成功");

        // A newly started RealWayMainActivity must list the saved route by its name.
        RealWayMainActivity again = start(RealWayMainActivity.class);
        ListView list = (ListView) again.findViewById(R.id.listView1);
        String rows = rows(list);
        assertTrue(rows, rows.contains("上班"));
        clickRow(list, 0);
        final com.amap.api.maps.AMap planned = ((com.amap.api.maps.MapView) again.findViewById(R.id.map)).getMap();
        Await.until(() -> !planned.getMapScreenMarkers().isEmpty()); // the route's start and end on the map
    }

    @Test
    public void roadEventReportAsksForLoginThenNeedsATypeAndARoad() throws Exception {
        // Without a login, the report screen raises AirUtils.alertDialog, so this first start only
        // checks that prompt.
        start(RealWay_menu4.class);
        assertTrue(com.tordalix.ZHHX.utils.AirUtils.alertDialog.isShowing()); // 你尚未登入是否登入
        // Login is simulated by setting a UserBean with a member number and the login flag on
        // SysApplication, then starting the screen again.
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        UserBean u = new UserBean();
        u.setMEMBER_NO("13800000001");
        app.setUserBean(u);
        app.setLogin(true);
        RealWay_menu4 r = start(RealWay_menu4.class);
        // Each submit checks the event type before the road name, so each missing field produces
        // its own toast in turn.
        r.callbackClick(null);
        awaitToast("您未选择道路事件！");
        // img_event_3 selects event type 3, which the stored row later shows as Even_Type "3".
        r.findViewById(R.id.img_event_3).performClick();
        r.callbackClick(null);
        awaitToast("您未输入道路名称！");
        ((EditText) r.findViewById(R.id.edit_road)).setText("情侣路");
        // photoClick starts the camera for a result with an EXTRA_OUTPUT Uri. The test writes a
        // 64×48 JPEG at that path and returns the bitmap as "data", so no camera app runs.
        r.photoClick(null);
        Intent camera = shadowOf(r).getNextStartedActivityForResult().intent;
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // mkdirs creates the parent folder first, since it may not exist yet in the test
        // filesystem.
        shot.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(r).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        r.callbackClick(null);
        awaitToast("提交成功");
        // The stored row is found by its Status field, which holds the road name typed into
        // edit_road.
        JSONObject row = Backend().store.find("road_events", "Status", "情侣路");
        assertEquals("3", row.getString("Even_Type"));
        // A non-empty PhotoBinary shows the captured JPEG reached the report.
        assertFalse(row.getString("PhotoBinary").isEmpty());

        r.findViewById(R.id.img_event_1).performClick(); // the next report, with no photo taken
        ((EditText) r.findViewById(R.id.edit_road)).setText("迎宾南路");
        r.callbackClick(null);
        // The second report is awaited through the store. Without a photo it is still accepted,
        // and its PhotoBinary is stored as the empty string.
        Await.until(() -> Backend().store.find("road_events", "Status", "迎宾南路") != null);
        assertEquals("", Backend().store.find("road_events", "Status", "迎宾南路").getString("PhotoBinary"));
    }

    /**
     * Shorthand for Backend.get(), named like the class so calls read Backend().store.
     */
    private static standin.Backend Backend() {
        return standin.Backend.get();
    }
}
