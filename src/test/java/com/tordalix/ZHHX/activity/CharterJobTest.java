/*
 * Drives the charter-coach screens under Robolectric against the Backend store.
 * hallFiltersAndShowsAnOffer narrows the offer hall by departure city and seat range, then opens
 * one offer. requestsACharterAndListsIt checks, fills and sends a charter request, then reads it
 * back from the my-requests list and from the stored table. Before each test, hub() puts a fresh
 * user in CurrApplication and waits until the hub screen has set CurrApplication.SparkCarUserId,
 * so both tests start with that id in place. The helpers use ReflectionHelpers to reach private
 * popups and listeners, and Await.until polls until screens that load data in the background have
 * caught up.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.FindHaveVehicleMDL;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.widget.CityPickDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend;

/** Charter coach: the hall with filters, an offer's detail, a charter request, my requests. */
@RunWith(RobolectricTestRunner.class)
public class CharterJobTest {

    /**
     * Calling Backend.get() once per class brings up the backend whose store the later assertions
     * read and search.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /** The charter hub logs the app's user in to the charter platform and opens its pages. */
    @Before
    public void hub() throws Exception {
        // The shared user is replaced and SparkCarUserId is cleared to null, so the wait below
        // passes only on a login made for this test, never on a value left by an earlier one.
        CurrApplication.mUserMdl = new UserMDL();
        CurrApplication.mUserMdl.setUserAccount("13800000001");
        CurrApplication.mUserMdl.setPhone("13800000001");
        CurrApplication.SparkCarUserId = null;
        Activity hub = Robolectric.buildActivity(TravelBusActivity.class).setup().get();
        // Polls until the hub's login sets SparkCarUserId to "1000"; without this wait the checks
        // would race that login.
        Await.until(() -> "1000".equals(CurrApplication.SparkCarUserId));
        // Tapping the hall tile must start PublishCarListActivity; the tests then build that
        // screen themselves instead of following the intent.
        hub.findViewById(R.id.ll_car_hall).performClick();
        assertEquals(PublishCarListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the current text of a TextView; a view of another type makes the cast throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The popup lives in the activity's private field window, which is set only after the control
     * that opens it has been clicked.
     */
    private static void popupClick(Activity a, int id) {
        PopupWindow window = ReflectionHelpers.getField(a, "window");
        window.getContentView().findViewById(id).performClick();
    }

    /** Picks on the dialog's province picker as a finger would, then confirms. */
    private static void pickCity(Activity a, int field, String province) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker p = d.findViewById(R.id.provicepeicker);
        // indexOf gives -1 if the province is not among the picker's displayed values.
        int i = java.util.Arrays.asList(p.getDisplayedValues()).indexOf(province);
        p.setValue(i);
        // setValue does not notify the change listener, so the private listener is fetched and
        // called by hand; the asserted text, with a city of the chosen province, shows that the
        // dialog reacted.
        NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(p, "mOnValueChangeListener");
        l.onValueChange(p, 0, i);
        d.findViewById(R.id.tv_citypicker_checked).performClick();
    }

    @Test
    public void hallFiltersAndShowsAnOffer() throws Exception {
        PublishCarListActivity hall = Robolectric.buildActivity(PublishCarListActivity.class).setup().get();
        // The unfiltered hall loads four offers.
        Await.until(() -> hall.findHaveVehicleMdls.size() == 4);
        // The departure button opens a popup of two lists; clicking province position 1 fills the
        // city list for that province.
        hall.findViewById(R.id.btn_departure).performClick();
        PopupWindow cities = ReflectionHelpers.getField(hall, "window");
        ListView provinces = cities.getContentView().findViewById(R.id.lv_province);
        provinces.performItemClick(null, 1, 1);
        ListView inProvince = cities.getContentView().findViewById(R.id.lv_city);
        // Item 2 is checked before it is clicked, so the click at position 2 is known to choose
        // that city.
        assertEquals("珠海市", inProvince.getAdapter().getItem(2));
        inProvince.performItemClick(null, 2, 2);
        assertEquals("珠海市", text(hall, R.id.tv_departure));
        // Choosing the departure city reloads the hall, and three offers remain.
        Await.until(() -> hall.findHaveVehicleMdls.size() == 3);
        // The more-choice popup adds a seat range to the departure filter, and after confirm only
        // one offer matches both.
        hall.findViewById(R.id.btn_more_choice).performClick();
        popupClick(hall, R.id.btn_seat_30_50);
        popupClick(hall, R.id.btn_confirm);
        Await.until(() -> hall.findHaveVehicleMdls.size() == 1);
        ListView list = hall.findViewById(R.id.lv_load_more);
        // Row 0 sends its offer as the serializable extra "mdl"; the detail screen is built from
        // that same intent, so it shows what the hall passed on.
        list.performItemClick(null, 0, 0);
        Intent offer = shadowOf(hall).getNextStartedActivity();
        assertEquals("广州市", ((FindHaveVehicleMDL) offer.getSerializableExtra("mdl")).getEndCity());
        Activity detail = Robolectric.buildActivity(CarPublicDetailActivity.class, offer).setup().get();
        assertEquals("联系人：珠海顺达旅游客运", text(detail, R.id.tv_ren));
        assertEquals("45", text(detail, R.id.tv_car_seat));
        assertEquals("省内", text(detail, R.id.tv_car_startus));
    }

    @Test
    public void requestsACharterAndListsIt() throws Exception {
        Activity a = Robolectric.buildActivity(MyBusActivity.class).setup().get();
        // An empty form is refused with the time toast.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Only the province is picked, and the field then shows that province with the city the
        // dialog selected for it.
        pickCity(a, R.id.tv_departure_city, "广东省");
        assertEquals("广东省 广州市", text(a, R.id.tv_departure_city));
        pickCity(a, R.id.tv_destination_city, "江西省");
        assertEquals("江西省 南昌市", text(a, R.id.tv_destination_city));
        ((TextView) a.findViewById(R.id.et_departure_detail_address)).setText("广州塔");
        // Two minutes ahead in the form's own pattern keeps the time in the future at submit; for
        // example, 9:58 becomes "10:00" on the same day.
        String when = new SimpleDateFormat("M月 d日 HH:mm").format(new Date(System.currentTimeMillis() + 120000));
        ((TextView) a.findViewById(R.id.tv_time)).setText(when);
        ((TextView) a.findViewById(R.id.tv_car_num)).setText("2");
        // The seat field opens a grid popup, and grid item 2 sets the seat count to "9".
        a.findViewById(R.id.tv_seat).performClick();
        PopupWindow window = ReflectionHelpers.getField(a, "window");
        AdapterView<?> seats = window.getContentView().findViewById(R.id.gv_seat);
        seats.performItemClick(null, 2, 2);
        assertEquals("9", text(a, R.id.tv_seat));
        a.findViewById(R.id.btn_confirm).performClick();
        // After a successful send the screen finishes itself, and only then is the toast checked.
        Await.until(a::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        MyListActivity mine = Robolectric.buildActivity(MyListActivity.class).setup().get();
        // The list holds two requests: the new one at index 0 and one the backend already held.
        Await.until(() -> mine.selfPublishMDLs.size() == 2);
        assertEquals("广州市", mine.selfPublishMDLs.get(0).getStaratCity());
        assertEquals("南昌市", mine.selfPublishMDLs.get(0).getEndCity());
        assertEquals(1, mine.selfPublishMDLs.get(0).getState());
        // The stored row, found by the typed address, keeps the seat count and the vehicle count
        // as strings.
        JSONObject stored = Backend.get().store.find("trip_charter_orders", "startDetailAddress", "广州塔");
        assertEquals("9", stored.getString("vehicleSeating"));
        assertEquals("2", stored.getString("vehicleCount"));

        ListView rows = ReflectionHelpers.getField(mine, "lv_load_more");
        // Row 1 is the request that already has an operator; its detail shows the winning bidder,
        // "已安排" on the phone button, and a start address in 珠海.
        rows.performItemClick(null, 1, 1);
        Activity arranged = Robolectric.buildActivity(MyCarListDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("中标人：珠海顺达旅游客运", text(arranged, R.id.tv_ren_2));
        assertEquals("已安排", text(arranged, R.id.btn_phone));
        assertTrue(text(arranged, R.id.tv_address_start).startsWith("珠海"));
    }
}
