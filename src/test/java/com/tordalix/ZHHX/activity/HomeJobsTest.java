/*
 * Covers MainActivity, the personal centre, the profile screen and account cancellation under
 * Robolectric, reading and changing test data in the Backend store. Each test starts logged out,
 * because loggedOut clears CurrApplication's login flag and user and the saved login info. Tests
 * that change the version fields in the app table put them back in finally, so later tests see the
 * normal version. tap and awaitDialog find dialog buttons by their visible text in the latest
 * dialog, while next and screen pop started intents one at a time, so each check uses up the
 * intent it asserts on.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.uroad.lib.widget.photopicker.PhotoPickUtils;
import com.uroad.lib.widget.photopicker.PhotoPickerActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Backend;

/** The home screen; personal centre, profile and account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Before
    public void loggedOut() {
        // Resets both the in-memory login and the saved one; otherwise a login from an earlier
        // test would let screens skip their login prompts.
        CurrApplication.islogin = false;
        CurrApplication.mUserMdl = null;
        SPUtils.clearlogininfo(RuntimeEnvironment.getApplication());
    }

    private static JSONObject version() {
        // The version record sits in the first row of the app table under getAndroidLastestVerson,
        // and a change to it is what the next start of the home screen gets.
        return Backend.get().store.table("app").getJSONObject(0).getJSONObject("getAndroidLastestVerson");
    }

    private static Activity start(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Taps the view with this text in the dialog showing last. */
    private static void tap(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any text that contains the label,
        // ignoring case, so the loop below clicks only a view whose whole text equals it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // Fails the test when the latest dialog has no view with exactly this text.
        throw new AssertionError("no button " + text);
    }

    private static void awaitDialog(final String text) throws Exception {
        Await.until(() -> {
            // A dialog that is missing or no longer showing never counts, so a closed dialog from
            // an earlier step cannot end the wait.
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
                return false;
            }
            ArrayList<View> found = new ArrayList<View>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Activity a) {
        return next(a).getComponent().getClassName();
    }

    @Test
    public void homeShowsBannerNewsTickerLogsInAndOffersTheUpdate() throws Exception {
        // A saved phone and password let the home screen log in by itself at start, which the wait
        // below checks through mUserMdl.
        SPUtils.savePhone("13800000001", RuntimeEnvironment.getApplication());
        SPUtils.savePWD("e10adc3949ba59abbe56e057f20f883e", RuntimeEnvironment.getApplication());
        // Raising currentVer to 1.1 makes the start show the update dialog; the finally block
        // restores 1.0 even if the dialog never comes.
        version().put("currentVer", "1.1");
        final Activity a;
        try {
            a = start(MainActivity.class);
            awaitDialog("马上更新");
        } finally {
            version().put("currentVer", "1.0");
        }
        final ListView news = (ListView) a.findViewById(R.id.lvs_home);
        final TextView ticker = (TextView) ((ViewGroup) a.findViewById(R.id.vtv_home)).getChildAt(0);
        final Banner banner = (Banner) a.findViewById(R.id.banner);
        // Banner keeps its image list in a private field, read here by reflection.
        final Field images = Banner.class.getDeclaredField("images");
        images.setAccessible(true);
        final String img = Backend.get().store.table("home_pages").getJSONObject(0).getString("homePageBackImg");
        // Waits for the login, two news rows, the ticker text and a banner holding only the
        // home-page image.
        Await.until(() -> CurrApplication.mUserMdl != null && news.getAdapter().getCount() == 2
                && ticker.getText().length() > 0 && Collections.singletonList(img).equals(images.get(banner)));
        assertEquals("小珠", CurrApplication.mUserMdl.getNickName());
        assertEquals("13800000001", SPUtils.getAccount(a));
        // The ticker shows two news items joined by two spaces.
        assertEquals("港珠澳大桥珠海公路口岸车流顺畅  情侣路南段施工，请绕行", ticker.getText().toString());

        // The update button opens the version's url with ACTION_VIEW; a non-forced update leaves
        // the home screen running.
        tap("马上更新");
        Intent download = next(a);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(version().getString("url"), download.getDataString());
        assertFalse(a.isFinishing());

        // Back asks for confirmation: cancel keeps the screen, and confirm finishes it.
        a.onBackPressed();
        tap("取消");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        tap("确定");
        assertTrue(a.isFinishing());
    }

    @Test
    public void aForcedUpdateClosesTheApp() throws Exception {
        // With qzVer raised to 2.0 the update is forced, so after the download intent the home
        // screen finishes itself.
        version().put("qzVer", "2.0");
        final Activity a;
        try {
            a = start(MainActivity.class);
            awaitDialog("马上更新");
        } finally {
            version().put("qzVer", "1.0");
        }
        tap("马上更新");
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreensAndAskForLogin() throws Exception {
        // Location permissions are granted before start, and the looper is drained so that work
        // queued at startup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final Activity a = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops every intent started during startup, so the first screen() call below sees only the
        // intent of the tapped tile.
        while (next(a) != null) {
            // the screen's own permission request
        }
        // While logged out, the ticket tile asks for login instead of opening its screen.
        a.findViewById(R.id.ll_hp_2).performClick();
        awaitDialog("去登录");
        tap("去登录");
        assertEquals(LoginActivity.class.getName(), screen(a));

        // With a user set, each tile in local starts its fixed screen right away, checked tile by
        // tile so that each intent is taken before the next click.
        CurrApplication.mUserMdl = new UserMDL();
        CurrApplication.mUserMdl.setUserAccount("13800000001");
        Object[][] local = {
                {R.id.ll_hp_1, NearbyTrafficActivity.class}, {R.id.ll_hp_2, NewTicketActivity.class},
                {R.id.ll_hp_4, InquireBusActivity.class}, {R.id.ll_hp_7, JiaojingActivity.class},
                {R.id.ll_hp_8, NewBianJianActivity.class}, {R.id.ll_hp_11, SynthesizeTripActivity.class},
                {R.id.ll_mes, TrafficEventActivity.class}, {R.id.rl_top_4, RoutePlanningActivity.class},
                {R.id.tv_look_more, ConsultListActivity.class}, {R.id.ivIcon, UserCenterActivity.class},
                {R.id.ll_hp_mi_park, WebViewActivity1.class}, {R.id.ll_hp_road_closure, WebViewActivity1.class},
                {R.id.ll_hp_tram, WebViewActivity.class}, {R.id.ll_hp_12, WebViewActivity.class},
                {R.id.ll_hp_13, WebViewActivity.class}, {R.id.ll_hp_14, WebViewActivity.class}};
        for (Object[] tile : local) {
            a.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), screen(a));
        }

        JSONObject page = Backend.get().store.table("home_pages").getJSONObject(0);
        // These tiles open WebViewActivity with a url and title from the home-page row; the 航展交通
        // tile's url ends in "?phone=" with an empty value for this user.
        Object[][] served = {
                {R.id.ll_hp_drive, page.getString("schoolurl"), "驾校查询"},
                {R.id.ll_hp_9, page.getString("suggestUrl"), "投诉建议"},
                {R.id.ll_hp_10, page.getString("bzhLineUrl"), "标准化专栏"},
                {R.id.ll_hp_fly, page.getString("airUrl") + "?phone=", "航展交通"}};
        for (Object[] tile : served) {
            a.findViewById((Integer) tile[0]).performClick();
            // These intents can arrive after a delay, so the wait keeps polling and keeps the
            // first intent that turns up.
            final List<Intent> got = new ArrayList<Intent>();
            Await.until(() -> {
                Intent i = next(a);
                if (i != null) {
                    got.add(i);
                }
                return !got.isEmpty();
            });
            assertEquals(WebViewActivity.class.getName(), got.get(0).getComponent().getClassName());
            assertEquals(tile[1], got.get(0).getStringExtra("url"));
            assertEquals(tile[2], got.get(0).getStringExtra("title"));
        }
    }

    private static JSONObject user(String phone) {
        return Backend.get().store.find("users", "phone", phone);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userCentreLogsOutAndAsksForLogin() throws Exception {
        // Logged out, the logout row is hidden and tapping the info row asks for login.
        final Activity logged = start(UserCenterActivity.class);
        assertEquals(View.GONE, logged.findViewById(R.id.llLogout).getVisibility());
        logged.findViewById(R.id.tvInfo).performClick();
        awaitDialog("去登录");

        // Logged in, the name shows and the info row opens the profile screen.
        CurrApplication.mUserMdl = new UserMDL();
        CurrApplication.mUserMdl.setNickName("小珠");
        CurrApplication.islogin = true;
        final Activity a = start(UserCenterActivity.class);
        assertEquals("小珠", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        a.findViewById(R.id.tvInfo).performClick();
        assertEquals(UserInfoActivity.class.getName(), screen(a));
        // The first-open flag is set to false before logout so the check after logout can show it
        // stays false.
        SPUtils.saveFirstOpen(false, a);
        a.findViewById(R.id.llLogout).performClick();
        tap("确定");
        // the privacy terms once agreed to are not asked again at the next start
        assertFalse(SPUtils.getFirstOpen(a));
        // Logout clears the user and the login flag, hides the logout row and confirms with a
        // toast.
        assertNull(CurrApplication.mUserMdl);
        assertFalse(CurrApplication.islogin);
        assertEquals(View.GONE, a.findViewById(R.id.llLogout).getVisibility());
        assertEquals("已成功退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsTheAccountWithTheSmsCode() throws Exception {
        // A copy of the seeded user under a second number gives an account that can be deleted
        // while the seeded one stays for the other tests; put replaces only the account and phone
        // keys in the copy.
        JSONObject row = (JSONObject) user("13800000001").clone();
        row.put("userAccount", "13700000009");
        row.put("phone", "13700000009");
        Backend.get().store.table("users").add(row);
        CurrApplication.mUserMdl = new UserMDL();
        CurrApplication.mUserMdl.setUserAccount("13700000009");
        CurrApplication.mUserMdl.setPhone("13700000009");
        CurrApplication.mUserMdl.setNickName("小珠");
        CurrApplication.islogin = true;
        SPUtils.savePhone("13700000009", RuntimeEnvironment.getApplication());
        SPUtils.savePWD(row.getString("userPasswordMD5"), RuntimeEnvironment.getApplication());

        final Activity info = start(UserInfoActivity.class);
        assertEquals("13700000009", ((TextView) info.findViewById(R.id.tvPhone)).getText().toString());
        info.findViewById(R.id.llIcon).performClick();
        // The head-image row opens PhotoPickerActivity for a result.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The result intent carries no data; the bitmap placed in PhotoPickUtils.headPic is what
        // the screen uploads, and it ends up as the same base64 JPEG data URL in the stored row
        // and in the current user.
        PhotoPickUtils.headPic = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, null);
        Await.until(() -> CurrApplication.mUserMdl.getUserIcon() != null);
        assertTrue(user("13700000009").getString("userIcon").startsWith("data:image/jpeg;base64,"));
        assertEquals(user("13700000009").getString("userIcon"), CurrApplication.mUserMdl.getUserIcon());
        info.findViewById(R.id.llCancellation).performClick();
        assertEquals(UserCancellationActivity.class.getName(), screen(info));

        final Activity a = start(UserCancellationActivity.class);
        // The phone field is filled in from the account, and OK without a code shows the error on
        // the code's input layout instead of a toast.
        assertEquals("13700000009", ((EditText) a.findViewById(R.id.etPhone)).getText().toString());
        a.findViewById(R.id.btnOK).performClick();
        assertEquals("请输入验证码", ((TextInputLayout) a.findViewById(R.id.tilCode)).getError());

        // Asking for a code for a number other than the account's own is refused.
        type(a, R.id.etPhone, "13800000001");
        a.findViewById(R.id.btnCode).performClick();
        Await.until(() -> "手机号与账号不符".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.etPhone, "13700000009");
        a.findViewById(R.id.btnCode).performClick();
        Await.until(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        // The store records the code sent for logout to this phone, and the typed code is chosen
        // so it never equals it: "111111" when the real code is "000000", else "000000".
        String code = Backend.get().store.sentCode("logout", "13700000009");
        type(a, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        a.findViewById(R.id.btnOK).performClick();
        // A wrong code leaves the user row in place.
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user("13700000009") != null);

        // The right code deletes the user row, clears the current user and the saved phone, and
        // finishes the screen after starting MainActivity.
        type(a, R.id.etCode, code);
        a.findViewById(R.id.btnOK).performClick();
        Await.until(a::isFinishing);
        assertEquals(MainActivity.class.getName(), screen(a));
        assertNull(user("13700000009"));
        assertNull(CurrApplication.mUserMdl);
        assertNull(SPUtils.getPhone(a));
    }

    @Test
    public void synthesizeTripListsThePlansAndOpensOne() throws Exception {
        final SynthesizeTripActivity a = (SynthesizeTripActivity) start(SynthesizeTripActivity.class);
        // The plan list is filled only after the right-hand header control has been tapped.
        a.getRight().performClick();
        final ListView list = (ListView) a.findViewById(R.id.lv_detail);
        Await.until(() -> list.getAdapter().getCount() > 0);
        // Row 0 shows the plan whose triplineID is "1", and tapping it passes that plan's
        // lineplanID to the detail screen as the extra "planID".
        JSONObject first = Backend.get().store.find("trip_plans", "triplineID", "1");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.getString("plandesc"), ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detail = next(a);
        assertEquals(TripLinePlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getString("lineplanID"), detail.getExtras().getString("planID"));
    }
}
