/*
 * Drives the bus screens under a phone-sized qualifier, w360dp-h640dp, so tab buttons and list
 * rows are checked as a user on such a screen would find them. Each test starts BusMain or another
 * screen, follows the intents that taps record, and starts the next activity by hand with that
 * intent, using Await.until while replies from the Backend arrive. Location fixes go in through
 * the shadow LocationManager after the location permission is granted. line12 and stationRow are
 * shared routes into the line detail and the station tab, and several tests build on them.
 */
package com.tordalix.ZHHX.Bus.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Looper;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.Bus.db.BusRouteTb;
import com.tordalix.ZHHX.Bus.favorite.BusFavoriteMain;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.Bus.line.BusLinePlanDetail1;
import com.tordalix.ZHHX.HorizontalListView;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AirUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.Backend;

/** The old bus screens on the stand-ins, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OldBusJobsTest {

    /**
     * Runs once, before any screen is started, so whatever Backend.get() sets up on first use is
     * ready before the first request.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() drives create, start and resume, so fragments and their views exist when the
        // activity comes back.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        // This removes the recorded intent; the waits in this class use peekNextStartedActivity,
        // which leaves it in place for this call to take.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Presses one of BusMain's tab buttons as a user does: it must be on screen. */
    private static void tab(BusMain main, int id) {
        // performClick works even on a hidden view, so isShown, which needs the button and all its
        // parents visible, keeps the test from pressing a tab a user could not see.
        assertTrue(main.findViewById(id).isShown());
        main.findViewById(id).performClick();
    }

    @Test
    public void looksUpLineAndItsStations() throws Exception {
        final BusSelectDetail1 d = line12();
        assertEquals("12路", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        // The horizontal list holds the line's stations, four for 12路.
        assertEquals(4, ((HorizontalListView) d.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("夏湾", ((Button) d.findViewById(R.id.btnTo)).getText().toString());
        assertEquals("人民医院", ((Button) d.findViewById(R.id.btnFrom)).getText().toString());
        assertEquals("06:20-21:30", ((TextView) d.findViewById(R.id.textTime)).getText().toString());
        // Switching to the other direction must replace the timetable with that direction's hours.
        d.findViewById(R.id.btnFrom).performClick(); // the way back
        assertEquals("06:50-22:00", ((TextView) d.findViewById(R.id.textTime)).getText().toString());
    }

    @Test
    public void findsStationsByKeywordAndNearbyWithTheirLines() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The proxy's singleton is destroyed before BusMain starts so this screen gets a fresh
        // one.
        LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).destory(); // none left from another test
        final BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        tab(main, R.id.btn2);
        final ListView list = (ListView) main.lineFragment.view.findViewById(R.id.listView);
        ((EditText) main.lineFragment.view.findViewById(R.id.txtKey)).setText("吉大");
        // Exactly one hit for the keyword, so row 0 is the station clicked next.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Picking a station fills the bus fragment's list with the lines that stop there.
        shadowOf(list).performItemClick(0);
        final ListView lines = (ListView) main.busFragment.view.findViewById(R.id.listView);
        Await.until(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0);
        // The wait accepts any rows; the assertion then requires exactly two.
        assertEquals(2, lines.getAdapter().getCount());

        // a fix at 拱北口岸, then an empty keyword: the stations around it, nearest first
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.2168);
        fix.setLongitude(113.5497);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // gpsBean is set once the station fragment has taken the fix, so the empty search below
        // can search around it.
        Await.until(() -> main.lineFragment.gpsBean != null);
        // The station tab is pressed again before typing, and tab() checks that it is on screen.
        tab(main, R.id.btn2);
        ((EditText) main.lineFragment.view.findViewById(R.id.txtKey)).setText("");
        // An empty keyword lists the stations around the fix; more than one shows that the search
        // is by position, not by name.
        Await.until(() -> list.getAdapter().getCount() > 1);
        // The row at index 0 must be the station at the fix, which makes the order nearest first.
        assertEquals("拱北口岸", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt3)).getText().toString());
    }

    private static void fix(Activity a, double lat, double lng) throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Setting elapsed realtime as well as wall time gives the fix a current timestamp on both
        // clocks.
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Types a place into an address field and picks the first POI it offers. */
    private static void pick(Activity a, StationAutoCompleteTextView field, String place) throws Exception {
        field.setText(place);
        // startAsy starts the lookup for the typed text, and the results come up in pop_listview.
        field.startAsy();
        // The list can exist before the reply fills it, so the wait also needs at least one row.
        Await.until(() -> a.findViewById(R.id.pop_listview) != null
                && ((ListView) a.findViewById(R.id.pop_listview)).getAdapter().getCount() > 0);
        shadowOf((ListView) a.findViewById(R.id.pop_listview)).performItemClick(0);
    }

    @Test
    public void plansTripWithPlansDetailAndMap() throws Exception {
        final BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        main.linePlanFragment.view.findViewById(R.id.btn_select).performClick();
        // Searching with no start point must stop at a toast and start nothing.
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        pick(main, main.linePlanFragment.startEdit, "拱北口岸");
        pick(main, main.linePlanFragment.endEdit, "香洲总站");
        main.linePlanFragment.view.findViewById(R.id.btn_select).performClick();
        // Peeking leaves the intent recorded, so next(main) can take it on the following line.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        final BusLinePlanList plans = start(BusLinePlanList.class, next(main));
        ListView list = (ListView) plans.findViewById(R.id.listView);
        assertTrue(list.getAdapter().getCount() > 0);
        // The plan list repeats the chosen start as its own start label.
        assertEquals("拱北口岸", ((TextView) plans.findViewById(R.id.textStart)).getText().toString());
        shadowOf(list).performItemClick(0);
        LinePlanDetail detail = start(LinePlanDetail.class, next(plans));
        // The detail screen builds one child view per leg into bodyLayout, so an empty layout
        // would mean no plan was drawn.
        assertTrue(((LinearLayout) detail.findViewById(R.id.bodyLayout)).getChildCount() > 0);
        detail.findViewById(R.id.btn_title_favorite).performClick();
        // The favourite button's intent must start BusLinePlanDetail1 without error.
        start(BusLinePlanDetail1.class, next(detail));

        // no single line joins these two: one change, from 2路 to 10路
        pick(main, main.linePlanFragment.startEdit, "前山加油站");
        // The same BusMain is used again; picking new places replaces both ends.
        pick(main, main.linePlanFragment.endEdit, "中山大学珠海校区");
        main.linePlanFragment.view.findViewById(R.id.btn_select).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        ListView changes = (ListView) start(BusLinePlanList.class, next(main)).findViewById(R.id.listView);
        View first = changes.getAdapter().getView(0, null, changes);
        // A transfer plan's title joins each line with its terminals, and an underscore separates
        // the lines.
        assertEquals("2路(前山--九洲港)_10路(拱北口岸--唐家)", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The content begins with the number of changes, one here.
        assertTrue(((TextView) first.findViewById(R.id.content)).getText().toString().startsWith("换乘1次"));
    }

    @Test
    public void savesHomeAndGoesHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).destory();
        final BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        // A fix is supplied before going home, so the screen has a current position as the trip's
        // start.
        fix(main, 22.2421, 113.5714);
        // With no usable home address, going home must open the address list rather than plan a
        // trip.
        main.linePlanFragment.view.findViewById(R.id.btn_gohome).performClick();
        Intent toList = next(main);
        assertEquals(AddrList.class.getName(), toList.getComponent().getClassName());

        // the seeded home has no address yet: it cannot be picked, only edited
        AddrList addrs = start(AddrList.class, toList);
        ListView list = (ListView) addrs.findViewById(R.id.listView);
        View home = list.getAdapter().getView(0, null, list);
        // Tapping the row body picks the address, which a home without one refuses with a toast.
        home.findViewById(R.id.layout).performClick();
        assertEquals("标签未指定地址", ShadowToast.getTextOfLatestToast());
        // The plan icon on the same row opens the editor for that entry instead.
        home.findViewById(R.id.img_plan).performClick();
        AddrAdd add = start(AddrAdd.class, next(addrs));
        // The editor opens on the home entry, with its label filled in.
        assertEquals("家", ((EditText) add.findViewById(R.id.edit_name)).getText().toString());
        pick(add, (StationAutoCompleteTextView) add.findViewById(R.id.text_addr), "拱北口岸");
        // finishClick saves the entry and finishes AddrAdd.
        add.finishClick(null);
        assertTrue(add.isFinishing());

        // A new AddrList built from the same intent reads the saved home from the database.
        addrs = start(AddrList.class, toList);
        list = (ListView) addrs.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
        // Picking a home that now has an address ends the list with result code 1.
        assertEquals(1, shadowOf(addrs).getResultCode());
        // Both activities were built separately, so the result is handed back to BusMain by hand.
        shadowOf(main).receiveResult(toList, 1, shadowOf(addrs).getResultIntent());
        // The result fills the end field with the picked place, then BusMain starts the plan
        // search on its own.
        assertTrue(main.linePlanFragment.endEdit.getText().toString().startsWith("拱北口岸"));
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BusLinePlanList.class.getName(), next(main).getComponent().getClassName());
    }

    /** The station tab of a new BusMain after a keyword search with one hit. */
    private static View stationRow(BusMain main, String keyword) throws Exception {
        tab(main, R.id.btn2);
        final ListView list = (ListView) main.lineFragment.view.findViewById(R.id.listView);
        ((EditText) main.lineFragment.view.findViewById(R.id.txtKey)).setText(keyword);
        // Exactly one hit, so the returned row is that station's row.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built fresh from the adapter; clicks on its buttons run that row's own
        // listeners.
        return list.getAdapter().getView(0, null, list);
    }

    private static BusSelectDetail1 line12() throws Exception {
        final BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        // btn3 is the tab with the number keys that quickClick drives.
        tab(main, R.id.btn3);
        main.quickClick(main.findViewById(R.id.btn_num2));
        main.searchClick(null);
        final ListView list = (ListView) main.busFragment.view.findViewById(R.id.listView);
        // The wait needs both results before the rows are checked.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // 2路 and 12路
        // A further idle lets the list lay out its child views, which the visibility check below
        // needs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new Rect())); // rows on screen
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2路", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
        assertEquals("2元(空调)", ((TextView) row.findViewById(R.id.txt5)).getText().toString());
        // Keys back, 1 and 2 change the query to 12, which the single 12路 result confirms.
        main.quickClick(main.findViewById(R.id.btn_num_back));
        main.quickClick(main.findViewById(R.id.btn_num1));
        main.quickClick(main.findViewById(R.id.btn_num2));
        main.searchClick(null);
        // The count must drop to one, so the search matches the whole number.
        Await.until(() -> list.getAdapter().getCount() == 1); // not 1路
        assertEquals("12路", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt1)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent detail = next(main);
        assertEquals(BusSelectDetail1.class.getName(), detail.getComponent().getClassName());
        final BusSelectDetail1 d = start(BusSelectDetail1.class, detail);
        // The detail loads its stations after starting, so line12 returns only once they are in
        // the adapter.
        Await.until(() -> ((HorizontalListView) d.findViewById(R.id.listView)).getAdapter() != null);
        return d;
    }

    @Test
    public void keepsFavouriteLinesAndStations() throws Exception {
        BusSelectDetail1 d = line12();
        d.findViewById(R.id.btnFav).performClick();
        // The button's label must change as soon as the line is saved.
        assertEquals("已收藏", ((Button) d.findViewById(R.id.btnFav)).getText().toString());
        // A second BusMain is started because the station favourite is added from the station tab.
        BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        stationRow(main, "吉大").findViewById(R.id.fav).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // toFavorite from the line detail opens the line's map, per the class started next.
        d.toFavorite(null);
        BusSelectMap map = start(BusSelectMap.class, next(d)); // the line on the map
        map.toFavorite(null);
        Intent toFav = next(map);
        assertEquals(BusFavoriteMain.class.getName(), toFav.getComponent().getClassName());
        final BusFavoriteMain fav = start(BusFavoriteMain.class, toFav);
        final ListView lines = (ListView) fav.findViewById(R.id.listView);
        // Exactly one favourite line, the one saved above.
        assertEquals(1, lines.getAdapter().getCount());
        shadowOf(lines).performItemClick(0);
        // Opening a favourite line waits on a lookup, so the intent is peeked for before it is
        // taken.
        Await.until(() -> shadowOf(fav).peekNextStartedActivity() != null);
        Intent again = next(fav);
        assertEquals("12路", ((BusRouteBean) again.getSerializableExtra("busRouteBean")).getName());

        // lineBus switches the favourites screen to its station list, listViewBus.
        fav.findViewById(R.id.lineBus).performClick();
        ListView stations = (ListView) fav.findViewById(R.id.listViewBus);
        shadowOf(stations).performItemClick(0);
        Intent search = next(fav);
        assertEquals(BusMain.class.getName(), search.getComponent().getClassName());
        // A favourite station leads back to BusMain with its name as the search key.
        assertEquals("吉大", search.getStringExtra("key"));
    }

    @Test
    public void raisesArrivalAlarmNearChosenStation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerProxy.getInstance(app).destory();
        BusMain main = start(BusMain.class, new Intent(app, BusMain.class));
        View row = stationRow(main, "九洲港");
        row.findViewById(R.id.btn_remind).performClick();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn_remind).performClick();
        // A second press on the same station must be refused with a toast, not stored twice.
        assertEquals("此站台已经在提醒列表里，请勿重复加入", ShadowToast.getTextOfLatestToast());
        // Adding a reminder starts the location service; its intent is used below to build the
        // service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RemindLocationService.class.getName(), service.getComponent().getClassName());

        RemindActivity reminders = start(RemindActivity.class, new Intent(app, RemindActivity.class));
        ListView list = (ListView) reminders.findViewById(R.id.listView);
        assertEquals("九洲港", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_name)).getText().toString());
        // ShadowMediaPlayer plays only sources it has info for; this gives the alarm sound a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0)); // the device's alarm sound
        // The network provider is enabled so the service's location requests on it receive the
        // fixes simulated below.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The service is built with the intent BusMain recorded and given start id 1.
        Robolectric.buildService(RemindLocationService.class, service).create().startCommand(0, 1);
        fix(reminders, 22.2421, 113.5714); // 吉大, 2 km away: no alarm
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS); // fixes come every 2 s
        // The reminder keeps status "1" after the far fix, so no alarm has fired yet.
        assertEquals("1", new BusRemindDb(app).select().get(0).getStatus());
        fix(reminders, 22.2416, 113.5853); // 600 m from 九洲港
        // The alarm shows as AirUtils.alertDialog, a static field that the service's alarm sets.
        Await.until(() -> AirUtils.alertDialog != null && AirUtils.alertDialog.isShowing());
        // Once the alarm has shown, the reminder's status becomes "0".
        assertEquals("0", new BusRemindDb(app).select().get(0).getStatus());
    }

    @Test
    public void dropsFavouriteLineThatNoLongerRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BusRouteBean gone = new BusRouteBean();
        gone.setID("440400099001");
        gone.setCityID("4404");
        gone.setName("99路");
        gone.setOperationTime("夏湾 06:00-21:00|香洲 06:30-21:30");
        // A line saved straight into the favourites table; the test expects its lookup to fail.
        new BusRouteTb(app).insertTB_BusRoute(gone);
        // BusFavoriteMain is started directly with a title extra, without going through BusMain.
        final BusFavoriteMain fav = start(BusFavoriteMain.class, new Intent(app, BusFavoriteMain.class).putExtra("title", "我的收藏"));
        final ListView lines = (ListView) fav.findViewById(R.id.listView);
        assertEquals(1, lines.getAdapter().getCount());
        // Opening the line starts its lookup; when the lookup fails, the line is removed from the
        // list instead of opened.
        shadowOf(lines).performItemClick(0);
        Await.until(() -> lines.getAdapter().getCount() == 0);
        assertEquals("线路不存在,请重新选择", ShadowToast.getTextOfLatestToast());
        // No screen may start for a line that no longer exists.
        assertEquals(null, shadowOf(fav).getNextStartedActivity());
    }
}
