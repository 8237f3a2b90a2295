/*
 * Drives the ticket hub screens under Robolectric against the Backend, which is started once per
 * class. loggedIn() puts a user into CurrApplication.mUserMdl before each test, because the hub
 * builds the page URL from that user's account and asks for a login when the field is null. The
 * tests cover three things: the three mini-program tiles each toast that the pay app is missing;
 * the web tile opens TicketWebViewActivity with the account in its URL; and the pay page's
 * JavaScript bridge reaches the same toast without any pay-return callback.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.model.UserMDL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.Backend;

/** Ticket hub: mini-programs (no WeChat on the device), the web ticket page, the pay page bridge. */
@RunWith(RobolectricTestRunner.class)
public class TicketHubJobTest {

    @BeforeClass
    public static void backend() {
        // Calling get() here only makes sure the Backend exists before any activity is built; the
        // tests reach the same instance later through get().
        Backend.get();
    }

    @Before
    public void loggedIn() {
        // A fresh UserMDL is set for each test because loggedOutAsksToLogInAndSendsNothing sets
        // this static field to null, and the tests may run in any order.
        CurrApplication.mUserMdl = new UserMDL();
        // This account becomes the userAccount query parameter of the ticket page URL that the
        // first test checks.
        CurrApplication.mUserMdl.setUserAccount("13800000001");
        CurrApplication.mUserMdl.setPhone("13800000001");
    }

    @Test
    public void miniProgramsNeedWechatAndTheWebPageOpens() throws Exception {
        Activity a = Robolectric.buildActivity(NewTicketActivity.class).setup().get();
        for (int id : new int[] {R.id.rl_xiangzhou, R.id.rl_airport, R.id.rl_jiuzhou}) {
            // The toast is reset before each click, so the wait below can only pass on this tile's
            // toast and not on one left by the previous iteration.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            // Waiting instead of asserting at once lets the toast arrive after the click has
            // returned.
            Await.until(() -> "未安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        }
        a.findViewById(R.id.rl_nayuetong).performClick();
        // peek leaves the intent in place so that getNextStartedActivity below can consume it.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ticket.example/index.html?userAccount=13800000001", page.getStringExtra("url"));

        // The web activity is built from the exact intent the hub sent, which shows that the url
        // extra alone decides what the WebView loads.
        Activity web = Robolectric.buildActivity(TicketWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void loggedOutAsksToLogInAndSendsNothing() {
        // With no user set, the click must stop at a dialog.
        CurrApplication.mUserMdl = null;
        Activity a = Robolectric.buildActivity(NewTicketActivity.class).setup().get();
        a.findViewById(R.id.rl_nayuetong).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        // A null intent here means the click started no screen at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payFromThePageIsNeverPaid() throws Exception {
        // Plan_Trip is given a non-default value first, so the assertion after setup shows that
        // creating PayWebViewActivity resets it to -1.
        GlobalData.Plan_Trip = 5;
        Intent in = new Intent().putExtra("url", "http://ticket.example/pay.html").putExtra("title", "支付");
        // The controller is kept, not just the activity, so the test can drive pause and resume
        // later.
        org.robolectric.android.controller.ActivityController<PayWebViewActivity> c =
                Robolectric.buildActivity(PayWebViewActivity.class, in).setup();
        WebView view = c.get().findViewById(R.id.webview);
        assertEquals(-1, GlobalData.Plan_Trip);
        // The bridge is the object registered on the WebView under the name zhjt. Its seven-String
        // pay method is looked up on the runtime class, and setAccessible lets the call through
        // whatever access that class has.
        Object bridge = shadowOf(view).getJavascriptInterface("zhjt");
        Method pay = bridge.getClass().getMethod("pay", String.class, String.class, String.class, String.class,
                String.class, String.class, String.class);
        pay.setAccessible(true);
        // The last argument is the app id; the asserts after this call show it is stored in
        // GlobalData.APP_ID even though the pay app is missing.
        pay.invoke(bridge, "wx123", "Sign=WXPay", "nonce", "1700000000", "1900000109", "sign", "wx0000000000000009");
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());
        assertEquals("wx0000000000000009", GlobalData.APP_ID);
        // A pause and resume is where a pay result would be picked up. Plan_Trip still being -1,
        // and the last loaded URL still being the pay page, show that no payreturn script was run.
        c.pause().resume();
        assertEquals(-1, GlobalData.Plan_Trip);
        assertFalse(shadowOf(view).getLastLoadedUrl().startsWith("javascript:payreturn"));
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://ticket.example/pay.html"));
    }
}
