/*
 * Runs the taxi screen with a location fix and a gps.db unpacked from the raw resources. It
 * searches for taxis near the fix, lists them, and calls one through a choice dialog whose confirm
 * starts a tel: intent. The first test also opens the call history, then shows that a later search
 * finding nothing leaves the history at its one call. The second shows that the dialog does not
 * keep the driver choice, so confirming without choosing calls the service line. Both tests unpack
 * the database and search from the same fix, so each test stands on its own.
 */
package com.tordalix.ZHHX.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.taxi.passenger.history.PassengerHistoryListActivity;
import com.tordalix.ZHHX.webservice.StartServicesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Call a taxi: nearby taxis on the map and in the list, call one, see the call history. */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Test
    public void findsNearbyTaxisCallsOneAndListsTheCall() throws Exception {
        // The taxi search reads gps.db, so the file must be in place before the screen is built.
        StartServicesTest.unpack(R.raw.gps, "gps.db");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(22.2710);
        fix.setLongitude(113.5300);
        // The fix is passed straight to the screen's listener instead of coming from a location
        // provider.
        a.onLocationChanged(new AMapLocation(fix));
        a.findViewById(R.id.btn_air).performClick();
        // The toast with the count arrives after the search finishes, so the test waits for it;
        // two taxis are found near this fix.
        Await.until(() -> "搜寻到2辆taxi".equals(ShadowToast.getTextOfLatestToast()));

        // tabClick with the list tab makes lineList visible.
        a.tabClick(a.findViewById(R.id.listType));
        ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lineList).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the list's rows, so getChildAt(0) returns a real row.
        shadowOf(list).populateItems();
        assertEquals("粤C·T1001", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

        shadowOf(list).performItemClick(0);
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 in the dialog is the taxi's own number. Idling the main looper runs whatever the
        // confirm queued, so the tel: intent has been started by the time it is read.
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:13900000011", dial.getData().toString());

        a.findViewById(R.id.history).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PassengerHistoryListActivity.class.getName(), i.getComponent().getClassName());
        // The history screen is built at this point and already holds one call.
        PassengerHistoryListActivity h = Robolectric.buildActivity(PassengerHistoryListActivity.class, i).setup().get();
        // far from any taxi: none found, the list stays as it was
        fix.setLatitude(22.1000);
        a.onLocationChanged(new AMapLocation(fix));
        a.findViewById(R.id.btn_air).performClick();
        Await.until(() -> "搜寻到0辆taxi".equals(ShadowToast.getTextOfLatestToast()));

        // The history list is the first child of the content view, and it still counts one call.
        assertEquals(1, ((ListView) ((android.view.ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0))
                .getAdapter().getCount());
    }

    @Test
    public void aCallAfterADriverCallGoesToTheServiceLineByDefault() throws Exception {
        StartServicesTest.unpack(R.raw.gps, "gps.db");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(22.2710);
        fix.setLongitude(113.5300);
        a.onLocationChanged(new AMapLocation(fix));
        a.findViewById(R.id.btn_air).performClick();
        Await.until(() -> "搜寻到2辆taxi".equals(ShadowToast.getTextOfLatestToast()));
        a.tabClick(a.findViewById(R.id.listType));
        ListView list = (ListView) a.findViewById(R.id.listView);
        shadowOf(list).populateItems();

        shadowOf(list).performItemClick(0);
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 1 and confirming dials that taxi's number, as in the first test.
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:13900000011", shadowOf(a).getNextStartedActivity().getData().toString());
        // the dialog opens on "客服电召" again, and confirming it calls the service line
        shadowOf(list).performItemClick(0);
        choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This time no item is chosen, so confirming dials the service line, the dialog's default
        // choice.
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:12581258", shadowOf(a).getNextStartedActivity().getData().toString());
    }
}
