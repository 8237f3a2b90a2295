/*
 * Drives the account screens through Robolectric against the Backend singleton, whose store the
 * tests read and edit directly. Each test starts an activity, types into EditTexts by id and
 * clicks. It then waits with Await.until for a toast, for the activity to finish or for a store
 * change, and checks the static login state in CurrApplication or the users table. The login flags
 * are reset before every test, but store rows outlive a single test. For that reason, the test
 * that resets a password puts the seeded hash back, and the profile test works on a cloned row
 * under a new account.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;
import com.uroad.lib.util.encrypt.SecurityUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Log in, register, reset password; nickname, password, phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void backend() {
        // Touching the singleton before any activity starts lets whatever setup Backend.get() does
        // finish before the first screen sends a request.
        Backend.get();
    }

    @Before
    public void loggedOut() {
        // islogin and mUserMdl are static fields, so without this reset a test that logs in would
        // leave the next test starting signed in.
        CurrApplication.islogin = false;
        CurrApplication.mUserMdl = null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static Activity start(Class<? extends Activity> c) {
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and findViewById works at once.
        return Robolectric.buildActivity(c).setup().get();
    }

    private static JSONObject user(String phone) {
        // The register test expects null here for a phone that has no row yet.
        return Backend.get().store.find("users", "phone", phone);
    }

    private static void awaitToast(final String text) throws Exception {
        // The toast appears only after the request returns, so its text is polled rather than
        // asserted once.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInWithStoredPassword() throws Exception {
        final Activity a = start(LoginActivity.class);
        // With both fields empty, the click must set an error on the phone TextInputLayout without
        // any toast from the backend.
        click(a, R.id.btnOK);
        assertEquals("请输入账号", ((TextInputLayout) a.findViewById(R.id.tilPhone)).getError());

        type(a, R.id.etPhone, "13800000001");
        type(a, R.id.etPwd, "654321");
        click(a, R.id.btnOK);
        // A wrong password must give the error toast and leave islogin false; only the stored
        // password 123456 logs in.
        awaitToast("账号或密码错误");
        assertFalse(CurrApplication.islogin);

        type(a, R.id.etPwd, "123456");
        click(a, R.id.btnOK);
        // Finishing the screen is the sign of a successful login; the user model is then filled
        // from the seeded row.
        Await.until(a::isFinishing);
        assertTrue(CurrApplication.islogin);
        assertEquals("小珠", CurrApplication.mUserMdl.getNickName());
        assertEquals("13800000001", CurrApplication.mUserMdl.getUserAccount());
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        final Activity a = start(RegisterActivity.class);
        // Seven digits fail the phone check, so the error is set on the layout and no code is
        // requested.
        type(a, R.id.etPhone, "1390000");
        click(a, R.id.btnCode);
        assertEquals("请输入正确的手机号", ((TextInputLayout) a.findViewById(R.id.tilPhone)).getError());

        type(a, R.id.etPhone, "13900000002");
        click(a, R.id.btnCode);
        awaitToast("验证码已发送，请查收");
        // sentCode returns the code the backend recorded for the purpose "register" and this
        // phone, so the test can type the real code without an SMS.
        String code = Backend.get().store.sentCode("register", "13900000002");

        type(a, R.id.etPwd, "abc12345");
        // This picks a code that always differs from the real one: a sent code of 000000 makes it
        // type 111111, and any other code, e.g. 482913, makes it type 000000.
        type(a, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.btnOK);
        awaitToast("验证码错误");
        assertNull(user("13900000002"));

        type(a, R.id.etCode, code);
        click(a, R.id.btnOK);
        Await.until(a::isFinishing);
        // The row keeps the MD5 hash of the password, so the expected value is
        // SecurityUtil.EncoderByMd5 of what was typed.
        assertEquals(SecurityUtil.EncoderByMd5("abc12345"), user("13900000002").getString("userPasswordMD5"));
    }

    @Test
    public void registersOnOneScreen() throws Exception {
        final Activity a = start(RegisterActivity_1.class);
        type(a, R.id.etPhone, "13900000005");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The active NetworkInfo is saved in net and then removed, so the first code click takes
        // the offline path; that click must leave no loading dialog showing.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.btnCode);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
        shadowOf(cm).setActiveNetworkInfo(net);
        click(a, R.id.btnCode);
        // No toast is awaited on this screen; the test waits until the backend holds a code for
        // this phone.
        Await.until(() -> Backend.get().store.sentCode("register", "13900000005") != null);
        type(a, R.id.etPwd, "abc12345");
        type(a, R.id.etCode, "x");
        click(a, R.id.btnOK);
        awaitToast("验证码错误");
        type(a, R.id.etCode, Backend.get().store.sentCode("register", "13900000005"));
        click(a, R.id.btnOK);
        Await.until(a::isFinishing);
        assertEquals("13900000005", user("13900000005").getString("userAccount"));
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        final Activity a = start(UserForgetPwdActivity.class);
        type(a, R.id.etPhone, "13800000001");
        click(a, R.id.btnCode);
        awaitToast("验证码已发送，请查收");
        type(a, R.id.etPwd, "new-pass-1");
        // A password reset reads the code recorded under the purpose "recover", not "register".
        type(a, R.id.etCode, Backend.get().store.sentCode("recover", "13800000001"));
        click(a, R.id.btnOK);
        Await.until(a::isFinishing);
        assertEquals(SecurityUtil.EncoderByMd5("new-pass-1"), user("13800000001").getString("userPasswordMD5"));
        // This puts the seeded hash of 123456 back, because the store outlives this test and other
        // tests log in with that password.
        user("13800000001").put("userPasswordMD5", SecurityUtil.EncoderByMd5("123456"));
    }

    /**
     * Sets the static login state directly, skipping LoginActivity, so screens that need a
     * signed-in user can open.
     */
    private static void login(String account) {
        UserMDL mdl = new UserMDL();
        mdl.setUserAccount(account);
        mdl.setPhone(account);
        mdl.setNickName("小珠");
        CurrApplication.mUserMdl = mdl;
        CurrApplication.islogin = true;
    }

    @Test
    public void changesNicknamePasswordAndPhone() throws Exception {
        // The seeded row is cloned under a new account, so its nickname, password and phone stay
        // as the other tests expect; the clone keeps the hash of 123456, which is why that is the
        // old password typed below.
        JSONObject row = (JSONObject) user("13800000001").clone();
        row.put("userAccount", "13600000004");
        row.put("phone", "13600000004");
        Backend.get().store.table("users").add(row);
        login("13600000004");
        final ChangeUserInfoActivity info = (ChangeUserInfoActivity) start(ChangeUserInfoActivity.class);
        assertEquals("小珠", ((EditText) info.findViewById(R.id.etName)).getText().toString());
        type(info, R.id.etName, "阿海");
        // The activity's right-hand view saves the nickname; both the store row and
        // CurrApplication.mUserMdl must then hold the new name.
        info.getRight().performClick();
        Await.until(info::isFinishing);
        assertEquals("阿海", user("13600000004").getString("nickName"));
        assertEquals("阿海", CurrApplication.mUserMdl.getNickName());

        final Activity pwd = start(UserChangePwdActivity.class);
        type(pwd, R.id.etOld, "123456");
        type(pwd, R.id.etNew, "1234567");
        type(pwd, R.id.etAgain, "7654321");
        click(pwd, R.id.btnOK);
        // The mismatch is checked without waiting, so this toast must be shown during the click
        // itself.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.etAgain, "1234567");
        click(pwd, R.id.btnOK);
        Await.until(pwd::isFinishing);
        assertEquals(SecurityUtil.EncoderByMd5("1234567"), user("13600000004").getString("userPasswordMD5"));

        final Activity mine = start(UserInfoActivity.class);
        click(mine, R.id.llPhone);
        // The click only records a started intent; Robolectric does not launch it, so the test
        // builds UserChangePhoneActivity itself.
        assertEquals(UserChangePhoneActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        final Activity phone = start(UserChangePhoneActivity.class);
        type(phone, R.id.etPhone, "13700000003");
        click(phone, R.id.btnCode);
        awaitToast("验证码已发送，请查收");
        // Binding a new phone uses codes recorded under the purpose "bind".
        type(phone, R.id.etCode, Backend.get().store.sentCode("bind", "13700000003"));
        click(phone, R.id.btnOK);
        Await.until(phone::isFinishing);
        // The row is found by userAccount because the phone has just changed while the account
        // stays 13600000004.
        assertEquals("13700000003", Backend.get().store.find("users", "userAccount", "13600000004").getString("phone"));
        // Newly built UserInfoActivity and UserCancellationActivity screens must both show the new
        // phone, proving the change reached what they read on start.
        assertEquals("13700000003", ((TextView) start(UserInfoActivity.class).findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("13700000003", ((EditText) start(UserCancellationActivity.class).findViewById(R.id.etPhone)).getText().toString());
    }
}
