/*
 * Runs the member screens under Robolectric against the Backend. Its old_core_members table holds
 * the members, and its store records the codes and SMS messages sent. Registration goes from the
 * login screen through three screens in turn, each built by next() from the intent the previous
 * one started. The password tests open the forget and edit screens directly, and the hall test
 * opens the profile editor and checks its tabs and save. logIn() puts a complete member on
 * SysApplication, which the screens read as the current user, and a test that changes the stored
 * password puts it back at the end.
 */
package com.tordalix.ZHHX.amember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.AirUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Backend;

/** Registration in three steps, recover and change the password, member hall and profile. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's click listener synchronously.
        a.findViewById(id).performClick();
    }

    /** Clicks the view that shows the text (the layouts' buttons without an id). */
    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Matching is a case-insensitive substring match, and get(0) takes the first view found.
        // The text therefore has to pick out the intended button, and an empty result throws.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static SysApplication app() {
        return (SysApplication) RuntimeEnvironment.getApplication();
    }

    private static Activity start(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Follows the screen the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The class is loaded by the name in the intent's component, so next works for any screen
        // the app starts.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i)
                .setup().get();
    }

    private static void awaitToast(final String text) throws Exception {
        // Polls until the latest toast is exactly this text.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject member(String no) {
        // Looks up the member row by MEMBER_NO; registersInThreeSteps waits for it to become
        // non-null.
        return Backend.get().store.find("old_core_members", "MEMBER_NO", no);
    }

    private static void logIn() {
        UserBean u = new UserBean();
        u.setMEMBER_NO("13800000001");
        u.setMEMBER_NAME("李明");
        u.setMEMBER_MOBILE("13800000001");
        u.setOWNER_LICNO("C12345");
        u.setOWNER_FRAMENO("123456");
        u.setOWNER_ENGINE("5678");
        // The owner flag and car fields fill in the profile, so the edit screen has values to
        // show.
        u.setMEMBER_OWNERS("1");
        app().setUserBean(u);
        app().setLogin(true);
    }

    @Test
    public void registersInThreeSteps() throws Exception {
        // Starts logged out so the login screen is shown and registration can end by logging in.
        app().setLogin(false);
        app().setUserBean(null);
        Activity login = start(Login.class);
        click(login, R.id.btn_regist);
        Activity regist = next(login);
        type(regist, R.id.edit_phone, "13800000088");
        click(regist, R.id.btn_getcode);
        awaitToast("已发送验证码到您的手机，请注意查看");
        // The code typed is the one the Backend's store recorded as sent to this phone under dyn.
        type(regist, R.id.edit_codeYZM, Backend.get().store.sentCode("dyn", "13800000088"));
        click(regist, R.id.btn_enter);
        // Confirming the code both creates the member row and starts the owner-info screen; both
        // are awaited because the request finishes later.
        Await.until(() -> member("13800000088") != null && shadowOf(regist).peekNextStartedActivity() != null);

        Activity infor = next(regist);
        type(infor, R.id.edit_name, "王芳");
        type(infor, R.id.edit_OWNER_LICNO, "C54321");
        type(infor, R.id.edit_OWNER_FRAMENO, "A0001");
        type(infor, R.id.edit_OWNER_ENGINE, "123");
        click(infor, R.id.btn_next);
        // A three-digit engine number is refused; the field needs the last four digits.
        assertEquals("请输入发动机号后4位！", ShadowToast.getTextOfLatestToast());
        type(infor, R.id.edit_OWNER_ENGINE, "1234");
        click(infor, R.id.btn_next);
        awaitToast("车主信息提交成功！");
        assertEquals("C54321", member("13800000088").getString("OWNER_LICNO"));

        Activity password = next(infor);
        type(password, R.id.edit_password, "pw8888");
        // A mismatched confirmation is refused at once, before any request is sent.
        type(password, R.id.edit_sure, "pw8889");
        click(password, R.id.btn_finish);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edit_sure, "pw8888");
        click(password, R.id.btn_finish);
        awaitToast("密码设定成功！");
        assertEquals("pw8888", member("13800000088").getString("MEMBER_PSW"));
        // Finishing the password step logs the new member in and starts the member hall.
        assertTrue(app().isLogin());
        assertEquals(MemberMainActivity.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoversAndChangesThePassword() throws Exception {
        Activity forget = start(MemberForgetPwdActivity.class);
        clickText(forget, "找回密码");
        // An empty phone is refused at once, while an unregistered number needs a lookup, so that
        // toast is awaited.
        assertEquals("请输入注册时使用的手机号码！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edit_phone, "13900000000");
        clickText(forget, "找回密码");
        awaitToast("该手机号码未注册");
        type(forget, R.id.edit_phone, "13800000001");
        clickText(forget, "找回密码");
        awaitToast("寄送密码成功");
        // The last row of old_core_sms is the message just sent, and the recovered password is at
        // its end.
        JSONObject sms = (JSONObject) Backend.get().store.table("old_core_sms").get(Backend.get().store.table("old_core_sms").size() - 1);
        assertTrue(sms.getString("text").endsWith("zh123456"));

        logIn();
        // The in-memory bean is given the same password that the recovery sent.
        app().getUserBean().setMEMBER_PSW("zh123456");
        Activity change = start(MemberEditPwdActivity.class);
        type(change, R.id.edit_pwd_old, "zh123456");
        type(change, R.id.edit_pwd, "new777");
        type(change, R.id.edit_pwd_again, "new778");
        clickText(change, "确定");
        // The two new passwords are compared before any request is sent, so this toast appears at
        // once.
        assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edit_pwd_old, "bad");
        type(change, R.id.edit_pwd_again, "new777");
        clickText(change, "确定");
        awaitToast("原密码错误");
        type(change, R.id.edit_pwd_old, "zh123456");
        clickText(change, "确定");
        awaitToast("修改成功");
        assertEquals("new777", member("13800000001").getString("MEMBER_PSW"));
        // Restores the stored password to the value it had before the change.
        member("13800000001").put("MEMBER_PSW", "zh123456");
    }

    @Test
    public void memberHallOpensTheProfileTabsAndSavesThem() throws Exception {
        logIn();
        Activity hall = start(MemberMainActivity.class);
        // line1 opens the profile editor on its first tab.
        click(hall, R.id.line1);
        Activity edit = next(hall);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.mainLine1).getVisibility());
        // Only one tab's panel is visible at a time, so showing the third hides the first.
        click(edit, R.id.tab3);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.mainLine3).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.mainLine1).getVisibility());
        assertEquals("C12345", ((EditText) edit.findViewById(R.id.edit_OWNER_LICNO)).getText().toString());
        type(edit, R.id.edit_OWNER_LICNO, "C99999");
        clickText(edit, "保存");
        awaitToast("修改成功");
        assertEquals("C99999", member("13800000001").getString("OWNER_LICNO"));
        // Saving updates both the Backend row and the bean on SysApplication.
        assertEquals("C99999", app().getUserBean().getOWNER_LICNO());

        // not logged in: the hall asks to log in first and opens the login with code 96
        app().setLogin(false);
        Activity again = start(MemberMainActivity.class);
        ((AlertDialog) AirUtils.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toLogin = shadowOf(again).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(96, toLogin.getIntExtra("resultCode", 0));
    }
}
