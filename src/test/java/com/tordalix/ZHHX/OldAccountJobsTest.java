/*
 * Tests password login, SMS one-time-password login, restoring a login at restart, logout with its
 * usage events, and one-screen registration, all against the Backend store. The static helpers
 * type, click, app, start and awaitToast are shared with OldSettingsJobsTest. SmsInbox stands in
 * as the phone's SMS provider, serving the messages that the backend recorded as sent, so the
 * login screen's receiver can fill in the code.
 */
package com.tordalix.ZHHX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;

import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.webservice.StartServicesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Log in and out with their usage events, one-screen registration. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static SysApplication app() {
        return (SysApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the component on the given intent, so callers pass only the extras they need; setup()
     * runs create, start and resume.
     */
    static Activity start(Class<? extends Activity> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Toasts that follow a backend reply appear later, so the latest toast's text is polled until
     * it matches.
     */
    static void awaitToast(final String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInKeepsLoginAndLogsOut() throws Exception {
        StartServicesTest.unpack(R.raw.my_db, "my_db.db"); // the usage events' parameters
        // The resultCode extra selects what Login opens after success; here the next screen is
        // MemberMainActivity.
        Activity a = start(Login.class, new Intent().putExtra("resultCode", 96));
        click(a, R.id.btn_login);
        // The empty-phone check happens before any request, so the toast is already there and
        // needs no waiting.
        assertEquals("您未填写手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, "13800000001");
        type(a, R.id.edit_pwdLOGIN, "wrong");
        click(a, R.id.btn_login);
        awaitToast("密码错误");
        type(a, R.id.edit_pwdLOGIN, "zh123456");
        click(a, R.id.btn_login);
        awaitToast("登陆成功");
        assertTrue(app().isLogin());
        // The nickname comes from the backend's member record, which differs from MEMBER_NAME
        // checked later.
        assertEquals("阿明", app().getUserBean().getMEMBER_NICKNAME());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MemberMainActivity.class.getName(), next.getComponent().getClassName());
        // "remember password" was left off: the next login screen shows no password
        Activity again = start(Login.class, new Intent().putExtra("resultCode", 96));
        assertEquals("", ((EditText) again.findViewById(R.id.edit_pwdLOGIN)).getText().toString());

        // a restart reads the login back from the prefs and the member table
        app().setLogin(false);
        app().setUserBean(null);
        // Only create() runs, which is enough for LoadActivity to restore the login.
        Robolectric.buildActivity(LoadActivity.class).create();
        assertTrue(app().isLogin());
        assertEquals("李明", app().getUserBean().getMEMBER_NAME());

        Activity hall = start(MemberMainActivity.class, new Intent());
        // In the member hall, line9 logs out.
        click(hall, R.id.line9);
        assertFalse(app().isLogin());
        // The default is true, so a missing key fails as well as a key still set.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ZHHX", Context.MODE_PRIVATE)
                .getBoolean("loginStatus", true));
        // the login and the logout went to the backend as usage events
        Await.until(() -> Backend.get().store.find("core_events", "Event_No", "E012") != null);
        assertEquals("13800000001", Backend.get().store.find("core_events", "Event_No", "E010").getString("User_Id"));
    }

    @Test
    public void logsInWithTheOneTimePasswordSentBySms() throws Exception {
        Activity a = start(Login.class, new Intent().putExtra("resultCode", 96));
        click(a, R.id.btn_getcode);
        assertEquals("您未填写手机号码", ShadowToast.getTextOfLatestToast());
        // a mistyped number is refused, and the button can be tapped again
        type(a, R.id.edit_phone, "1380000000");
        click(a, R.id.btn_getcode);
        awaitToast("发送动态密码失败，请稍后再试");
        // After a failed send the button must stay tappable, or the user could not retry.
        assertTrue(a.findViewById(R.id.btn_getcode).isClickable());
        type(a, R.id.edit_phone, "13800000001");
        click(a, R.id.btn_getcode);
        awaitToast("已发送动态密码到您的手机，请注意查看");
        // the SMS arrives: the receiver reads the newest inbox message and fills in its password
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // The broadcast and the inbox change are each followed by an idle, so the receiver and any
        // observer run before the field is read.
        a.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // sentCode gives the code that the backend recorded as sent under "dyn" for this number,
        // which is what the field must now hold.
        assertEquals(Backend.get().store.sentCode("dyn", "13800000001"),
                ((EditText) a.findViewById(R.id.edit_pwdLOGIN)).getText().toString());
        click(a, R.id.btn_login);
        awaitToast("登陆成功");
        assertEquals("李明", app().getUserBean().getMEMBER_NAME());
    }

    @Test
    public void registersOnOneScreen() throws Exception {
        Activity a = start(RegistActivity.class, new Intent());
        type(a, R.id.edit_phone, "13800000077");
        type(a, R.id.edit_pwd, "abc123");
        type(a, R.id.edit_pwd_again, "abc124");
        click(a, R.id.btn_enter);
        // The check that the two passwords match runs before the name check.
        assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_pwd_again, "abc123");
        // Choosing owner makes the name required; choosing non-owner afterwards drops that
        // requirement.
        click(a, R.id.yesOwner);
        click(a, R.id.btn_enter);
        assertEquals("您未填写姓名", ShadowToast.getTextOfLatestToast());
        click(a, R.id.noOwner);
        click(a, R.id.btn_getcode);
        awaitToast("已发送验证码到您的手机，请注意查看");
        // A code the backend did not send gets a refusal.
        type(a, R.id.edit_code, "000000");
        click(a, R.id.btn_enter);
        awaitToast("验证码错误");
        type(a, R.id.edit_code, Backend.get().store.sentCode("dyn", "13800000077"));
        click(a, R.id.btn_enter);
        // Waits for the member row and then for the dialog the screen shows after success, both of
        // which come after the request.
        Await.until(() -> Backend.get().store.find("old_core_members", "MEMBER_NO", "13800000077") != null);
        Await.until(() -> com.tordalix.ZHHX.utils.AirUtils.alertDialog != null
                && com.tordalix.ZHHX.utils.AirUtils.alertDialog.isShowing());
        // The password is stored exactly as typed.
        assertEquals("abc123", Backend.get().store.find("old_core_members", "MEMBER_NO", "13800000077").getString("MEMBER_PSW"));
    }

    /** The phone's SMS inbox: the messages the backend sent, newest first. */
    public static class SmsInbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { "body" });
            JSONArray sms = Backend.get().store.table("old_core_sms");
            for (int i = sms.size() - 1; i >= 0; i--) {
                c.addRow(new Object[] { sms.getJSONObject(i).getString("text") });
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it needs no setup.
            return true;
        }

        /**
         * This provider only serves queries. The other operations change nothing and return null
         * or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
