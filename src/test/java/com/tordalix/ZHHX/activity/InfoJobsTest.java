/*
 * Drives the news, traffic-event, border, traffic-police and web-page screens under Robolectric,
 * reading and temporarily extending the backend's JSON tables. Each test follows a chain: it
 * starts a screen, clicks a row or menu entry, takes the intent that click queued with next,
 * starts that intent with start, then checks the list rows or the loaded page. The static helpers
 * find views by type in the window, count list rows without footers and build detached row views
 * from the adapter. Tests that append to a table trim it back in a finally block, so the seeded
 * counts of 3 news items and 5 events hold for every other test.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.video.mediaplayer.IjkVideoView;
import com.uroad.lib.widget.loadmore.LoadMoreListView;
import com.uroad.lib.widget.ProgressWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayerStandard;
import standin.Backend;

/** News and traffic events, border crossing, traffic-police lists, web pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * Runs once before the class's tests, so whatever Backend.get() sets up exists before the
     * first activity is built.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Points the intent at class c within the Robolectric application, which changes the caller's
     * intent in place. A null intent is passed through, so the activity gets Robolectric's default
     * intent. setup() then takes the activity through create, start and resume before it is
     * returned.
     */
    static Activity start(Class<? extends Activity> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? null : i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Starts whatever class an explicit intent names, such as one taken from next. An intent with
     * no component makes getComponent() return null and the call fail.
     */
    static Activity start(Intent i) throws Exception {
        return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /**
     * Takes the oldest intent the activity has started and not yet handed out, or null when there
     * is none. Each call consumes one, so a second click needs a second call.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search that checks the view itself before its children, in order, and returns
     * the first match. With two matching views, the one earlier in the tree wins; null means no
     * view in the subtree has that type.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Lists on these screens are found by type rather than by id, taking the first
     * LoadMoreListView in the window.
     */
    static LoadMoreListView list(Activity a) {
        return find(a.getWindow().getDecorView(), LoadMoreListView.class);
    }

    /**
     * Subtracts footer views because the adapter count includes them: 100 loaded items plus the
     * load-more footer report 101 and give 100 rows. A list with no adapter yet counts as 0, which
     * lets awaitRows poll before loading ends.
     */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /**
     * Throws if the row has no view with that id or the view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view with nothing to recycle, so the row reflects current data
     * but is not attached to the list; clicks on it reach only its own listeners.
     */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Keeps waiting while the count differs from n in either direction, so a page larger than
     * expected fails to match just as a short one does.
     */
    static void awaitRows(final ListView lv, final int n) throws Exception {
        Await.until(() -> rows(lv) == n);
    }

    /**
     * Returns the store's live array, so adding to it or clearing it changes what the screens'
     * later requests return.
     */
    private static JSONArray table(String name) {
        return Backend.get().store.table(name);
    }

    @Test
    public void newsListPagesAndOpensAnItem() throws Exception {
        // With no intent, the news list loads its own first page; the 3 seeded items are expected.
        Activity a = start(ConsultListActivity.class, null);
        ListView lv = list(a);
        awaitRows(lv, 3);
        assertEquals("新闻资讯", a.getTitle());
        View first = row(lv, 0);
        assertEquals("清明假期出行提示", text(first, R.id.tv_consult_title));
        assertEquals("2024-03-28", text(first, R.id.tv_consult_time));
        // The click listener sits on the inner item layout, so that layout is clicked rather than
        // the list.
        first.findViewById(R.id.ll_consult_item).performClick();
        Intent web = next(a);
        assertEquals("http://news.example/3.html", web.getStringExtra("url"));
        assertEquals("清明假期出行提示", web.getStringExtra("title"));

        // a full page of 100 offers the next one
        JSONArray items = table("news_items");
        // Adds 100 items to the 3 seeded ones, 103 in all. The created seconds run 10 to 59 and
        // then repeat, so each value keeps two digits; for example, i = 55 gives 10 + 5 = 15.
        for (int i = 0; i < 100; i++) {
            items.add(new JSONObject().fluentPut("name", "旧闻" + i).fluentPut("created", "2023-01-01 00:00:" + (10 + i % 50)));
        }
        try {
            // A new activity is needed because the first one already loaded its page from the
            // smaller table.
            a = start(ConsultListActivity.class, null);
            lv = list(a);
            // Seeing exactly 100 of the 103 items shows that the first page stops at 100.
            awaitRows(lv, 100);
            ((LoadMoreListView) lv).onScroll(lv, 0, 101, 101);
            // The scroll call above reports the last of 101 items, 100 rows plus the footer, as
            // visible; the second page is then expected to add the remaining 3 items.
            awaitRows(lv, 103);
        } finally {
            // Drops every item after the 3 seeded ones even if an assertion failed, so other tests
            // still see the seeded table.
            items.subList(3, items.size()).clear();
        }
    }

    @Test
    public void trafficEventsPageByTenAndShowTheirType() throws Exception {
        Activity a = start(TrafficEventActivity.class, null);
        ListView lv = list(a);
        // The events table is seeded with 5 entries.
        awaitRows(lv, 5);
        View first = row(lv, 0);
        assertEquals("情侣路南段发生追尾事故，占用一条车道", text(first, R.id.tv_event_content));
        assertEquals("交通事故", text(first, R.id.tvType));
        // Compares the type label's background by the resource it was created from, showing which
        // icon the second event's type selects.
        assertEquals(R.mipmap.ic_trafficevent_dlsg, shadowOf(row(lv, 1).findViewById(R.id.tvType).getBackground()).getCreatedFromResId());

        JSONArray events = table("news_events");
        // Adds 7 events with an empty type, 12 in all, which is more than one page of 10.
        for (int i = 0; i < 7; i++) {
            events.add(new JSONObject().fluentPut("title", "事件" + i).fluentPut("time", "2024-01-0" + (i + 1) + " 00:00").fluentPut("type", ""));
        }
        try {
            a = start(TrafficEventActivity.class, null);
            lv = list(a);
            // The first page holds 10 of the 12 events.
            awaitRows(lv, 10);
            ((LoadMoreListView) lv).onScroll(lv, 0, 11, 11);
            // The 11 items reported above are 10 rows plus the footer; after the second page, the
            // list holds all 12.
            awaitRows(lv, 12);
            // An event with an empty type leaves the label with no text.
            assertEquals("", text(row(lv, 11), R.id.tvType));
        } finally {
            // Keeps only the 5 seeded events.
            events.subList(5, events.size()).clear();
        }
    }

    @Test
    public void borderInfoMenusOpenTheirLists() throws Exception {
        // Walks three screens deep: the border menu, its information screen, then the laws list,
        // each started from the intent the previous click queued.
        Activity menu = start(NewBianJianActivity.class, null);
        menu.findViewById(R.id.rl_bianjian_mes).performClick();
        Activity info = start(next(menu));
        info.findViewById(R.id.rl2).performClick();
        Activity laws = start(next(info));
        ListView lv = list(laws);
        awaitRows(lv, 1);
        assertEquals("边检政策法规", laws.getTitle());
        assertEquals("出境入境管理法", text(row(lv, 0), R.id.tvTitle));
        // Clicks position 0 with the detached row view; the list's item listener receives the
        // position, not the view's own listeners.
        lv.performItemClick(row(lv, 0), 0, 0);
        Activity page = start(next(laws));
        assertEquals("出境入境管理法", page.getTitle());
        // The law page is loaded as HTML data rather than from a URL, so the shadow's last loaded
        // data is compared.
        assertEquals("<p>出入境人员应当接受边防检查。</p>",
                shadowOf(find(page.getWindow().getDecorView(), ProgressWebView.class)).getLastLoadData().data);
    }

    @Test
    public void laneStatusShowsOneIconPerLane() throws Exception {
        Activity menu = start(NewBianJianActivity.class, null);
        menu.findViewById(R.id.rl_bianjian_status).performClick();
        Activity a = start(next(menu));
        // The status list is a plain ListView, so it is looked up by id instead of by type.
        ListView lv = (ListView) a.findViewById(R.id.lv_status);
        awaitRows(lv, 3);
        View bridge = row(lv, 1);
        assertEquals("港珠澳大桥口岸", text(bridge, R.id.tv_customs_state));
        // Expected icons for the three lane slots of the second crossing, in slot order.
        int[] icons = {R.mipmap.ic_man_open, R.mipmap.ic_car_open, R.mipmap.ic_bus_close};
        int[] slots = {R.id.iv_customs_1, R.id.iv_customs_2, R.id.iv_customs_3};
        for (int i = 0; i < 3; i++) {
            ImageView iv = (ImageView) bridge.findViewById(slots[i]);
            assertEquals(View.VISIBLE, iv.getVisibility());
            assertEquals(icons[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
        // The unused fourth slot is INVISIBLE rather than GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, bridge.findViewById(R.id.iv_customs_4).getVisibility());
    }

    @Test
    public void borderVideosListAndPlay() throws Exception {
        // The information screen is started directly here instead of through the border menu.
        Activity info = start(BianjianActivity.class, null);
        info.findViewById(R.id.rl5).performClick();
        Activity videos = start(next(info));
        ListView lv = list(videos);
        awaitRows(lv, 2);
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent play = next(videos);
        assertEquals("http://video.example/gb.mp4", play.getStringExtra("url"));
        // Starting the queued intent keeps its extras, so the player screen sees the same url and
        // title.
        final Activity player = start(play);
        assertEquals("拱北口岸旅检大厅", player.getTitle());
        // The progress bar going away is taken as the sign that the video finished preparing;
        // isPlaying is checked only after that.
        Await.until(() -> player.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(((IjkVideoView) player.findViewById(R.id.videoView)).isPlaying());

        // An empty url is expected to produce the cannot-play toast and no playback. The player
        // activity only serves as the context for the class name here.
        final Activity broken = start(new Intent().putExtra("url", "").setClassName(player, VideoActivity.class.getName()));
        Await.until(() -> "此视频无法播放...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((IjkVideoView) broken.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void rtspVideoGridOpensTheJiaoziPlayer() throws Exception {
        Activity menu = start(NewBianJianActivity.class, null);
        menu.findViewById(R.id.rl_bianjian_video).performClick();
        Activity grid = start(next(menu));
        final RecyclerView rv = (RecyclerView) grid.findViewById(R.id.rv_frontier_inspection);
        // Waits for the 2 seeded streams to reach the grid's adapter.
        Await.until(() -> rv.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns null for items that have not been laid out, so
        // the grid is measured and laid out at a fixed 720 by 1280 before position 1 is requested.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder second = rv.findViewHolderForAdapterPosition(1);
        assertEquals("横琴口岸车道", text(second.itemView, R.id.tv_name));
        second.itemView.performClick();
        Activity player = start(next(grid));
        JZVideoPlayerStandard jz = (JZVideoPlayerStandard) player.findViewById(R.id.videoplayer);
        // The rtsp stream goes to the JZVideoPlayerStandard player, whose current URL and title
        // label are checked.
        assertEquals("rtsp://video.example/hq", jz.getCurrentUrl());
        assertEquals("横琴口岸车道", jz.titleTextView.getText().toString());

        Intent vv = new Intent().putExtra("url", "http://video.example/gb.mp4").putExtra("title", "拱北口岸旅检大厅");
        // An http stream given straight to FrontierVideoActivity ends up as the URI of a plain
        // VideoView.
        Activity plain = start(FrontierVideoActivity.class, vv);
        assertEquals("http://video.example/gb.mp4", shadowOf((VideoView) plain.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void policeListsOpenTheirPages() throws Exception {
        // The traffic-police menu screen opens a single list; the full menu is checked further
        // down.
        Activity menu = start(TrafficPoliceActivity.class, null);
        menu.findViewById(R.id.rl_jiaojin_paper).performClick();
        Activity list = start(next(menu));
        ListView lv = list(list);
        awaitRows(lv, 1);
        assertEquals("驾驶证业务", list.getTitle());
        assertEquals("驾驶证换证", text(row(lv, 0), R.id.tvTitle));
        lv.performItemClick(row(lv, 0), 0, 0);
        Activity page = start(next(list));
        assertEquals("驾驶证换证", page.getTitle());
        // Here the page is loaded from a URL, unlike the border laws page.
        assertEquals("http://police.example/driver/renew.html",
                shadowOf(find(page.getWindow().getDecorView(), ProgressWebView.class)).getLastLoadedUrl());

        // the five lists of the full menu, each from its own method
        Activity full = start(JiaojingActivity.class, null);
        // Expected first titles, one per menu row, in the same order as rowIds.
        String[] firsts = {"机动车注册登记", "驾驶证换证", "逾期未检验机动车公告", "驾驶证注销公告", "春节期间业务安排"};
        int[] rowIds = {R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5};
        for (int i = 0; i < 5; i++) {
            full.findViewById(rowIds[i]).performClick();
            // Each click queues one intent, which next consumes before the following click.
            final ListView l = list(start(next(full)));
            // Waits for any rows at all, since only the first title is compared.
            Await.until(() -> rows(l) > 0);
            assertEquals(firsts[i], text(row(l, 0), R.id.tvTitle));
        }
    }

    @Test
    public void webPagesOpenWithTheirTitles() throws Exception {
        // Title and url pairs, opened one by one in WebViewActivity.
        String[][] pages = {
                {"路况交通指数", "https://service.example/ZHBigscreen_new/html/app/roadcondition.html"},
                {"交通污染通报", "http://203.0.113.11:46888/finalhtml2/src/environment_publish_h5/information.html"},
                {"有轨电车", "http://tram.example:13555/Inquire/Index"}};
        for (String[] p : pages) {
            Activity a = start(WebViewActivity.class, new Intent().putExtra("title", p[0]).putExtra("url", p[1]));
            assertEquals(p[0], a.getTitle());
            // The title extra becomes the activity title, and the url is what the web view loads.
            assertEquals(p[1], shadowOf(find(a.getWindow().getDecorView(), ProgressWebView.class)).getLastLoadedUrl());
        }
        Activity booking = start(WebViewActivity.class, new Intent().putExtra("title", "停车预订")
                .putExtra("url", "http://203.0.113.12/cube/orderPark.html").putExtra("needTitle", false));
        // With needTitle false, the page still loads the given url; only that is checked.
        assertEquals("http://203.0.113.12/cube/orderPark.html",
                shadowOf(find(booking.getWindow().getDecorView(), ProgressWebView.class)).getLastLoadedUrl());
    }
}
