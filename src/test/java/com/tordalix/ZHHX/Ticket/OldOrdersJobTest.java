/*
 * Follows a logged-in member from the ticket hub to the order list, then into one flight order and
 * one coach order. The test checks fields that the detail screens show from the backend's data.
 * Every screen is built by hand from the intent the previous screen started. Lists that fill in
 * the background are waited on until each holds its single row.
 */
package com.tordalix.ZHHX.Ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.bean.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** My flight and coach orders with their details. */
@RunWith(RobolectricTestRunner.class)
public class OldOrdersJobTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Builds the activity with the given intent and runs it through Robolectric's setup(), which
     * creates, starts and resumes it.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFlightAndCoachOrdersWithDetails() throws Exception {
        // Member M1901 is set on SysApplication and marked as logged in before the hub opens.
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setMEMBER_NO("M1901");
        app.setUserBean(user);
        app.setLogin(true);
        TicketBusinessMain hub = start(TicketBusinessMain.class, new Intent(app, TicketBusinessMain.class));
        hub.toSelectClick(hub.findViewById(R.id.my_order));

        final MyOrderList orders = start(MyOrderList.class, shadowOf(hub).getNextStartedActivity());
        final ListView flights = (ListView) orders.findViewById(R.id.airList);
        // The wait needs an adapter and exactly one row. A different count keeps it waiting
        // instead of passing early.
        Await.until(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 1);
        shadowOf(flights).performItemClick(0);
        final AirOrderListDetail flight = start(AirOrderListDetail.class, shadowOf(orders).getNextStartedActivity());
        // The flight number arrives asynchronously, so it is waited on rather than checked
        // directly.
        Await.until(() -> "CZ3501".equals(text(flight, R.id.airOrder_flightNo)));

        // tabClick on the transport tab switches to the coach list, which is a separate ListView.
        orders.tabClick(orders.findViewById(R.id.transport));
        final ListView coach = (ListView) orders.findViewById(R.id.transList);
        Await.until(() -> coach.getAdapter() != null && coach.getAdapter().getCount() == 1);
        shadowOf(coach).performItemClick(0);
        TicketsMyOrderListDetail ticket = start(TicketsMyOrderListDetail.class, shadowOf(orders).getNextStartedActivity());
        assertEquals("TK2612010001", text(ticket, R.id.text_orderNo));
        assertEquals("锁票", text(ticket, R.id.Status));
    }
}
