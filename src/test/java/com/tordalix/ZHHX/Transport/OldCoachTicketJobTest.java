/*
 * Buys a coach ticket through the old screens. The test picks the start station, types the
 * destination and a departure time, chooses a run, adds a ticket holder, locks the order with the
 * backend and opens the UnionPay screen, which is then left without paying. Each screen is built
 * from the intent its predecessor started, and picker results are handed back with receiveResult.
 * The default time zone is shifted so the local clock reads mid-morning, and it is restored after
 * each test. The final part checks that logging in when the order screen asks fills in the ticket
 * holder.
 */
package com.tordalix.ZHHX.Transport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.Ticket.UPPayMainActivity;
import com.tordalix.ZHHX.air.person.AirNewPersonActivity;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.AirUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import standin.Backend;

/** A coach ticket from station, schedule and ticket holder to a locked order that UnionPay leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OldCoachTicketJobTest {

    /**
     * The default zone captured at class load. It is restored after each test because morning()
     * replaces it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A clock that reads 10:00-10:59 wherever the test runs: coaches sell from 5:50 to 22:00, two hours ahead. */
    private static void morning() {
        // The offset makes the local hour 10. For example, at 15:xx UTC the zone offset is (10 -
        // 15) × 3600000 = -18000000 ms, so local time reads 10:xx with the minutes unchanged.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((10 - utc) * 3600000, "morning"));
    }

    @Test
    public void locksTicketThatStaysUnpaid() throws Exception {
        morning();
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setMEMBER_NO("M1701");
        user.setMEMBER_NAME("陈晓");
        app.setUserBean(user);
        app.setLogin(true);

        Passenger_Menu1_1Activity menu = start(Passenger_Menu1_1Activity.class, new Intent(app, Passenger_Menu1_1Activity.class));
        menu.menuClick(menu.findViewById(R.id.btn_choise));
        // Searching before a start station is chosen is refused with a toast.
        assertEquals("未选择起点站！", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.text_start).performClick();
        Intent toStart = next(menu);
        Passenger_Start_Activity stations = start(Passenger_Start_Activity.class, toStart);
        shadowOf((ListView) stations.findViewById(R.id.listView)).performItemClick(0); // 拱北客运站
        // The station screen's result intent, set by the row click, is handed back to the menu
        // with code 1 as if that screen had closed.
        shadowOf(menu).receiveResult(toStart, 1, shadowOf(stations).getResultIntent());
        ((EditText) menu.findViewById(R.id.edit_end)).setText("广州");
        // a picked departure time stays while the clock runs on
        menu.menuClick(menu.findViewById(R.id.layout_end));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by 61 seconds lets any per-minute clock refresh run. The
        // refresh must not overwrite the picked 11:11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("11:11", ((TextView) menu.findViewById(R.id.text_start_time)).getText().toString());
        menu.menuClick(menu.findViewById(R.id.btn_choise));
        Await.until(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Passenger_List_Activity runs = start(Passenger_List_Activity.class, next(menu));
        ListView list = (ListView) runs.findViewById(R.id.transportList);
        assertEquals(1, list.getAdapter().getCount()); // the 08:00 run is gone, the 14:00 one left
        shadowOf(list).performItemClick(0);
        Intent toOrder = next(runs);
        final Passenger_Order_Activity order = start(Passenger_Order_Activity.class, toOrder);
        // Committing without a ticket holder is refused with a toast.
        order.findViewById(R.id.commit).performClick();
        assertEquals("请添加取票人！", ShadowToast.getTextOfLatestToast());
        // setPerson starts the new-person screen for a result. The name and ID number entered
        // there return to the order with code 1.
        order.setPerson(null);
        Intent toPerson = next(order);
        AirNewPersonActivity person = start(AirNewPersonActivity.class, toPerson);
        ((EditText) person.findViewById(R.id.edit_name)).setText("陈晓");
        ((EditText) person.findViewById(R.id.edit_code_num)).setText("440402199001011234");
        person.saveClick(null);
        shadowOf(order).receiveResult(toPerson, 1, shadowOf(person).getResultIntent());
        ((EditText) order.findViewById(R.id.edit_tel)).setText("13800001701");
        // The ticket count is raised once before committing, and the locked amount checked below
        // is for that count.
        order.findViewById(R.id.btn_increase).performClick();
        order.findViewById(R.id.commit).performClick();
        // Committing locks the order with the backend and then starts the payment screen, which is
        // what the wait looks for.
        Await.until(() -> shadowOf(order).peekNextStartedActivity() != null);

        // The order is found in the store by member number. The waits below read locked again, so
        // they end only if the store updates this same object.
        final JSONObject locked = Backend.get().store.find("oldbus_coach_orders", "MEMBER_NO", "M1701");
        assertEquals("140", locked.getString("ORDER_AMOUNT"));
        final UPPayMainActivity pay = start(UPPayMainActivity.class, next(order));
        assertEquals(locked.getString("ORDER_NO"), ((TextView) pay.findViewById(R.id.txt_OrderNO)).getText().toString());
        // Paying before ticking the agreement radio button is refused with a toast.
        pay.findViewById(R.id.btn0).performClick();
        assertEquals("请先阅读《购票须知》，并确定已同意其中购票协议，再行购票！", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.radioButton).performClick();
        pay.findViewById(R.id.btn0).performClick();
        // Paying first writes a transaction number into ORDER_UNPAY_TN, and an alert is shown
        // after that.
        Await.until(() -> !locked.getString("ORDER_UNPAY_TN").isEmpty());
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("1", locked.getString("ORDER_STATUS")); // locked, never paid
        pay.back(null); // giving up releases the seats
        // Status "2" marks the order as released.
        Await.until(() -> "2".equals(locked.getString("ORDER_STATUS")));

        // logging in when the order screen asks makes the member the ticket holder
        app.setLogin(false);
        final Passenger_Order_Activity again = start(Passenger_Order_Activity.class, toOrder);
        ((AlertDialog) AirUtils.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.setLogin(true);
        shadowOf(again).receiveResult(next(again), 1, new Intent());
        assertEquals("陈晓", ((TextView) again.findViewById(R.id.text_person)).getText().toString());
        ((EditText) again.findViewById(R.id.edit_tel)).setText("13800001701");
        again.findViewById(R.id.commit).performClick();
        Await.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The member's name is now the ticket holder, so committing goes straight to payment.
        assertEquals(UPPayMainActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
