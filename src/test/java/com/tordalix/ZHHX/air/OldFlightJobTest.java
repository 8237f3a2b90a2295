/*
 * Runs the flight booking screens in order, each built from the intent the previous screen
 * started: search, flight list, fare detail, order commit with a new passenger, then the placed
 * order and its view. start() and next() hand each started intent to the next Robolectric
 * activity, and choose() sets a spinner by airport name. The first test logs a member in on
 * SysApplication, checks the search and commit guards, and reads the resulting order from the
 * Backend's oldbus_flight_orders table. The second checks the round-trip date guard and that
 * picking an outbound flight switches the list to return flights.
 */
package com.tordalix.ZHHX.air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.air.person.AirNewPersonActivity;
import com.tordalix.ZHHX.bean.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Search a flight, pick it and its fare, name the passenger and place the order. */
@RunWith(RobolectricTestRunner.class)
public class OldFlightJobTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent, so each started screen can only be followed
     * once.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void choose(Spinner s, String name) {
        // Compares every adapter item with the name. If nothing matches, the selection stays as it
        // was; if several match, the last match wins.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (name.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
            }
        }
    }

    @Test
    public void searchesBooksAndOrdersFlight() throws Exception {
        // Login state and the member number are kept on the application object; the stored order's
        // MemberNo is checked against this number later.
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setMEMBER_NO("M1801");
        app.setUserBean(user);
        app.setLogin(true);

        AirSelectActivity select = start(AirSelectActivity.class, new Intent(app, AirSelectActivity.class));
        // Before any selection is made the search is refused, with the toast saying start and
        // destination are the same.
        select.searchClick(null);
        assertEquals("出发地和目的地不能相同", ShadowToast.getTextOfLatestToast());
        Spinner from = (Spinner) select.findViewById(R.id.spinner_start);
        choose(from, "珠海金湾机场");
        choose((Spinner) select.findViewById(R.id.spinner_end), "北京首都机场");
        select.searchClick(null);
        final AirListActivity flights = start(AirListActivity.class, next(select));
        final ListView list = (ListView) flights.findViewById(R.id.listView);
        // The list fills after an asynchronous fetch, so the test waits for a non-empty adapter.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("85%", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_rate)).getText().toString());
        shadowOf(list).performItemClick(0);
        AirDetailFlightActivity detail = start(AirDetailFlightActivity.class, next(flights));
        // Clicking the first fare in the detail list opens the commit screen.
        shadowOf((ListView) detail.findViewById(R.id.listView)).performItemClick(0);

        final AirOrderCommitActivity commit = start(AirOrderCommitActivity.class, next(detail));
        // Committing with no passenger is refused.
        commit.commitClick(null);
        assertEquals("请添加乘机人", ShadowToast.getTextOfLatestToast());
        commit.newPersonClick(null);
        AirNewPersonActivity person = start(AirNewPersonActivity.class, next(commit));
        ((EditText) person.findViewById(R.id.edit_name)).setText("周航");
        ((EditText) person.findViewById(R.id.edit_code_num)).setText("440402199202021234");
        // onResume is called by hand so the commit screen sees the passenger just saved, as it
        // would on returning to it.
        person.saveClick(null);
        commit.onResume();
        ((EditText) commit.findViewById(R.id.edit_tel)).setText("13800001801");
        commit.commitClick(null);
        // Commit writes the order and then starts the order detail, so waiting for that start also
        // waits for the stored order.
        Await.until(() -> shadowOf(commit).peekNextStartedActivity() != null);

        JSONObject order = Backend.get().store.find("oldbus_flight_orders", "MemberNo", "M1801");
        assertEquals("周航", order.getJSONObject("passenger").getString("PassengerName"));
        // The order is stored with status w, and its OrderID is passed on as the orderId extra.
        assertEquals("w", order.getString("OrderStatus"));
        Intent toDetail = next(commit);
        assertEquals(order.getString("OrderID"), toDetail.getStringExtra("orderId"));
        final OrderDetailActivity placed = start(OrderDetailActivity.class, toDetail);
        // The order detail starts the order view by itself once it has loaded.
        Await.until(() -> shadowOf(placed).peekNextStartedActivity() != null);
        Intent toView = next(placed);
        assertEquals("com.tordalix.ZHHX.Ticket.AirOrderListDetail", toView.getComponent().getClassName());
        final Activity view = start(com.tordalix.ZHHX.Ticket.AirOrderListDetail.class, toView);
        // Waits until layout_person holds exactly one child, matching the single passenger.
        Await.until(() -> view.findViewById(R.id.layout_person) != null
                && ((android.view.ViewGroup) view.findViewById(R.id.layout_person)).getChildCount() == 1);
        assertEquals("50元/60元", ((TextView) view.findViewById(R.id.airOrder_fee)).getText().toString());
        // The card line joins the ID type with the number typed for the passenger.
        assertEquals("身份证,440402199202021234", ((TextView) view.findViewById(R.id.airOrder_card)).getText().toString());
    }

    @Test
    public void picksOutboundThenReturnFlight() throws Exception {
        AirSelectActivity select = start(AirSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirSelectActivity.class));
        choose((Spinner) select.findViewById(R.id.spinner_start), "珠海金湾机场");
        choose((Spinner) select.findViewById(R.id.spinner_end), "北京首都机场");
        ((CheckBox) select.findViewById(R.id.check_round)).setChecked(true);
        EditText back = (EditText) select.findViewById(R.id.edit_back_date);
        String later = back.getText().toString();
        back.setText("2020-01-01");
        select.searchClick(null);
        assertEquals("返程日期不能早于出发日期", ShadowToast.getTextOfLatestToast());
        back.setText(later);
        select.searchClick(null);

        final AirListActivity flights = start(AirListActivity.class, next(select));
        final ListView list = (ListView) flights.findViewById(R.id.listView);
        // Two outbound flights match the route.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // CZ3501, CA1368
        // In round-trip mode, clicking an outbound flight keeps the list screen and reloads it
        // with return flights instead of opening the detail.
        shadowOf(list).performItemClick(0);
        assertEquals("请您选择返程航班", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount()); // CZ3502 back
        shadowOf(list).performItemClick(0);
        // The detail intent carries the return flight number in its End extra.
        Intent detail = next(flights);
        assertEquals("CZ3502", detail.getStringExtra("End"));
        start(AirDetailFlightActivity.class, detail);
    }
}
