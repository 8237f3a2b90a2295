/*
 * Books one step of a combined trip from start to end. The plan detail lists its steps, the train
 * step opens a list of departures, the first departure opens the order form, and pay writes an
 * order into the Backend's trip_orders table. confirmScreen() walks this chain by handing each
 * started intent to the next Robolectric activity, so both tests start on the same order screen.
 * One test counts rows before and after pay to show that exactly one unpaid order is written with
 * the shown total. The other shows that each contact check blocks the order with its own toast and
 * writes nothing.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Combined trip: a plan's steps, a departure, the order with contact and ID check, pay (never paid). */
@RunWith(RobolectricTestRunner.class)
public class TripBookingJobTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Before
    public void loggedIn() {
        CurrApplication.mUserMdl = new UserMDL();
        // Only the account is set here; the tests type the order form's contact fields themselves.
        CurrApplication.mUserMdl.setUserAccount("13800000001");
    }

    private static String text(Activity a, int id) {
        // The cast to TextView also works for EditText fields, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int orders() {
        // Counts the rows in trip_orders; the tests read it before and after pay to prove how many
        // orders one click wrote.
        return Backend.get().store.table("trip_orders").size();
    }

    /** The order screen as the plan's train step and its first departure open it. */
    private static Activity confirmScreen() throws Exception {
        // planID picks the plan that the detail screen loads from the Backend.
        Intent plan = new Intent().putExtra("planID", "1").putExtra("time", "约2小时10分");
        TripLinePlanDetailActivity detail = Robolectric.buildActivity(TripLinePlanDetailActivity.class, plan).setup().get();
        // The detail screen loads its steps asynchronously, so the test waits for the five-entry
        // list before reading it.
        Await.until(() -> detail.tripLinePlanDetailMDLs.size() == 5);
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.hsc_roughly)).getChildCount());
        ListView steps = detail.findViewById(R.id.lv_content);
        // Position 3 is the train step. getView builds that row straight from the adapter without
        // laying out the list, and the row's look-detail link starts the departures screen.
        View train = steps.getAdapter().getView(3, null, steps);
        assertEquals("广州南站", ((TextView) train.findViewById(R.id.tv_end_point)).getText().toString());
        train.findViewById(R.id.tv_look_detail_line).performClick();
        Intent step = shadowOf(detail).getNextStartedActivity();
        // The step intent carries a busPrice of 3 as a float extra.
        assertEquals(3f, step.getFloatExtra("busPrice", 0), 0f);

        AccountsDetailActivity days = Robolectric.buildActivity(AccountsDetailActivity.class, step).setup().get();
        // Two departures are expected; the first row's start and end points are checked before it
        // is clicked.
        Await.until(() -> days.mStepLineDetailMDLs.size() == 2);
        ListView times = days.findViewById(R.id.lv_content);
        View first = times.getAdapter().getView(0, null, times);
        assertEquals("珠海", ((TextView) first.findViewById(R.id.tv_state_point)).getText().toString());
        assertEquals("广州南", ((TextView) first.findViewById(R.id.tv_end_point)).getText().toString());
        // performItemClick on the ListView runs its item-click listener, which starts the order
        // screen.
        times.performItemClick(first, 0, 0);
        Intent order = shadowOf(days).getNextStartedActivity();
        return Robolectric.buildActivity(ConfirmInderActivity.class, order).setup().get();
    }

    @Test
    public void ordersATrainStepAndStaysUnpaid() throws Exception {
        Activity a = confirmScreen();
        assertEquals("珠海", text(a, R.id.tv_start_point));
        assertEquals("73.0", text(a, R.id.tv_price));
        // iv_add raises the ticket count from one to two, so 73.0 becomes 143.0, which means each
        // extra ticket adds 70.0.
        a.findViewById(R.id.iv_add).performClick();
        assertEquals("143.0", text(a, R.id.tv_price));
        type(a, R.id.et_name, "李明");
        type(a, R.id.et_phone, "13800000001");
        // This 18-character ID ends in X and passes the check; the other test shows the same
        // number ending in 1 is refused.
        type(a, R.id.et_num, "11010519491231002X");
        int before = orders();
        a.findViewById(R.id.ll_pay).performClick();
        // Pay writes the order before the missing-app toast appears, so waiting for the toast also
        // waits for the new row.
        Await.until(() -> "未安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, orders());
        JSONObject order = Backend.get().store.table("trip_orders").getJSONObject(before);
        assertEquals("143.0", order.getString("paymoney")); // the total shown, for two tickets
        assertEquals("1", order.getString("dailystepID"));
        assertEquals("11010519491231002X", order.getString("concatsfz"));
        // paid stays false because the payment never went through, and the order screen stays
        // open.
        assertFalse(order.getBooleanValue("paid"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void checksTheContactBeforeOrdering() throws Exception {
        Activity a = confirmScreen();
        int before = orders();
        // Each pay click with one field still wrong stops at that field's toast, in this order:
        // empty name, then a seven-digit phone, then the ID, then the agreement.
        a.findViewById(R.id.ll_pay).performClick();
        assertEquals("请输入您的真实姓名！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "李明");
        type(a, R.id.et_phone, "1380000");
        a.findViewById(R.id.ll_pay).performClick();
        assertEquals("您的联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_num, "110105194912310021");
        a.findViewById(R.id.ll_pay).performClick();
        assertEquals("您输入的身份证号码不正确，请重新核对！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_num, "11010519491231002X");
        // iv_style switches the agreement off; it starts accepted, since the earlier clicks got
        // past that check.
        a.findViewById(R.id.iv_style).performClick();
        a.findViewById(R.id.ll_pay).performClick();
        assertEquals("请阅读《购票协议与取退票说明》！", ShadowToast.getTextOfLatestToast());
        // None of the four refused clicks wrote a row.
        assertEquals(before, orders());
    }
}
