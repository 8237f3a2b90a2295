/*
 * Drives the promotion screens through Robolectric against the tables held in the Backend's store.
 * Each test starts an activity, waits with Await.until for the reply to fill its list, reads rows
 * by building adapter views, and follows a tap by starting whichever activity the tap recorded,
 * with that same intent. ConfigApp.MEMBER_MOBILE is static state that every test shares:
 * earlierMember resets it before each test, and tests assign it to switch member. The paging tests
 * add rows to a store table and remove them in finally, so the next test sees only the seeded
 * rows.
 */
package com.talvirio.android.yuexingzhe2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.tordalix.ZHHX.Await;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Current promotions page by page, a promotion's detail and its coupon, its merchants, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    /**
     * Runs once, before any screen is started, so whatever Backend.get() sets up on first use is
     * in place before the first request goes out.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Runs before every test, so a member set by an earlier test never carries over; this member
     * differs from the one the first test passes in its intent, so finding the coupon under the
     * intent's mobile shows which member the claim used.
     */
    @Before
    public void earlierMember() {
        ConfigApp.MEMBER_MOBILE = "13800000009"; // the member of an earlier visit
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist and its
     * first request has been sent when it returns.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The list's adapter once the reply has filled it. */
    private static ListAdapter rows(final View parent, final int expected) throws Exception {
        final ListView lv = (ListView) parent.findViewById(R.id.lv_zhixun);
        // Waits for at least the expected count, not exactly that count; a footer row also counts
        // toward getCount, so callers assert exact totals themselves.
        Await.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= expected);
        return lv.getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the screen it asked for. */
    private static <T extends Activity> T open(Activity from, ListAdapter rows, int i, Class<T> c) {
        // A fresh row built with a null convertView runs the row's own click listener rather than
        // the ListView's item click; the list is passed as parent so the row inflates against it.
        rows.getView(i, null, (ListView) from.findViewById(R.id.lv_zhixun)).performClick();
        // getNextStartedActivity removes the recorded intent, so each tap's intent can be read
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return start(c, next);
    }

    private static Intent member(String mobile) {
        // Tests hand these over with putExtras, so the list screen receives the same three extras
        // a caller would send.
        return new Intent().putExtra("MEMBER_MOBILE", mobile).putExtra("MEMBER_NAME", "小珠").putExtra("RequestNo", 98);
    }

    private static Dialog claim(Activity detail) throws Exception {
        detail.findViewById(R.id.takeyouhui).performClick();
        // The progress dialog shown while the request runs would otherwise satisfy the wait before
        // the reply's dialog appears.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void claimsACouponAndFindsItsMerchantsAndMyCoupons() throws Exception {
        Activity list = start(ActivityYouHuiZhiXun.class,
                new Intent().putExtras(member("13800000002")));
        ListAdapter promos = rows(list.getWindow().getDecorView(), 2);
        assertEquals(2, promos.getCount()); // the ended promotion is left out
        View first = promos.getView(0, null, null);
        assertEquals("洗车八折", text(first, R.id.tvRoadName));
        assertEquals("2026-12-01至2027-01-31", text(first, R.id.activitytime));

        Activity detail = open(list, promos, 0, ActivityFavourableDetailInfo.class);
        assertEquals("凭验证码到店洗车享八折优惠", text(detail.getWindow().getDecorView(), R.id.favourablecontent));
        Dialog d = claim(detail);
        JSONObject coupon = Backend.get().store.find("talvirio_coupons", "mobile", "13800000002");
        assertNotNull(coupon); // for the member the home screen handed over
        // The code in the dialog must be the yzm the backend stored for that member's coupon.
        assertEquals(coupon.getString("yzm"), ((TextView) d.findViewById(R.id.tv_codes)).getText().toString());

        detail.findViewById(R.id.checkship).performClick();
        // The merchants button is not a list row, so its recorded intent is read and started here
        // instead of going through open.
        Activity ships = start(ActivityShipInfo.class, shadowOf(detail).getNextStartedActivity());
        ListAdapter merchants = rows(ships.getWindow().getDecorView(), 2);
        // Row index 1 is the second merchant; the asserted name fixes the order the reply gives.
        assertEquals("拱北汽修中心", text(merchants.getView(1, null, null), R.id.tvRoadName));
        Activity ship = open(ships, merchants, 1, ActivityShipDetailInfo.class);
        assertEquals("0756-7654321", text(ship.getWindow().getDecorView(), R.id.tv_youhui_phone));
        // The merchant screen lists its own promotions under the same lv_zhixun id, so rows finds
        // them there.
        assertEquals(2, rows(ship.getWindow().getDecorView(), 2).getCount()); // its promotions
        // The merchant at row 0 is opened as well because it is the one whose picture is checked;
        // open reads the next intent recorded on the merchants list.
        Activity pictured = open(ships, merchants, 0, ActivityShipDetailInfo.class);
        final View picture = pictured.findViewById(R.id.iv_shanghu_pic); // its picture loads
        Await.until(() -> picture.getBackground() instanceof android.graphics.drawable.BitmapDrawable);

        ship.findViewById(R.id.im_my_favourable).performClick();
        // ActivityMyPreferentail is started with the intent the button recorded on the merchant
        // screen.
        Activity mine = start(ActivityMyPreferentail.class, shadowOf(ship).getNextStartedActivity());
        ViewPager pages = (ViewPager) mine.findViewById(R.id.vpPagerViewWithIndicatorContent);
        // The pager's first child holds the current coupons page; the coupon just claimed must be
        // on it.
        ListAdapter now = rows(pages.getChildAt(0), 1);
        assertEquals("洗车八折", text(now.getView(0, null, null), R.id.tvRoadName));
    }

    @Test
    public void claimRulesAndPastCoupons() throws Exception {
        // the one coupon of promotion 2 goes to the first member; the second finds none left
        ConfigApp.MEMBER_MOBILE = "13800000003";
        // The intent carries only the promotion, with no member extras, so each claim below uses
        // ConfigApp.MEMBER_MOBILE.
        Intent second = new Intent().putExtra("ActivityInfo", promotion(2));
        Dialog d = claim(start(ActivityFavourableDetailInfo.class, second));
        String code = ((TextView) d.findViewById(R.id.tv_codes)).getText().toString();
        // Only the length of the code is checked, because its value comes from the backend at
        // claim time.
        assertEquals(6, code.length());
        // Closing this dialog keeps it from satisfying the next claim's wait before the new reply
        // arrives.
        d.dismiss();
        assertEquals("您已领取该优惠，更多详细请到我的优惠里查看",
                ((TextView) claim(start(ActivityFavourableDetailInfo.class, second)).findViewById(R.id.takeInfo))
                        .getText().toString());
        // A second member asks after the only coupon is gone.
        ConfigApp.MEMBER_MOBILE = "13800000004";
        assertEquals("活动名额已经被抢光了请下次早点来",
                ((TextView) claim(start(ActivityFavourableDetailInfo.class, second)).findViewById(R.id.takeInfo))
                        .getText().toString());

        // a member's used coupon of an ended promotion shows under the past ones
        ConfigApp.MEMBER_MOBILE = "13800000001";
        // An empty intent makes the screen fall back to ConfigApp.MEMBER_MOBILE for whose coupons
        // to show.
        Activity mine = start(ActivityMyPreferentail.class, new Intent());
        ViewPager pages = (ViewPager) mine.findViewById(R.id.vpPagerViewWithIndicatorContent);
        pages.setCurrentItem(1);
        // Idling lets the pager create and lay out the page for item 1 before its list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last child is taken as the page created by the switch to item 1.
        ListAdapter past = rows(pages.getChildAt(pages.getChildCount() - 1), 1);
        assertEquals("国庆补胎免费", text(past.getView(0, null, null), R.id.tvRoadName));

        // without a member the claim is refused
        ConfigApp.MEMBER_MOBILE = "";
        // With an empty mobile, the click must end in the not-found toast and no coupon dialog.
        start(ActivityFavourableDetailInfo.class, second).findViewById(R.id.takeyouhui).performClick();
        Await.until(() -> "没有找到任何信息....".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 21 promotions: page 1 holds 20, the ended one among them, page 2 the last
        com.alibaba.fastjson.JSONArray table = Backend.get().store.table("talvirio_promotions");
        java.util.List<Object> added = new java.util.ArrayList<Object>();
        // 18 copies of the first row, added to the seeded three, make the 21 promotions counted
        // above.
        for (int i = 0; i < 18; i++) {
            JSONObject row = new JSONObject(table.getJSONObject(0));
            // Ids from 100 to 117 keep the added rows apart from the seeded hdids.
            row.put("hdid", 100 + i);
            added.add(row);
        }
        table.addAll(added);
        try {
            Activity list = start(ActivityYouHuiZhiXun.class, new Intent().putExtras(member("13800000002")));
            final ListView lv = (ListView) list.findViewById(R.id.lv_zhixun);
            // 19 running promotions come on page 1; the footer may raise the adapter count to 20.
            rows(list.getWindow().getDecorView(), 19);
            android.widget.AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
            // The list's own listener receives what a user at the bottom produces: first visible
            // 0, 20 visible out of 20, then idle.
            scroll.onScroll(lv, 0, 20, 20); // the 19 running ones and the footer in view
            scroll.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // 19 from page 1 plus 1 from page 2 make 20, now without the footer.
            Await.until(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 20);
        } finally {
            // removeAll runs in finally, so the extra rows leave the shared table even when an
            // assertion fails.
            table.removeAll(added);
        }
    }

    @Test
    public void merchantsComePageByPage() throws Exception {
        // 22 merchants in promotion 1: page 1 holds 20, page 2 the last 2
        com.alibaba.fastjson.JSONArray table = Backend.get().store.table("talvirio_merchants");
        java.util.List<Object> added = new java.util.ArrayList<Object>();
        // 20 clones of the second row, added to the two seeded merchants of promotion 1, make 22.
        for (int i = 0; i < 20; i++) {
            JSONObject row = (JSONObject) table.getJSONObject(1).clone();
            row.put("shid", 100 + i);
            added.add(row);
        }
        table.addAll(added);
        try {
            // hdid goes over as a string here, although it is a number in the store.
            Activity ships = start(ActivityShipInfo.class, new Intent().putExtra("hdid", "1"));
            final ListView lv = (ListView) ships.findViewById(R.id.lv_zhixun);
            assertEquals(21, rows(ships.getWindow().getDecorView(), 20).getCount()); // and the footer
            android.widget.AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
            // The first visible row is 1 and 20 rows are visible, so 1 + 20 reaches the 21st item,
            // the footer.
            scroll.onScroll(lv, 1, 20, 21); // the last rows and the footer in view
            scroll.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Await.until(() -> lv.getFooterViewsCount() == 0);
            // 20 from page 1 plus 2 from page 2 make 22 once the footer is gone.
            assertEquals(22, lv.getAdapter().getCount());
        } finally {
            table.removeAll(added);
        }
    }

    @Test
    public void myCouponsComePageByPage() throws Exception {
        // 21 coupons of one member: page 1 holds 20, the used one among them, page 2 the last
        com.alibaba.fastjson.JSONArray table = Backend.get().store.table("talvirio_coupons");
        java.util.List<Object> added = new java.util.ArrayList<Object>();
        for (int i = 0; i < 21; i++) {
            JSONObject row = (JSONObject) table.getJSONObject(0).clone();
            row.put("ddid", 100 + i);
            row.put("mobile", "13800000005");
            row.put("hdid", "2");
            // Only the first added coupon gets ddzt "1", the used one; the other 20 get "0".
            row.put("ddzt", i == 0 ? "1" : "0");
            added.add(row);
        }
        table.addAll(added);
        try {
            // The member is set before the screen starts, because the empty intent leaves
            // ConfigApp.MEMBER_MOBILE to pick the member.
            ConfigApp.MEMBER_MOBILE = "13800000005";
            Activity mine = start(ActivityMyPreferentail.class, new Intent());
            View now = ((ViewPager) mine.findViewById(R.id.vpPagerViewWithIndicatorContent)).getChildAt(0);
            final ListView lv = (ListView) now.findViewById(R.id.lv_zhixun);
            // Page 1 holds 20 coupons; with the used one off this page, 19 unused rows plus the
            // footer make 20.
            assertEquals(20, rows(now, 19).getCount()); // the 19 unused ones and the footer
            android.widget.AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
            scroll.onScroll(lv, 0, 20, 20);
            scroll.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // 19 + 1 from page 2 make 20 rows, with no footer left.
            Await.until(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 20);
        } finally {
            table.removeAll(added);
        }
    }

    private static com.talvirio.android.yuexingzhe2.model.ActivityInfo promotion(int hdid) {
        com.talvirio.android.yuexingzhe2.model.ActivityInfo a = new com.talvirio.android.yuexingzhe2.model.ActivityInfo();
        // The store is searched by hdid as a string, while the model's setter takes the int.
        JSONObject row = Backend.get().store.find("talvirio_promotions", "hdid", String.valueOf(hdid));
        a.setHdid(hdid);
        a.setHdmc(row.getString("hdmc"));
        a.setHdrn(row.getString("hdrn"));
        a.setHdkssj(row.getString("hdkssj"));
        a.setHdjssj(row.getString("hdjssj"));
        a.setHdztdm(row.getString("hdztdm"));
        return a;
    }
}
