/*
 * Covers route planning end to end: choosing start and end points, the results screen for driving,
 * walking, riding and bus, and the navigation screen. pick plays the address-picker round trip by
 * hand. It takes the for-result intent the planning screen queued, starts the picker, chooses the
 * first suggestion and feeds the picker's result back with receiveResult, because separately built
 * activities do not deliver results to each other. The planning screen keeps a history of start
 * and end pairs in its database, which the tests read back both directly and through the history
 * list.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.RideRouteDetailAdapter;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.BusLineAddressBean;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;

/** Choose start and end, see the routes with parking near the end, start navigation. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Unlike InfoJobsTest.start, this passes the intent on as is, and the generic type spares
     * callers a cast.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Picks a place by keyword in the address picker the planning screen opened, and hands the pick back. */
    private static String pick(RoutePlanningActivity plan, int field, String keyword) throws Exception {
        plan.findViewById(field).performClick();
        // Consumes the queued request; its intent later serves as the key receiveResult uses to
        // find the matching request.
        ShadowActivity.IntentForResult asked = shadowOf(plan).getNextStartedActivityForResult();
        final BusRechangActivity picker = start(BusRechangActivity.class, asked.intent);
        ((EditText) picker.findViewById(R.id.tv_get_address)).setText(keyword);
        // Suggestions arrive asynchronously after the text changes, so the list is polled until it
        // has any.
        final ListView found = picker.findViewById(R.id.lv_think);
        Await.until(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        // Choosing a suggestion is expected to set a result and finish the picker.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the planning screen's onActivityResult
        // by hand.
        shadowOf(plan).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returns the picked name so callers can compare it with later screens.
        return ((PoiInfoMDL) shadowOf(picker).getResultIntent().getSerializableExtra("poi")).getName();
    }

    @Test
    public void plansDriveWithParkingAndNavigates() throws Exception {
        RoutePlanningActivity plan = start(RoutePlanningActivity.class, new Intent());
        pick(plan, R.id.et_start_search, "拱北口岸");
        assertEquals("拱北口岸", ((TextView) plan.findViewById(R.id.et_start_search)).getText().toString());
        pick(plan, R.id.et_end_search, "市人民医院");
        // Advances the main looper clock by 1300 ms. This runs work the planning screen posted
        // with a shorter delay, which here launches the results screen once both points are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent open = shadowOf(plan).getNextStartedActivity();
        assertEquals(RouteResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("市人民医院", ((PoiInfoMDL) open.getSerializableExtra("endPoi")).getName());
        // Queries the history table directly and expects exactly one row for this start and end
        // pair.
        Cursor c = HistoryDbManger.getIntance(plan).getReadableDatabase().query(Constant.TABLE_NAME, null,
                Constant.START_ADDRESS + "=? and " + Constant.END_ADDRESS + "=?", new String[]{"拱北口岸", "市人民医院"}, null, null, null);
        assertEquals(1, c.getCount());
        c.close();

        final RouteResultActivity result = start(RouteResultActivity.class, open);
        final ListView steps = result.findViewById(R.id.list_view);
        // Waits for at least two parking suggestions, since the one at index 1 is checked.
        Await.until(() -> steps.getAdapter() != null && result.suggestNearParkingMdls.size() > 1);
        assertEquals("人民医院停车场", result.suggestNearParkingMdls.get(1).getName());
        // Parking rows are the last entries of the step list, so count minus the suggestion count
        // is the row of suggestion 0, and adding 1 gives suggestion 1. With 8 rows and 3
        // suggestions, that is row 6.
        int park = steps.getAdapter().getCount() - result.suggestNearParkingMdls.size() + 1;
        // Clicking the parking row is expected to show that lot's total spaces on the map panel.
        steps.getAdapter().getView(park, null, steps).performClick();
        TextView lot = result.findViewById(R.id.mp_route).findViewById(R.id.tv_totle);
        assertEquals("共有车位：300", lot.getText().toString());
        result.findViewById(R.id.tv_describe_route).performClick();
        Intent navi = shadowOf(result).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The navigation type follows the chosen mode: 1 after driving, then 2 after walking and 3
        // after riding further down.
        assertEquals(1, navi.getIntExtra("type", 0));
        result.findViewById(R.id.tv_travel).performClick();
        // Switching to walking replaces the steps with a three-row list.
        Await.until(() -> steps.getAdapter().getCount() == 3);
        TextView walk = steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_detail);
        assertTrue(walk.getText().toString(), walk.getText().toString().startsWith("沿"));
        result.findViewById(R.id.tv_describe_route).performClick();
        assertEquals(2, shadowOf(result).getNextStartedActivity().getIntExtra("type", 0));
        result.findViewById(R.id.tv_bic).performClick();
        // Riding is recognised by the adapter class, not by a row count.
        Await.until(() -> steps.getAdapter() instanceof RideRouteDetailAdapter);
        result.findViewById(R.id.tv_describe_route).performClick();
        assertEquals(3, shadowOf(result).getNextStartedActivity().getIntExtra("type", 0));

        // Navigation is started from the driving intent kept from earlier, so its end latitude is
        // the chosen destination's.
        NaviActivity nav = start(NaviActivity.class, navi);
        assertEquals(22.2660, nav.endLat, 1e-6);
        final ShadowLocationManager gps = shadowOf((LocationManager) nav.getSystemService(Context.LOCATION_SERVICE));
        // Waits until the screen has asked the location manager for GPS updates.
        Await.until(() -> !gps.getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * Builds the picker intent with the same extras each time, differing only in the prompt text
     * passed as type.
     */
    private static Intent pickerFor(String prompt) {
        return new Intent().putExtra("name", "-1").putExtra("type", prompt);
    }

    @Test
    public void picksMyLocationAndMapPointThenOpensABusPlan() throws Exception {
        // Fixes the current location, which the my-location row turns into the picked place.
        LocationMDL here = new LocationMDL();
        here.setLatitude(22.2168);
        here.setLongitude(113.5497);
        here.setAddrStr("拱北口岸");
        here.setStreet("迎宾南路");
        CurrApplication.mloction = here;
        BusRechangActivity mine = start(BusRechangActivity.class, pickerFor("请选择起点..."));
        mine.findViewById(R.id.ll_my_location).performClick();
        // The result's type extra of 1 and its poi carry the current position back.
        assertEquals("1", shadowOf(mine).getResultIntent().getStringExtra("type"));
        PoiInfoMDL from = (PoiInfoMDL) shadowOf(mine).getResultIntent().getSerializableExtra("poi");
        assertEquals(22.2168, from.getLatitude(), 1e-6);

        BusRechangActivity onMap = start(BusRechangActivity.class, pickerFor("请选择终点..."));
        onMap.findViewById(R.id.ll_map_point).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(onMap).getNextStartedActivityForResult();
        // The map-point row opens a second picker for a result, started here by hand from the
        // queued intent.
        final ChoicePointActivity point = start(ChoicePointActivity.class, asked.intent);
        point.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.2655, 113.5713), 16));
        // An ACTION_UP at the origin ends a simulated drag, after which the screen looks up the
        // place at the new map centre.
        point.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        final TextView name = point.findViewById(R.id.tv_name);
        Await.until(() -> "人民医院".equals(name.getText().toString()));
        point.findViewById(R.id.tv_comfirm).performClick();
        // The map picker's result is forwarded to the address picker, which is expected to pass it
        // on and finish.
        shadowOf(onMap).receiveResult(asked.intent, shadowOf(point).getResultCode(), shadowOf(point).getResultIntent());
        assertTrue(onMap.isFinishing());
        PoiInfoMDL to = (PoiInfoMDL) shadowOf(onMap).getResultIntent().getSerializableExtra("poi");
        assertEquals("人民医院", to.getName());
        // A fresh picker lists saved places, now including the map pick; the loop scans the rows
        // until it reaches it.
        BusRechangActivity again = start(BusRechangActivity.class, pickerFor("请选择终点..."));
        ListView saved = again.findViewById(R.id.lv_history);
        int row = 0;
        while (!"人民医院".equals(((BusLineAddressBean) saved.getAdapter().getItem(row)).getName())) {
            row++;
        }
        saved.performItemClick(null, row, 0);
        to = (PoiInfoMDL) shadowOf(again).getResultIntent().getSerializableExtra("poi");
        // The saved entry keeps the latitude of the map centre chosen above.
        assertEquals(22.2655, to.getLatitude(), 1e-6);

        // Scheme 1 with both points opens the results screen on bus plans.
        Intent open = new Intent().putExtra("Scheme", 1).putExtra("startePoi", from).putExtra("endPoi", to);
        final RouteResultActivity result = start(RouteResultActivity.class, open);
        final ListView plans = result.findViewById(R.id.lv_item_bus);
        Await.until(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        // Tapping the first plan queues a TextActivity intent carrying its legs.
        plans.performItemClick(null, 0, 0);
        Intent steps = shadowOf(result).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), steps.getComponent().getClassName());
        String legs = legs(start(TextActivity.class, steps));
        assertTrue(legs, legs.contains("拱北口岸上车，经过2站，人民医院下车"));
    }

    /**
     * Joins the segment text of every leg row, one per line, so assertions can search the whole
     * plan.
     */
    private static String legs(TextActivity plan) throws Exception {
        final ListView legs = plan.findViewById(R.id.list_view);
        Await.until(() -> legs.getAdapter() != null);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < legs.getAdapter().getCount(); i++) {
            text.append(((TextView) legs.getAdapter().getView(i, null, legs).findViewById(R.id.tv_segment)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void ridesTheWalksOfABusPlanLongerThanOneKilometre() throws Exception {
        // Between these two points, the test expects the first bus plan's text to begin with a
        // ride leg.
        PoiInfoMDL from = new PoiInfoMDL();
        from.setName("湾仔沙");
        from.setLatitude(22.2050);
        from.setLongitude(113.5497);
        PoiInfoMDL to = new PoiInfoMDL();
        to.setName("人民医院");
        to.setLatitude(22.2655);
        to.setLongitude(113.5713);
        final RouteResultActivity result = start(RouteResultActivity.class,
                new Intent().putExtra("Scheme", 1).putExtra("startePoi", from).putExtra("endPoi", to));
        final ListView plans = result.findViewById(R.id.lv_item_bus);
        Await.until(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        plans.performItemClick(null, 0, 0);
        String legs = legs(start(TextActivity.class, shadowOf(result).getNextStartedActivity()));
        assertTrue(legs, legs.startsWith("骑行"));
    }

    @Test
    public void asksForBothPointsAndReplansFromHistory() throws Exception {
        RoutePlanningActivity plan = start(RoutePlanningActivity.class, new Intent());
        // Clears any saved history first, so no point is filled in from it.
        plan.tv_delete.performClick();
        // The title bar's right button submits; with no points chosen it shows a toast and starts
        // nothing.
        plan.getRight().performClick();
        assertEquals("请选择开始和结束点！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plan).getNextStartedActivity());

        pick(plan, R.id.et_start_search, "九洲港");
        String end = pick(plan, R.id.et_end_search, "唐家");
        // The same delayed launch as in the driving test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNotNull(shadowOf(plan).getNextStartedActivity());

        RoutePlanningActivity again = start(RoutePlanningActivity.class, new Intent());
        ListView history = again.findViewById(R.id.lv_history);
        // A new planning screen reads back one pair, the one just planned.
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(end, ((PoiInfoMDL) open.getSerializableExtra("endPoi")).getName());
        // Deleting empties the list at once and, as the next new screen shows, the stored history
        // as well.
        again.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(0, start(RoutePlanningActivity.class, new Intent()).lv_history.getAdapter().getCount());
    }
}
