/*
 * Tests coach-ticket search under Robolectric. TicketInquireActivity collects start city, end city
 * and date and starts the search with them as the extras "from", "to" and "date".
 * TricketListActivity is then built directly with such extras to check paging and the refusal
 * toasts. chooseCity answers the city chooser's result intent by hand, results waits until the
 * list has rows or a toast has appeared, and canLoadMore reads the list view's private flag. Class
 * setup gives CurrApplication an empty LocationMDL before any screen starts.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LocationMDL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend;

/** Coach tickets: search by cities and date, results page by page. */
@RunWith(RobolectricTestRunner.class)
public class CoachTicketJobTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
        // An empty location is installed so mloction is not null when the screens start.
        CurrApplication.mloction = new LocationMDL();
    }

    private static void chooseCity(Activity a, int field, String city) {
        a.findViewById(field).performClick();
        // A started-for-result intent also sits in the plain started queue, so it is popped there
        // too and later next-activity checks see only the search intent.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        // The chooser's answer carries the city in the extra "city".
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    private static TricketListActivity results(String from, String to, String date) throws Exception {
        Intent in = new Intent().putExtra("from", from).putExtra("to", to).putExtra("date", date);
        TricketListActivity list = Robolectric.buildActivity(TricketListActivity.class, in).setup().get();
        // Ends on rows or on any toast, so refused or empty searches return too; a toast left from
        // an earlier step would end the wait at once, which is why the refusal test resets toasts
        // before each call.
        Await.until(() -> !list.searchMdls.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    private static boolean canLoadMore(TricketListActivity list) {
        // The flag is a private field of the list view held in the activity's lv_load_more.
        Object view = ReflectionHelpers.getField(list, "lv_load_more");
        return ReflectionHelpers.getField(view, "canLoadMore");
    }

    @Test
    public void searchesByCitiesAndDateAndPages() throws Exception {
        Activity a = Robolectric.buildActivity(TicketInquireActivity.class).setup().get();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The date field starts on today in yyyy-MM-dd.
        assertEquals(today, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        // "珠海市" reaches the search as "珠海" while "广州" passes unchanged, so a trailing 市 is
        // dropped.
        chooseCity(a, R.id.tv_start_city, "珠海市");
        chooseCity(a, R.id.tv_end_city, "广州");
        a.findViewById(R.id.tv_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The listener gets month 0 and day 2 and the extra reads 2099-01-02, so the zero-based
        // month is shifted by one; the far year keeps the date in the future.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2099, 0, 2);
        a.findViewById(R.id.btn_inquire).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("珠海", search.getStringExtra("from"));
        assertEquals("广州", search.getStringExtra("to"));
        assertEquals("2099-01-02", search.getStringExtra("date"));

        TricketListActivity list = results("珠海", "广州", "2099-01-02");
        // The first page holds ten trips, and the list still offers more.
        assertEquals(10, list.searchMdls.size());
        assertEquals("珠海拱北汽车站", list.searchMdls.get(0).getStartStation());
        assertTrue(canLoadMore(list));
        // Loading more adds two, 12 in all, after which the list stops offering more.
        list.loadMoreData();
        Await.until(() -> list.searchMdls.size() == 12);
        assertFalse(canLoadMore(list));
        // Pull to refresh returns to page 1 and replaces the rows with the first ten instead of
        // appending.
        list.pullToLoadData();
        Await.until(() -> list.page == 1 && list.searchMdls.size() == 10);
    }

    @Test
    public void refusesWithoutCitiesOrForAPastDate() throws Exception {
        Activity a = Robolectric.buildActivity(TicketInquireActivity.class).setup().get();
        // With no cities the start city is asked for; with only the start city set, the end city;
        // no search is started.
        a.findViewById(R.id.btn_inquire).performClick();
        assertEquals("请选择起始城市", ShadowToast.getTextOfLatestToast());
        chooseCity(a, R.id.tv_start_city, "珠海");
        a.findViewById(R.id.btn_inquire).performClick();
        assertEquals("请选择终点城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ShadowToast.reset();
        // A past date is refused by the results screen itself with a toast, and no rows are
        // loaded.
        TricketListActivity past = results("珠海", "广州", "2020-01-01");
        assertEquals("请选择今天或以后的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(past.searchMdls.isEmpty());
        ShadowToast.reset();
        // A route with no trips on today's date ends with the no-trips toast.
        results("珠海", "北京", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals("暂无该线路班次", ShadowToast.getTextOfLatestToast());
    }
}
