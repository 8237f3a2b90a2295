/*
 * Checks the nearby-traffic map screen with the user's location fixed before each test. Category
 * buttons reload its list of nearby places, a pick from the list fills the detail panel, and the
 * go-there button passes the current and chosen places on to route planning. Search text opens a
 * popup of suggestions, and choosing one moves the search centre; moving the map moves the centre
 * too. Activities come from RouteJobsTest.start. Each wait keys on the first item's name because
 * the list is refilled asynchronously after every action.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.NearPoiMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Bikes, stops, parking, gas and repair around the location, search, and "go there". */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /**
     * Runs once before the class's tests, so whatever Backend.get() sets up exists before the
     * first screen loads.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Sets CurrApplication.mloction before every test, since it is a static that other tests also
     * assign and the screen reads its position and start address from it.
     */
    @Before
    public void atGongbei() {
        LocationMDL here = new LocationMDL();
        here.setLatitude(22.2168);
        here.setLongitude(113.5497);
        here.setAddrStr("拱北口岸");
        CurrApplication.mloction = here;
    }

    /**
     * Assumes the adapter holds NearPoiMDL items and has at least one.
     */
    private static String first(ListView list) {
        return ((NearPoiMDL) list.getAdapter().getItem(0)).getName();
    }

    private static void awaitFirst(final ListView list, final String name) throws Exception {
        // The count check comes first, so getItem(0) is never called on an empty list.
        Await.until(() -> list.getAdapter().getCount() > 0 && name.equals(first(list)));
    }

    @Test
    public void findsPlacesAroundAndGoesThere() throws Exception {
        NearbyTrafficActivity a = RouteJobsTest.start(NearbyTrafficActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.list_view);
        // Bicycle points are the category shown when the screen opens.
        awaitFirst(list, "拱北口岸自行车点");
        assertEquals(1, list.getAdapter().getCount());

        a.findViewById(R.id.iv_park_nearby).performClick();
        // Each category tap reloads the list. Waiting for that category's own first name shows the
        // reload finished, rather than checking the old list.
        awaitFirst(list, "拱北地下停车场");
        a.findViewById(R.id.ic_gas_nearby).performClick();
        awaitFirst(list, "迎宾南路加油站");
        a.findViewById(R.id.ic_service_nearby).performClick();
        awaitFirst(list, "拱北汽车维修");
        a.findViewById(R.id.iv_bus_nearby).performClick();
        awaitFirst(list, "拱北口岸");

        // Switches back to parking, so the picked item is a car park with an availability figure.
        a.findViewById(R.id.iv_park_nearby).performClick();
        awaitFirst(list, "拱北地下停车场");
        // A null view is enough because the list's item listener reads only the position.
        list.performItemClick(null, 0, 0);
        assertEquals("可用：120", ((TextView) a.findViewById(R.id.tv_innum_cyc)).getText().toString());
        a.findViewById(R.id.iv_goto_there).performClick();
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutePlanningActivity.class.getName(), go.getComponent().getClassName());
        // The Scheme extra is asserted as 2 for this hand-off; startePoi is the key spelling the
        // screens use.
        assertEquals(2, go.getIntExtra("Scheme", 0));
        assertEquals("拱北地下停车场", ((PoiInfoMDL) go.getSerializableExtra("endPoi")).getName());
        assertEquals("拱北口岸", ((PoiInfoMDL) go.getSerializableExtra("startePoi")).getName());
        // With both points set, the planning screen is expected to start the results screen
        // without further input.
        RoutePlanningActivity plan = RouteJobsTest.start(RoutePlanningActivity.class, go);
        assertEquals(RouteResultActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchesAroundAChosenPlace() throws Exception {
        final NearbyTrafficActivity a = RouteJobsTest.start(NearbyTrafficActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.list_view);
        awaitFirst(list, "拱北口岸自行车点");
        a.findViewById(R.id.iv_bus_nearby).performClick();
        awaitFirst(list, "拱北口岸");
        ((EditText) a.findViewById(R.id.et_search_address)).setText("医院");
        Await.until(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null
                && shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        ListView suggestions = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_seacher);
        ListAdapter found = suggestions.getAdapter();
        assertEquals("人民医院", ((PoiInfoMDL) found.getItem(0)).getName());
        assertEquals("市人民医院", ((PoiInfoMDL) found.getItem(1)).getName());
        // Picking the second suggestion recentres the list on it, and the place matching that
        // suggestion is then expected first.
        suggestions.performItemClick(null, 1, 0);
        awaitFirst(list, "人民医院");
        // The loading dialog, if one was shown, must be closed once results are in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void searchesStopsAroundTheMapCentre() throws Exception {
        NearbyTrafficActivity a = RouteJobsTest.start(NearbyTrafficActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.list_view);
        awaitFirst(list, "拱北口岸自行车点");
        // Moving the camera alone changes the centre used by the next category search, away from
        // the fixed location.
        a.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.2655, 113.5713), 16));
        a.findViewById(R.id.iv_bus_nearby).performClick();
        awaitFirst(list, "人民医院");
    }
}
