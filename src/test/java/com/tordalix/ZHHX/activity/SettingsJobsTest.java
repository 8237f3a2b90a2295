/*
 * Exercises the settings screens against the backend's app table. The update check compares the
 * installed version with the table's currentVer, the about and privacy pages open from their rows,
 * sharing depends on the table's link, and feedback is stored as a suggestion. Tests change the
 * live table through app() and put the original values back in a finally block, so other tests see
 * currentVer 1.0 and the seeded link. confirm taps a dialog button by its exact text.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Update check, about, share, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs once before the class's tests, so whatever Backend.get() sets up exists before any
     * settings screen is built.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * First object of the app table, returned live, so put calls change later responses.
     */
    private static JSONObject app() {
        return Backend.get().store.table("app").getJSONObject(0);
    }

    @Test
    public void checksForAnUpdateAndOpensAbout() throws Exception {
        final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.rl_update).performClick();
        // With the default version values, the check reports the app as current.
        Await.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A higher currentVer makes the check show an update dialog instead.
        app().getJSONObject("getAndroidLastestVerson").put("currentVer", "1.1");
        try {
            a.findViewById(R.id.rl_update).performClick();
            Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            app().getJSONObject("getAndroidLastestVerson").put("currentVer", "1.0");
        }

        a.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        final Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        final TextView content = (TextView) about.findViewById(R.id.tv_content);
        // The about text shown must equal the table's getAboutUsContent value, checked once
        // loading finishes.
        Await.until(() -> content.getText().toString().equals(app().getString("getAboutUsContent")));
    }

    @Test
    public void offersVersionTenAfterVersionNine() throws Exception {
        final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Sets the installed version name through Robolectric's package manager shadow.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.9";
        // 1.10 is newer than 1.9 only when the parts are compared as numbers, 10 against 9; as
        // strings, 1.10 sorts before 1.9. The dialog appearing therefore shows that the check
        // compares numerically.
        app().getJSONObject("getAndroidLastestVerson").put("currentVer", "1.10");
        try {
            a.findViewById(R.id.rl_update).performClick();
            Await.until(() -> {
                java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
                // Each poll looks for the update button text in the current dialog; an empty
                // result keeps the wait going.
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "马上更新",
                            android.view.View.FIND_VIEWS_WITH_TEXT);
                }
                return !found.isEmpty();
            });
        } finally {
            app().getJSONObject("getAndroidLastestVerson").put("currentVer", "1.0");
        }
    }

    /** Taps the button with this text in the dialog showing last. */
    private static void confirm(String text) {
        // findViewsWithText matches any text that contains the search text, ignoring case, so the
        // loop keeps only a view whose whole text is equal.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text,
                android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // Having no exact match fails the test instead of carrying on.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void clearsTheCacheDownloadsTheMapAndShowsThePrivacyPage() throws Exception {
        final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clearing the cache is confirmed in a dialog, after which the size label shows zero.
        a.findViewById(R.id.rl_del).performClick();
        confirm("确定");
        assertEquals("0KB", ((TextView) a.findViewById(R.id.tv_cache)).getText().toString());

        final TextView map = (TextView) a.findViewById(R.id.tv_map_download);
        a.findViewById(R.id.rl_map).performClick();
        confirm("确定");
        // The label changes only when the download finishes; a second tap then just shows a toast.
        Await.until(() -> "已安装".equals(map.getText().toString()));
        a.findViewById(R.id.rl_map).performClick();
        assertEquals("离线地图已下载", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rl_private).performClick();
        // The privacy row opens WebViewActivity, and building it with that intent checks that it
        // starts.
        android.content.Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
    }

    private static boolean toastOnShare(Activity a) {
        // Clears earlier toasts, so only a toast from this tap counts.
        ShadowToast.reset();
        a.findViewById(R.id.tvWechat).performClick();
        return ShadowToast.getTextOfLatestToast() != null;
    }

    @Test
    public void sharesOnlyWithALink() throws Exception {
        JSONObject share = app().getJSONObject("getAndroidShareData");
        String link = share.getString("linkUrl");
        share.put("linkUrl", "");
        try {
            final Activity a = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
            // Await.until calls toastOnShare again on each poll, so the button is tapped
            // repeatedly until the share data has loaded and a tap toasts.
            Await.until(() -> toastOnShare(a));
        } finally {
            share.put("linkUrl", link);
        }
        final Activity b = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // With the link restored, a tap on a fresh screen shows no toast.
        Await.until(() -> !toastOnShare(b));
    }

    @Test
    public void sendsFeedback() throws Exception {
        UserMDL user = new UserMDL();
        // Feedback needs a logged-in user, which is set directly on the static fields.
        user.setUserAccount("13800000001");
        CurrApplication.mUserMdl = user;
        CurrApplication.islogin = true;
        final Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.btn_feedback_submit).performClick();
        // An empty content field is refused with a toast.
        assertEquals("请输入您的意见与建议", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("公交站牌字太小");
        ((EditText) a.findViewById(R.id.et_feedback_phone)).setText("13800000001");
        a.findViewById(R.id.btn_feedback_submit).performClick();
        Await.until(a::isFinishing);
        // The stored suggestion's lxfs field holds the phone number typed in.
        assertEquals("13800000001", Backend.get().store.find("suggestions", "content", "公交站牌字太小").getString("lxfs"));
    }
}
