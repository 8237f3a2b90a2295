/*
 * Exercises the bus inquiry screens against the Backend data. The tabs of InquireBusActivity for
 * lines, stops and transfers start detail screens by intent. Robolectric does not launch these, so
 * each test builds the next screen from the captured Intent and waits with Await.until for its
 * list adapters to fill. Helpers find a tab by fragment class, build row views from adapters and
 * drain started intents until one of the wanted class appears. Every test starts from the same
 * fixed location. Search history lives in a database and is reloaded on pause and resume. The
 * bus_running table is edited in place and restored in a finally block.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;

/** Bus lines, stops and live buses; bus transfer; the older bus screens. */
@RunWith(RobolectricTestRunner.class)
public class BusJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Before
    public void atJida() {
        LocationMDL loc = new LocationMDL();
        loc.setLatitude(22.2421);
        loc.setLongitude(113.5714);
        // The nearby-stop test expects its first stop at 0 m, so these coordinates match that
        // stop's position in the data.
        CurrApplication.mloction = loc;
    }

    /** The view of the inquiry tab that is a fragment of the given class. */
    private static View tab(FragmentActivity a, Class<?> c) {
        // The first fragment that is an instance of c wins; a missing tab throws AssertionError
        // with the class name, so the test fails with a clear cause instead of a
        // NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c + " not shown");
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    private static int count(ListView lv) {
        // A list with no adapter yet counts as empty, so Await.until can poll before the data
        // arrives.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView lv, int i) {
        // Passing no convertView builds a fresh row from the adapter's current data, so polling it
        // sees refreshes that the on-screen rows may not yet show.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void pick(AdapterView<?> lv, int i) {
        // The null view still fires the OnItemClickListener with position and id both set to i.
        lv.performItemClick(null, i, i);
    }

    /** The next screen the activity started, skipping others, checked to be of the class. */
    private static Intent next(Activity a, Class<?> c) {
        Intent i;
        // Each getNextStartedActivity call removes the intent from the queue, so intents skipped
        // here are gone for later calls.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        throw new AssertionError(c + " not started");
    }

    private static ListView popupList() throws Exception {
        Await.until(() -> {
            // Search results appear in a PopupWindow tracked by the application's shadow; the list
            // is read only once the latest one is showing.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_seacher);
    }

    @Test
    public void looksUpLineWithLiveBusesBothWaysAndKeepsIt() throws Exception {
        ActivityController<InquireBusActivity> c = Robolectric.buildActivity(InquireBusActivity.class).setup();
        InquireBusActivity a = c.get();
        View lines = tab(a, com.tordalix.ZHHX.fragment.OnlyBusLineFragment.class);
        ((EditText) lines.findViewById(R.id.et_state_bus)).setText("1路");
        ListView found = popupList();
        // The line search must give two matches, and the first row's text joins the line name with
        // both terminal stops.
        Await.until(() -> count(found) == 2);
        assertEquals("1路(拱北口岸--香洲总站)", text(row(found, 0), R.id.tv_bus_state));
        pick(found, 0);
        Intent open = next(a, NewBusLineDetailActivity.class);
        assertEquals("440400001001", open.getStringExtra("id"));

        NewBusLineDetailActivity d = Robolectric.buildActivity(NewBusLineDetailActivity.class, open).setup().get();
        ListView stops = (ListView) d.findViewById(R.id.list_view);
        // The detail screen loads six stops for the opened id, with first and last times formatted
        // as shown.
        Await.until(() -> count(stops) == 6);
        assertEquals("1路", ((TextView) d.findViewById(R.id.tv_line_name)).getText().toString());
        assertEquals("首 06 : 00", ((TextView) d.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("末 22 : 30", ((TextView) d.findViewById(R.id.tv_end_time)).getText().toString());
        View jida = row(stops, 2);
        assertEquals("吉大", text(jida, R.id.tv_static_name));
        assertEquals("粤C10001", text(jida, R.id.tv_bus_num_1));
        assertEquals("粤C10002", text(jida, R.id.tv_bus_num_2));
        assertEquals("2辆", text(jida, R.id.tv_bus_num));
        // the bus of the other direction is not on this one
        assertEquals(View.GONE, row(stops, 4).findViewById(R.id.ll_bus_static).getVisibility());

        // One bus is moved to the next stop in the backend table. After a refresh it must show on
        // row 3 while the other bus stays on row 2. The finally block restores the stop so later
        // tests see the seeded data even if an assertion fails.
        JSONObject bus = Backend.get().store.find("bus_running", "numberPlate", "粤C10001");
        bus.put("currentStation", "海滨公园");
        try {
            d.findViewById(R.id.iv_refresh).performClick();
            Await.until(() -> "粤C10001".equals(text(row(stops, 3), R.id.tv_bus_num_1)));
            assertEquals("粤C10002", text(row(stops, 2), R.id.tv_bus_num_1));
        } finally {
            bus.put("currentStation", "吉大");
        }

        // The right-hand view switches direction, so the first stop and the bus rows change to the
        // return line.
        d.getRight().performClick();
        Await.until(() -> "香洲总站".equals(stops.getAdapter().getItem(0)));
        Await.until(() -> "粤C10003".equals(text(row(stops, 1), R.id.tv_bus_num_1)));
        assertEquals("人民医院", text(row(stops, 1), R.id.tv_static_name));

        // Pause and resume make the lines tab reload its history, which now holds the one line
        // opened above; clicking it starts the same id again.
        c.pause().resume();
        ListView history = list(lines, R.id.lv_history_line);
        assertEquals(1, count(history));
        assertEquals("1路(拱北口岸--香洲总站)", text(row(history, 0), R.id.tv_bus_num));
        pick(history, 0);
        assertEquals("440400001001", next(a, NewBusLineDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void findsStopsNearAndByNameWithTheirLines() throws Exception {
        // four stops seen before: the history shows the five newest
        SQLiteDatabase db = new BusStateAndLineDb(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Four older stops of type 1 go straight into the database; with the two stops viewed in
        // this test that makes six, of which the history must show the newest five, dropping the
        // first old stop.
        for (int i = 1; i <= 4; i++) {
            ContentValues v = new ContentValues();
            v.put(Constant.TYPE_CONTENT, "1");
            v.put(Constant.START_ADDRESS, "旧站" + i);
            v.put(Constant.ADDRESS_LAT, "22.24");
            v.put(Constant.ADDRESS_LON, "113.57");
            v.put(Constant.POI_BUS_LINE, "old" + i);
            db.insert(Constant.BUS_STATE_LINE_NAME, "", v);
        }
        db.close();
        // a new user: the position comes after the screen opens, on the lines tab
        LocationMDL here = CurrApplication.mloction;
        // Clearing the location before setup means the screen opens with no position;
        // afterLocation then delivers it, as a later position fix would.
        CurrApplication.mloction = null;
        ActivityController<InquireBusActivity> c = Robolectric.buildActivity(InquireBusActivity.class).setup();
        InquireBusActivity a = c.get();
        a.afterLocation(here);
        a.findViewById(R.id.btn_bus_num).performClick();
        // Idling the looper lets the tab switch commit, so the stops fragment exists before tab()
        // searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        View stopsTab = tab(a, com.tordalix.ZHHX.fragment.BusInquireFragment.class);
        ListView near = list(stopsTab, R.id.lv_near_state);
        Await.until(() -> count(near) > 0);
        assertEquals("吉大", text(row(near, 0), R.id.tv_bus_state));
        // Removing ".0" lets both "0 m" and "0.0 m" pass.
        assertEquals("0 m", text(row(near, 0), R.id.tv_bus_diatace).replace(".0", ""));
        pick(near, 0);
        Intent open = next(a, BusStateActivity.class);
        assertEquals("吉大", open.getStringExtra("name"));

        BusStateActivity s = Robolectric.buildActivity(BusStateActivity.class, open).setup().get();
        ListView lines = (ListView) s.findViewById(R.id.lv_bus_list);
        // The stop screen lists three lines passing this stop.
        Await.until(() -> count(lines) == 3);
        assertEquals("1路", text(row(lines, 0), R.id.tv_line_name));
        assertEquals("拱北口岸", text(row(lines, 0), R.id.tv_start_state));
        assertEquals("10路", text(row(lines, 2), R.id.tv_line_name));
        // 2路 runs one way only: no return line to switch to
        assertEquals("2路", text(row(lines, 1), R.id.tv_line_name));
        pick(lines, 1);
        // This one-way line has no return direction, so its intent carries no reid extra; the next
        // row carries both direction ids and the stop name as statName.
        assertEquals(null, next(s, NewBusLineDetailActivity.class).getStringExtra("reid"));
        pick(lines, 0);
        Intent line = next(s, NewBusLineDetailActivity.class);
        assertEquals("440400001001", line.getStringExtra("id"));
        assertEquals("440400001002", line.getStringExtra("reid"));
        assertEquals("吉大", line.getStringExtra("statName"));

        ((EditText) stopsTab.findViewById(R.id.et_state_bus)).setText("九洲");
        ListView found = popupList();
        Await.until(() -> count(found) == 1);
        pick(found, 0);
        assertEquals("九洲港", next(a, BusStateActivity.class).getStringExtra("name"));

        // the stop history lists the newest stops only, not the line saved from the stop screen
        c.pause().resume();
        ListView history = list(stopsTab, R.id.lv_history);
        // The history is newest first: the stop searched last, then the stop picked nearby, then
        // the old rows down to the second inserted one.
        assertEquals(5, count(history));
        assertEquals("九洲港", text(row(history, 0), R.id.tv_bus_state));
        assertEquals("吉大", text(row(history, 1), R.id.tv_bus_state));
        assertEquals("旧站2", text(row(history, 4), R.id.tv_bus_state));
        // The clear control empties the stop history and hides itself; another pause and resume
        // then shows the line history survived.
        stopsTab.findViewById(R.id.tv_detele).performClick();
        assertEquals(0, count(history));
        assertEquals(View.GONE, stopsTab.findViewById(R.id.tv_detele).getVisibility());
        // clearing the stops keeps the line history
        c.pause().resume();
        ListView kept = list(tab(a, com.tordalix.ZHHX.fragment.OnlyBusLineFragment.class), R.id.lv_history_line);
        assertEquals("1路", text(row(kept, 0), R.id.tv_bus_num));
    }

    private static Intent picked(String name, double lat, double lng) {
        // Builds the result Intent a place picker would return: the chosen point under "poi" and
        // type "2".
        PoiInfoMDL poi = new PoiInfoMDL();
        poi.setName(name);
        poi.setLatitude(lat);
        poi.setLongitude(lng);
        return new Intent().putExtra("poi", poi).putExtra("type", "2");
    }

    @Test
    public void plansTransferBetweenTwoPickedPoints() throws Exception {
        ActivityController<InquireBusActivity> c = Robolectric.buildActivity(InquireBusActivity.class).setup();
        InquireBusActivity a = c.get();
        a.findViewById(R.id.btn_bus_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no points picked, the right-hand view only shows a toast.
        a.getRight().performClick();
        assertEquals("请选择开始和结束点！", ShadowToast.getTextOfLatestToast());

        View tab = tab(a, com.tordalix.ZHHX.fragment.BusLineFragment.class);
        tab.findViewById(R.id.et_start_search).performClick();
        Intent ask = next(a, BusRechangActivity.class);
        assertEquals("请选择起点...", ask.getStringExtra("type"));
        // receiveResult hands the picked point back as if chosen on BusRechangActivity.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, picked("拱北口岸", 22.2168, 113.5497));
        tab.findViewById(R.id.et_end_search).performClick();
        ask = next(a, BusRechangActivity.class);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, picked("香洲总站", 22.2738, 113.5676));
        assertEquals("香洲总站", ((TextView) tab.findViewById(R.id.et_end_search)).getText().toString());
        // Once both ends are set, BusRouteActivity is started after a delay; the test allows 1300
        // ms for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent route = next(a, BusRouteActivity.class);

        BusRouteActivity r = Robolectric.buildActivity(BusRouteActivity.class, route).setup().get();
        ListView plans = (ListView) r.findViewById(R.id.lv_item_bus);
        Await.until(() -> count(plans) > 0);
        pick(plans, 0);
        Intent plan = next(r, NewBusRouteListActivity.class);

        NewBusRouteListActivity p = Robolectric.buildActivity(NewBusRouteListActivity.class, plan).setup().get();
        // The pager shows one page for each plan listed on the route screen.
        assertEquals(count(plans), ((ViewPager) p.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(count((ListView) p.findViewById(R.id.list_view)) > 0);

        // the older steps list and its map take the same plan
        BusRouteListActivity old = Robolectric.buildActivity(BusRouteListActivity.class, plan).setup().get();
        // BusRouteListActivity accepts the same plan intent, and its right-hand view opens the
        // route map screen.
        assertTrue(count((ListView) old.findViewById(R.id.lv_line)) > 0);
        old.getRight().performClick();
        Robolectric.buildActivity(BusRouteMapActivity.class, next(old, BusRouteMapActivity.class)).setup();

        // the pair is kept: picking it again opens the plans at once
        ListView history = (ListView) tab.findViewById(R.id.lv_history);
        // The start and end pair is stored once; clicking it starts BusRouteActivity again with
        // the saved end point.
        assertEquals(1, count(history));
        assertEquals("从：拱北口岸", text(row(history, 0), R.id.tv_starte_address));
        pick(history, 0);
        PoiInfoMDL end = (PoiInfoMDL) next(a, BusRouteActivity.class).getSerializableExtra("endPoi");
        assertEquals(22.2738, end.getLatitude(), 1e-6);

        // no single line joins these two: the plan rides 2路 to a stop that 10路 serves, then 10路
        Intent far = new Intent(a, BusRouteActivity.class)
                .putExtra("startePoi", picked("前山加油站", 22.2390, 113.5230).getSerializableExtra("poi"))
                .putExtra("endPoi", picked("中山大学珠海校区", 22.3510, 113.5855).getSerializableExtra("poi"));
        // The intent is built by hand, reusing picked only to make each PoiInfoMDL, so these two
        // far points need no picker round trip.
        BusRouteActivity change = Robolectric.buildActivity(BusRouteActivity.class, far).setup().get();
        ListView changes = (ListView) change.findViewById(R.id.lv_item_bus);
        Await.until(() -> count(changes) > 0);
        assertEquals("2路 → 10路", text(row(changes, 0), R.id.tv_line_bus));
        pick(changes, 0);
        ListView legs = (ListView) Robolectric.buildActivity(NewBusRouteListActivity.class,
                next(change, NewBusRouteListActivity.class)).setup().get().findViewById(R.id.list_view);
        String first = text(row(legs, 0), R.id.tv_segment);
        // The stop where the first leg ends is cut from its text after the last full-width comma,
        // with the trailing marker removed; the second leg must board there.
        String stop = first.substring(first.lastIndexOf('，') + 1).replace("下车", "");
        assertTrue(text(row(legs, 1), R.id.tv_segment).startsWith("乘坐10路(拱北口岸--唐家)，" + stop + "上车"));

        // a screen left while the plans load opens nothing, and does not fail
        tab.findViewById(R.id.et_end_search).performClick();
        // The end point is picked again, then the activity is destroyed before the delay runs out;
        // the test passes only if idling afterwards throws nothing.
        shadowOf(a).receiveResult(next(a, BusRechangActivity.class), Activity.RESULT_OK, picked("香洲总站", 22.2738, 113.5676));
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    @Test
    public void olderSearchOpensLinesAndStops() throws Exception {
        BusSearchActivity a = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
        ListView think = (ListView) a.findViewById(R.id.lv_think);
        ((EditText) a.findViewById(R.id.et_start_search)).setText("10路");
        // In the older search screen, this line name gives two suggestions; the first opens a
        // detail list of eight stops.
        Await.until(() -> count(think) == 2);
        pick(think, 0);
        BusLineDetailActivity l = Robolectric.buildActivity(BusLineDetailActivity.class, next(a, BusLineDetailActivity.class)).setup().get();
        Await.until(() -> count((ListView) l.findViewById(R.id.lv_detail)) == 8);
        // The map screen opened from the detail screen must show the same line title.
        l.getRight().performClick();
        BusLineMapActivity m = Robolectric.buildActivity(BusLineMapActivity.class, next(l, BusLineMapActivity.class)).setup().get();
        assertEquals(((TextView) l.findViewById(R.id.tv_bus_state)).getText().toString(),
                ((TextView) m.findViewById(R.id.tv_bus_state)).getText().toString());

        // btn_state switches the older search to stops, so the same field now suggests one stop.
        a.findViewById(R.id.btn_state).performClick();
        ((EditText) a.findViewById(R.id.et_start_search)).setText("吉大");
        Await.until(() -> count(think) == 1 && "吉大".equals(text(row(think, 0), R.id.tv_bus_num)));
        pick(think, 0);
        BusDetailActivity s = Robolectric.buildActivity(BusDetailActivity.class, next(a, BusDetailActivity.class)).setup().get();
        ListView stops = (ListView) s.findViewById(R.id.lv_bus_state);
        // The stop screen lists three lines; row 1 has no return direction, so the detail intent
        // it starts carries no reid.
        Await.until(() -> count(stops) == 3);
        assertEquals("2路(前山--九洲港)", text(row(stops, 1), R.id.tv_bus_num));
        pick(stops, 1);
        assertEquals(null, next(s, BusLineDetailActivity.class).getStringExtra("reid"));
    }
}
