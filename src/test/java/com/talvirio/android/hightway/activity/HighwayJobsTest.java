/*
 * Robolectric tests of the highway screens. home() builds ActivityHome with its launch extras,
 * rows() waits until a list's adapter holds enough rows, text() inflates a fresh row and reads one
 * TextView, and openRoad() clicks a road and starts the detail activity from the intent that click
 * produced. The first test gives the location service a GPS fix and advances the main looper so
 * the screen reads it. It then checks row order, distances, event counts, the latest-events list
 * and a road's events. The second runs without a fix and checks alphabetical order, the missing
 * tab and an empty road.
 */
package com.talvirio.android.hightway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.tordalix.ZHHX.Await;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** Highways by the user's location with event counts, latest events near, a road's events. */
@RunWith(RobolectricTestRunner.class)
public class HighwayJobsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before the tests; Backend.get() is called only for its effect, and its result
        // is dropped.
        Backend.get();
    }

    /** The home screen as the old home's highway tile opens it. */
    private static Activity home() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class)
                .putExtra("opCode", "").putExtra("opPass", "").putExtra("opKey", "")
                .putExtra("projectCode", "").putExtra("phonenumber", "13800000001");
        // setup() takes the activity through create, start and resume, so its views and first
        // loads have begun.
        return Robolectric.buildActivity(ActivityHome.class, i).setup().get();
    }

    private static ListAdapter rows(Activity a, int list, int expected) throws Exception {
        final ListView lv = (ListView) a.findViewById(list);
        // Data loads asynchronously, so reads wait until the adapter exists and holds at least the
        // expected count.
        Await.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= expected);
        return lv.getAdapter();
    }

    private static String text(ListAdapter rows, int i, int id) {
        // A null convertView forces a newly built row, so the text reflects the adapter's current
        // data.
        return ((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString();
    }

    private static Activity openRoad(Activity home, ListAdapter roads, int i) {
        ListView lv = (ListView) home.findViewById(R.id.lvGaoSuLuKuang);
        // Position and id are both i, matching the adapters that use the position as the id.
        lv.performItemClick(roads.getView(i, null, lv), i, i);
        // The detail screen is built from the exact intent home started, so it gets the extras
        // that the click put in.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityRoadInfoDetail.class, next).setup().get();
    }

    @Test
    public void highwaysNearTheUserWithTheirEvents() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.445);
        fix.setLatitude(22.405);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sets the fix as the last known GPS location, so the screen can read it without any
        // updates.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity home = home();
        final ListAdapter roads = rows(home, R.id.lvGaoSuLuKuang, 4);
        // Waits for row 1's events to load before the clock is advanced, so counts and the fix are
        // checked together.
        Await.until(() -> !text(roads, 1, R.id.tvRoadEvents).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the fix is read after 3 s
        // Once the fix is read, the road the user is on moves to row 0 and shows "您在此高速上" instead
        // of a distance.
        Await.until(() -> "您在此高速上".equals(text(roads, 0, R.id.tvRoadDistance)));
        assertEquals("广珠西线高速", text(roads, 0, R.id.tvRoadName));
        String events = text(roads, 0, R.id.tvRoadEvents);
        // Event counts appear per type in the row text, so this road has 2 construction events and
        // 1 accident.
        assertTrue(events, events.contains("施工 2") && events.contains("事故 1"));
        assertEquals("珠海大道", text(roads, 1, R.id.tvRoadName)); // then the nearest ones
        assertEquals("约22公里", text(roads, 1, R.id.tvRoadDistance));
        assertEquals("京港澳高速", text(roads, 3, R.id.tvRoadName));

        ListAdapter latest = rows(home, R.id.lvChengJiGaoSuResult, 3);
        assertEquals(3, latest.getCount() - 1); // the three events within reach, newest first (plus the footer)
        assertEquals("广珠西线K30事故", text(latest, 0, R.id.tvEventTitle));

        Activity detail = openRoad(home, roads, 0);
        assertEquals("广珠西线高速", ((TextView) detail.findViewById(R.id.tvHeader)).getText().toString());
        // The detail lists 3 events for this road, matching the 2 + 1 counted on its home row.
        assertEquals(3, rows(detail, R.id.lvRoadEvents, 3).getCount());
    }

    @Test
    public void withoutAFixTheHighwaysStayByNameAndARoadMayHaveNoEvents() throws Exception {
        Activity home = home();
        ListAdapter roads = rows(home, R.id.lvGaoSuLuKuang, 4);
        assertNull(home.findViewById(R.id.lvChengJiGaoSuResult)); // no latest-events tab
        // With no fix, roads sort by pinyin of their names: Guang, Jing, Shen, Zhu.
        String[] byPinyin = {"广珠西线高速", "京港澳高速", "沈海高速", "珠海大道"};
        for (int i = 0; i < byPinyin.length; i++) {
            assertEquals(byPinyin[i], text(roads, i, R.id.tvRoadName));
        }
        Activity detail = openRoad(home, roads, 3);
        // Row 3 is 珠海大道, which has no events, so the detail shows the empty-list text instead of
        // rows.
        Await.until(() -> "该高速暂无路况事件".equals(
                ((TextView) detail.findViewById(R.id.tvRoadEventsNone)).getText().toString()));
    }
}
