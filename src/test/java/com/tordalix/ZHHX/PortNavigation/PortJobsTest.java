/*
 * Tests the port navigation module against the Backend: the hub, port detail with polled
 * border-gate stills, a route from a GPS fix to the bus plan, service information, guides, FAQ,
 * laws, shops and transport near a port, and the location-checked crossing report. Before each
 * test configDb writes config.db and my_db.db and logs out; OldSettingsJobsTest calls it too. The
 * helpers read lists through their adapters, not their layout, so rows off screen count. next
 * takes the application's last started intent and builds the expected screen from it.
 */
package com.tordalix.ZHHX.PortNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_2Activity;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_2_Detail;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_3_1Activity;
import com.tordalix.ZHHX.PortNavigation.menu4.PortNav_4Activity;
import com.tordalix.ZHHX.PortNavigation.menu5.PortMenu5New;
import com.tordalix.ZHHX.PortNavigation.menu6.PortMenu6;
import com.tordalix.ZHHX.PortNavigation.menu7.PortMenu7;
import com.tordalix.ZHHX.PortNavigation.menu8.PortMenu8Main;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kobjects.base64.Base64;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import standin.Backend;

/** Border hub, port cameras, service information, guides, FAQ, laws, shops and transport near a port, crossing report. */
@RunWith(RobolectricTestRunner.class)
public class PortJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Each test starts from freshly written databases, logged out, so earlier tests' changes do
     * not carry over.
     */
    @Before
    public void loggedOut() throws Exception {
        configDb();
    }

    /** config.db as the start downloads it, my_db.db as it unpacks it; nobody logged in. */
    public static void configDb() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File db = c.getDatabasePath("config.db");
        // The databases directory may not exist yet in a fresh sandbox, and without it the stream
        // would fail to open.
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write(Base64.decode(WebServiceUtil.webServiceRequestTemplate(c, "GetSpeedRescueData", new HashMap<String, String>(), "")));
        }
        // Called only once config.db has been written.
        com.tordalix.ZHHX.cache.FileService.loadFileToMap(); // as the home screen does
        com.tordalix.ZHHX.webservice.StartServicesTest.unpack(R.raw.my_db, "my_db.db");
        SysApplication app = (SysApplication) c;
        // Logged out with no member, so screens that need login take their logged-out path.
        app.setLogin(false);
        app.setUserBean(null);
    }

    /**
     * setup() runs create, start and resume with the given intent.
     */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    public static <T extends Activity> T start(Class<T> c) {
        // An explicit intent for the class, with no extras.
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The next screen the activity opened, started with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        // Reads the application's queue, which holds starts from any activity. A missing start
        // throws on getComponent, and a different one fails the assert.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /**
     * Walks the views depth first and appends each TextView's text followed by '|'. A list's rows
     * come from its adapter with no convertView, so every row is included, shown or not. A list
     * with rows (A, a) and (B, b) gives "A|a|B|b|".
     */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) { // rows the list has, shown or not
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) {
                b.append(texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The texts of every row of a list once it has rows. */
    public static String rows(final ListView list) throws Exception {
        // Waits until the list has at least one row, so an empty result keeps polling instead of
        // returning "".
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return texts(list);
    }

    public static void awaitToast(final String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void clickRow(ListView list, int i) {
        // Builds the row view from the adapter and calls performItemClick with its position and
        // id, so the item listener runs without layout.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    @Test
    public void hubShowsCrossingTimesAndAsksForLoginToReport() throws Exception {
        PortMain hub = start(PortMain.class);
        final ListView list = (ListView) hub.findViewById(R.id.listView);
        // Polls until the crossing times arrive, then checks that the other ports are there too.
        Await.until(() -> rows(list).contains("拱北口岸"));
        assertTrue(rows(list), rows(list).contains("横琴口岸") && rows(list).contains("九洲港"));
        // menu7 needs login. While logged out it shows the toast and then opens Login.
        hub.findViewById(R.id.menu7).performClick();
        awaitToast("你未登入..请先入");
        next(hub, Login.class);
    }

    @Test
    public void portDetailShowsPortInfoAndPollsTheBorderGateStills() throws Exception {
        // The controller is kept so the lifecycle can be driven later in the test.
        org.robolectric.android.controller.ActivityController<PortDetailActivity> c = Robolectric.buildActivity(PortDetailActivity.class).setup();
        final PortDetailActivity d = c.get();
        assertEquals("0756-0000001", ((TextView) d.findViewById(R.id.text_phone)).getText().toString());
        assertTrue(texts(d.findViewById(R.id.videoScrollView)).contains("拱北口岸旅检大厅"));
        d.findViewById(R.id.btn_out).performClick();
        PortGraphActivity graph = next(d, PortGraphActivity.class);
        assertEquals("拱北口岸 出境", ((TextView) graph.findViewById(R.id.text_title)).getText().toString());
        // The first child of the name strip holds one view per port; index 1 is the second port.
        ViewGroup names = (ViewGroup) ((ViewGroup) d.findViewById(R.id.nameScrollView)).getChildAt(0);
        assertEquals("澳门关闸", ((TextView) names.getChildAt(1)).getText().toString());
        names.getChildAt(1).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.graphLayout).getVisibility()); // no in/out graph for the Macau side
        // The camera row now lists that port's four stills by name.
        assertEquals("离澳大堂|入澳大堂|离澳车道|入澳车道|", texts(d.findViewById(R.id.videoScrollView)));
        // A tap starts polling the selected camera, and the still image appears once the first one
        // arrives.
        d.findViewById(R.id.linearVideo).performClick();
        final ImageView still = (ImageView) d.findViewById(R.id.videoImg);
        Await.until(() -> still.getDrawable() != null);
        assertEquals(View.VISIBLE, still.getVisibility());
        c.pause().stop().restart().start().resume(); // back from another screen: onStop released the timer
        // The first tap after resuming stops the polling and shows the start control again.
        d.findViewById(R.id.linearVideo).performClick(); // a tap stops the polling
        assertEquals(View.VISIBLE, d.findViewById(R.id.videoStart).getVisibility());
    }

    @Test
    public void routeFromMyPositionToAPortOpensTheBusPlan() throws Exception {
        PortDetailActivity d = start(PortDetailActivity.class);
        // The route screen opens with this port as its end.
        d.findViewById(R.id.linear_line).performClick();
        PortLineActivity line = next(d, PortLineActivity.class);
        assertEquals("拱北口岸", ((TextView) line.findViewById(R.id.endTextView)).getText().toString());
        // Without a start point, planning is refused with a toast.
        line.findViewById(R.id.btn_1).performClick();
        awaitToast("请选择起点");
        // A fix delivered through the shadow, followed by an idle, lets the listener set "我的位置" as
        // the start.
        shadowOf((LocationManager) line.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(22.2700, 113.5800, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("我的位置", ((TextView) line.findViewById(R.id.startTextView)).getText().toString());
        line.findViewById(R.id.btn_1).performClick();
        // peek leaves the intent queued, so it can still be taken below to build the plan screen.
        Await.until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(com.tordalix.ZHHX.Bus.line.BusLinePlanDetail.class.getName());
        });
        // The route result is kept on SysApplication for the plan screen, and it must hold at
        // least one path.
        assertFalse(((com.amap.api.services.route.BusRouteResult) ((SysApplication) RuntimeEnvironment.getApplication()).getRouteList()).getPaths().isEmpty());
        // the plan screen lists the plans
        ListView plans = (ListView) Robolectric.buildActivity(com.tordalix.ZHHX.Bus.line.BusLinePlanDetail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get().findViewById(R.id.listView);
        assertTrue(plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        // each plan is headed by its bus lines
        String title = ((TextView) plans.getAdapter().getView(0, null, plans).findViewById(R.id.txtTitle1)).getText().toString();
        // Each plan's title names its bus lines, which contain "路".
        assertTrue(title, title.contains("路"));
    }

    @Test
    public void serviceInfoListsCategoriesAndTheirEntries() throws Exception {
        PortMenu5New m = start(PortMenu5New.class);
        ListView list = (ListView) m.findViewById(R.id.listView);
        String rows = rows(list);
        assertTrue(rows, rows.contains("出入境证件") && rows.contains("咨询电话"));
        // Row 0 is the first category, and it opens that category's entries.
        clickRow(list, 0);
        Activity detail = next(m, com.tordalix.ZHHX.PortNavigation.menu5.PortMenu5Detail.class);
        String entries = rows((ListView) detail.findViewById(R.id.listView));
        assertTrue(entries, entries.contains("往来港澳通行证"));
    }

    @Test
    public void guidesAndFaqShowTheirTopics() throws Exception {
        PortMenu6 g = start(PortMenu6.class);
        String guide = rows((ListView) g.findViewById(R.id.listView));
        assertTrue(guide, guide.contains("出境旅客请按顺序办理"));
        PortMenu7 f = start(PortMenu7.class);
        String faq = rows((ListView) f.findViewById(R.id.listView));
        assertTrue(faq, faq.contains("签注过期还能出境吗"));
    }

    @Test
    public void lawsListCategoriesAndSections() throws Exception {
        PortMenu8Main m = start(PortMenu8Main.class);
        ListView list = (ListView) m.findViewById(R.id.listView);
        String rows = rows(list);
        assertTrue(rows, rows.contains("出境入境管理法") && rows.contains("边防检查条例"));
        clickRow(list, 0);
        Activity laws = next(m, com.tordalix.ZHHX.PortNavigation.menu8.PortMenu8.class);
        String sections = rows((ListView) laws.findViewById(R.id.listView));
        // The sections belong to the first law only; the second category's name must not be among
        // them.
        assertTrue(sections, sections.contains("第一章 总则") && !sections.contains("边防检查条例"));
    }

    @Test
    public void shopsNearAPortFilterByTypeAndOpenTheirDetail() throws Exception {
        PortNav_2_2Activity shops = start(PortNav_2_2Activity.class);
        // The list sits inside a PullDownView and is taken out of it.
        final ListView list = ((com.tordalix.ZHHX.air.PullDownView) shops.findViewById(R.id.listView)).getListView();
        String rows = rows(list);
        assertTrue(rows, rows.startsWith("珠海口岸美食城|"));
        assertFalse(rows, rows.contains("九洲港码头餐厅")); // beyond the distance asked

        shops.findViewById(R.id.spinner_2).performClick();
        clickRow((ListView) shops.findViewById(R.id.list_spinner), 2); // 住宿
        // Waits for the filter's reply, then expects exactly the two hotels, each listed with its
        // address.
        Await.until(() -> !rows(list).contains("珠海口岸美食城"));
        assertEquals("口岸广场酒店|珠海市香洲区拱北迎宾南路30号|粤海酒店|珠海市香洲区拱北迎宾南路60号|", rows(list));

        shops.findViewById(R.id.spinner_2).performClick();
        // Spinner row 0 brings the food court back into the list.
        clickRow((ListView) shops.findViewById(R.id.list_spinner), 0);
        Await.until(() -> rows(list).contains("珠海口岸美食城"));
        clickRow(list, 0);
        final Activity shop = next(shops, PortNav_2_2_Detail.class);
        Await.until(() -> texts(shop.getWindow().getDecorView()).contains("午市套餐八折"));
        // btn_3 loads the text waited for next.
        shop.findViewById(R.id.btn_3).performClick();
        Await.until(() -> texts(shop.getWindow().getDecorView()).contains("过关后吃饭很方便"));
    }

    @Test
    public void transportNearAPortOpensCoachTimetablesAndFerries() throws Exception {
        PortNav_2_3_1Activity t = start(PortNav_2_3_1Activity.class);
        ListView list = (ListView) t.findViewById(R.id.listView);
        String rows = rows(list);
        assertTrue(rows, rows.contains("拱北客运站"));
        clickRow(list, 0);
        final Activity station = next(t, com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_3_DetailActivity.class);
        station.findViewById(R.id.btn_2).performClick();
        // After btn_2, the flipper's second child holds the timetable list.
        String timetable = rows((ListView) ((ViewGroup) station.findViewById(R.id.viewFlipper)).getChildAt(1).findViewById(R.id.listView));
        assertTrue(timetable, timetable.contains("广州") && timetable.contains("07:00-19:00"));

        t.findViewById(R.id.spinner_2).performClick();
        // Spinner row 1 lists the rail station, and row 4 lists the ferry routes.
        clickRow((ListView) t.findViewById(R.id.list_spinner), 1);
        assertTrue(rows(list), rows(list).startsWith("珠海站|")); // the rail station near the port
        t.findViewById(R.id.spinner_2).performClick();
        clickRow((ListView) t.findViewById(R.id.list_spinner), 4);
        String ferries = rows(list);
        assertTrue(ferries, ferries.startsWith("珠港航班|") && ferries.contains("珠澳航班") && ferries.contains("内地航班"));
        clickRow(list, 0);
        Activity ship = next(t, com.tordalix.ZHHX.PortNavigation.menu2.PortShipActivity.class);
        String times = rows((ListView) ship.findViewById(R.id.listView));
        assertTrue(times, times.contains("香港"));
    }

    /**
     * Offsets both the wall time and the elapsed-realtime stamp by later ms (6000 ms is
     * 6,000,000,000 ns), so a second fix counts as newer than the first.
     */
    private static Location fix(double lat, double lng, long later) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis() + later);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + later * 1000000);
        return fix;
    }

    @Test
    public void crossingReportIsStoredForTheMemberAtThePort() throws Exception {
        // Only the member number is set, and it is what the report is stored under.
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        UserBean u = new UserBean();
        u.setMEMBER_NO("13800000001");
        app.setUserBean(u);
        app.setLogin(true);
        PortNav_4Activity r = start(PortNav_4Activity.class);
        // This status is the one stored as Pass_Status "2".
        r.findViewById(R.id.img_status_2).performClick();
        // With no fix yet, submitting only shows the locating toast.
        r.findViewById(R.id.btn_callback).performClick();
        awaitToast("正在定位请稍后");
        LocationManager lm = (LocationManager) r.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(22.2700, 113.5800, 0)); // 香洲, no port within 1 km
        shadowOf(android.os.Looper.getMainLooper()).idle();
        r.findViewById(R.id.btn_callback).performClick();
        awaitToast("你未在珠海口岸范围内，不能提交。。");
        // A refused report leaves no row in the store.
        assertNull(Backend.get().store.find("port_reports", "MemberId", "13800000001"));
        shadowOf(lm).simulateLocation(fix(22.2162, 113.5541, 6000)); // updates come at most every 5 s
        shadowOf(android.os.Looper.getMainLooper()).idle();
        r.findViewById(R.id.btn_callback).performClick();
        awaitToast("提交成功");
        // The port name is taken from the position, and the report row carries it.
        JSONObject row = Backend.get().store.find("port_reports", "Juncture_Name", "拱北口岸");
        assertEquals("2", row.getString("Pass_Status"));
        assertEquals("13800000001", row.getString("MemberId"));

        // a photo goes with the next report only
        final com.alibaba.fastjson.JSONArray reports = Backend.get().store.table("port_reports");
        // Counts the reports already present, so the two new ones can be found by index.
        final int before = reports.size();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes a JPEG named myheader.jpeg into the picture directory before the photo result is
        // delivered.
        try (FileOutputStream out = new FileOutputStream(com.tordalix.ZHHX.utils.Utils.getPicDir() + "/myheader.jpeg")) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoClick starts the camera intent, and receiveResult answers it with RESULT_OK and the
        // bitmap as "data".
        r.photoClick(null);
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Takes the toast count now, so the wait below can see the reply's toast arrive.
        final int toasts = ShadowToast.shownToastCount();
        r.findViewById(R.id.btn_callback).performClick();
        // the next tap only after the screen has taken the reply, with its toast
        Await.until(() -> reports.size() == before + 1 && ShadowToast.shownToastCount() > toasts);
        // The first report carries the photo's file suffix, and the following one is sent with an
        // empty PhotoFile.
        assertEquals(".jpeg", reports.getJSONObject(before).getString("PhotoFile"));
        r.findViewById(R.id.btn_callback).performClick();
        Await.until(() -> reports.size() == before + 2);
        assertEquals("", reports.getJSONObject(before + 1).getString("PhotoFile"));
    }
}
