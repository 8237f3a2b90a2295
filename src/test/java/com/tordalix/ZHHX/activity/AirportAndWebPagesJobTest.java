/*
 * Checks three screens without the backend. These are the airport shuttle day picker and
 * back-button handling in AirPortActivity, the custom-bus WebView loading its url extra, and the
 * JavaScript bridge of TaxiActivity returning the current location. Popup state is read from
 * private PopupWindow fields through ReflectionHelpers. Page loads are read from Robolectric's
 * WebView shadow, which records the last loaded URL, including javascript: URLs.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LocationMDL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Airport shuttle day picker, ride-hailing and custom-bus pages. */
@RunWith(RobolectricTestRunner.class)
public class AirportAndWebPagesJobTest {

    @Test
    public void airportDayPickerShowsTheWeekAndBackClosesIt() {
        AirPortActivity a = Robolectric.buildActivity(AirPortActivity.class).setup().get();
        // Clicking the day row opens the picker popup, kept in the private field mPopupWindow_1,
        // already set to today.
        a.findViewById(R.id.rl_goto_day).performClick();
        PopupWindow days = ReflectionHelpers.getField(a, "mPopupWindow_1");
        assertTrue(days.isShowing());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) days.getContentView().findViewById(R.id.tv_day_date)).getText().toString());
        assertEquals("今天", ((TextView) days.getContentView().findViewById(R.id.tv_type_day)).getText().toString());
        assertEquals(AirPortActivity.getWeek(today), ((TextView) days.getContentView().findViewById(R.id.tv_calander_1)).getText().toString());
        View v = days.getContentView();
        // Stepping back from today leaves the picker on today.
        v.findViewById(R.id.iv_to_before_day).performClick();
        assertEquals("今天", ((TextView) v.findViewById(R.id.tv_type_day)).getText().toString());
        // Seven forward clicks and one back must end five days ahead, not six, so one forward
        // click is expected to have no effect.
        for (int i = 0; i < 7; i++) {
            v.findViewById(R.id.iv_to_next_day).performClick();
        }
        v.findViewById(R.id.iv_to_before_day).performClick();
        assertEquals("六天后", ((TextView) v.findViewById(R.id.tv_type_day)).getText().toString());
        // 5 * 86400000L is five days in milliseconds; the L keeps the product in long arithmetic.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 5 * 86400000L)),
                ((TextView) v.findViewById(R.id.tv_day_date)).getText().toString());
        int blue = a.getResources().getColor(R.color.text_light_blue);
        // Slot n stands for today plus n - 1 days, so the fifth day ahead highlights slot 6 in
        // text_light_blue while slots 1 and 7 keep another colour.
        assertEquals(blue, ((ColorDrawable) v.findViewById(R.id.tv_type_6).getBackground()).getColor());
        assertFalse(blue == ((ColorDrawable) v.findViewById(R.id.tv_type_7).getBackground()).getColor());
        assertFalse(blue == ((ColorDrawable) v.findViewById(R.id.tv_type_1).getBackground()).getColor());
        // Back first closes only the open popup; the right-hand view then opens a second popup,
        // mPopupWindow, which back also closes, and only a third back with no popup open finishes
        // the activity.
        a.onBackPressed();
        assertFalse(days.isShowing());
        assertFalse(a.isFinishing());
        a.getRight().performClick();
        PopupWindow menu = ReflectionHelpers.getField(a, "mPopupWindow");
        assertTrue(menu.isShowing());
        a.onBackPressed();
        assertFalse(menu.isShowing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void customBusPageLoads() {
        Activity a = Robolectric.buildActivity(CustomBusActivity.class,
                new Intent().putExtra("url", "http://bus.example/public/ZHTraffic/busline?id=7")).setup().get();
        WebView web = a.findViewById(R.id.wv_custom_bus);
        // The url extra must be loaded exactly as passed, query string included.
        assertEquals("http://bus.example/public/ZHTraffic/busline?id=7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rideHailingPageGetsTheLocationInBaiduCoordinates() throws Exception {
        LocationMDL here = new LocationMDL();
        here.setLatitude(22.27);
        here.setLongitude(113.57);
        // The location is set before the activity starts so the bridge has a position to report.
        CurrApplication.mloction = here;
        Activity a = Robolectric.buildActivity(TaxiActivity.class,
                new Intent().putExtra("url", "http://taxi.example/index.html")).setup().get();
        WebView web = a.findViewById(R.id.wv_custom_bus);
        assertEquals("http://taxi.example/index.html", shadowOf(web).getLastLoadedUrl());
        // The object registered under the name zhhx is fetched from the shadow, and its openLoc is
        // called as a page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("zhhx");
        Method openLoc = bridge.getClass().getMethod("openLoc");
        // setAccessible lets the reflective call succeed even if the bridge class itself is not
        // public.
        openLoc.setAccessible(true);
        openLoc.invoke(bridge);
        // Idling the main looper runs the posted work, which loads the javascript: call answering
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:openLocationaa('22.27"));
        // The text between the first '(' and the first ')' is taken, quotes are removed and it is
        // split on commas, so a call of the form f('a','b') yields a and b.
        String[] latLon = js.substring(js.indexOf('(') + 1, js.indexOf(')')).replace("'", "").split(",");
        // Both expected values differ from the input 22.27, 113.57 by more than the 0.001
        // tolerance, so passing the raw position through would fail.
        assertEquals(22.2760, Double.parseDouble(latLon[0]), 0.001);
        assertEquals(113.5765, Double.parseDouble(latLon[1]), 0.001);
    }
}
