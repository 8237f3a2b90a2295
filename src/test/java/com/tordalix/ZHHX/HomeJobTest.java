/*
 * Robolectric tests that drive the home screen against the in-process Backend. home() runs the
 * start flow into MainActivity and declines the update dialog. tap() presses a tile and plays its
 * press animation to the end, so the tile's handler starts its target. opens() checks the
 * resulting intent and builds the target activity to see that it stays open. The GPS provider is
 * switched on again before each test, and the last test puts a logged-in member on SysApplication
 * so that no login prompt gets in the way of the tiles.
 */
package com.tordalix.ZHHX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tordalix.ZHHX.bean.UserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Backend;

/** The old home shows weather, news and banner, and each tile opens its module. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Runs once before the class's tests, so the backend is set up before the first screen sends a
     * request.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Marks the GPS provider enabled on the LocationManager shadow before every test, so any
     * screen that checks it finds it on.
     */
    @Before
    public void gpsOn() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The home as the start opens it, once it has offered the newer version the backend has. */
    private static Activity home() throws Exception {
        // Passes a fresh one-element Activity array and takes back the intent that the start flow
        // hands to MainActivity.
        Intent i = StartJobTest.start(new Activity[1]);
        Activity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // Polls because the dialog appears only after the version check answers. The null check
        // comes first because no dialog may have been shown yet, and the prefix match skips any
        // other dialog.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("温馨提示:珠海好行有新版啦~"));
        // The negative button declines the update, so the home screen stays in front and the next
        // latest dialog belongs to a tile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return a;
    }

    /** Taps a tile: its press animation runs, and the animation's end opens the tile's target. */
    private static Intent tap(Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        // A DOWN and an UP at (1,1) make a full tap, and this starts the press animation.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // two frames of the press animation: its start and, past its length, its end
        Transformation frame = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        v.getAnimation().getTransformation(now, frame);
        // Robolectric does not run animations by itself. One frame at now starts it, and a frame
        // 1000 ms later is taken to be past its length, which ends it and fires the end callback
        // that starts the target.
        v.getAnimation().getTransformation(now + 1000, frame);
        // Runs any work that the end callback posted to the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when nothing was started; opens() turns that into a failure that names the
        // screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeShowsWeatherNewsAndBanner() throws Exception {
        final Activity a = home();
        final TextView temp = (TextView) a.findViewById(R.id.text_temp);
        final TextSwitcher ticker = (TextSwitcher) a.findViewById(R.id.marqText);
        final ImageView banner = (ImageView) a.findViewById(R.id.imgBanner);
        // Waits for both the temperature text and the ticker's current item, because each is
        // filled only after its backend reply.
        Await.until(() -> temp.length() > 0 && ((TextView) ticker.getCurrentView()).length() > 0);
        assertEquals("25℃-31℃", temp.getText().toString());
        // Compares the resource id that the weather icon drawable was created from, not the image
        // pixels.
        assertEquals(R.drawable.weather_rain_zhong,
                shadowOf(((ImageView) a.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId());
        assertEquals("港珠澳大桥珠海口岸今晚临时交通管制", ((TextView) ticker.getCurrentView()).getText().toString());
        // The banner is checked only once a bitmap drawable is set on it, since the image arrives
        // later than the text.
        Await.until(() -> banner.getDrawable() instanceof BitmapDrawable);

        // Tapping the shown ticker item opens the news list.
        ticker.getCurrentView().performClick();
        assertEquals(MainEventActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesAskForLoginWhereTheCodeDoes() throws Exception {
        Activity a = home();
        // Each pair is a tile that asks for login, together with the resultCode extra that its
        // Login intent is expected to carry.
        int[][] tiles = {{R.id.btn_taxi, 95}, {R.id.btn_illegal, 97}, {R.id.btn_air, 93}, {R.id.btn_love, 98}};
        for (int[] t : tiles) {
            tap(a, t[0]);
            // No member is set in this test, so the app is logged out and each of these tiles
            // shows the prompt.
            assertEquals("你尚未登录是否登录?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The positive button accepts the prompt, and this starts Login.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent login = shadowOf(a).getNextStartedActivity();
            assertEquals(Login.class.getName(), login.getComponent().getClassName());
            // The default 0 makes a missing extra fail the check.
            assertEquals(t[1], login.getIntExtra("resultCode", 0));
        }
    }

    @Test
    public void eachTileAndBottomButtonOpensItsScreen() throws Exception {
        Activity a = home();
        // Logs a member in, with the owner and vehicle fields filled, so that no tile stops at the
        // login prompt.
        SysApplication sys = (SysApplication) a.getApplication();
        UserBean member = new UserBean();
        member.setMEMBER_NO("13800000001");
        member.setMEMBER_MOBILE("13800000001");
        member.setMEMBER_NAME("李明");
        member.setMEMBER_NID("440402198506010011");
        member.setOWNER_LICNO("C12345");
        member.setOWNER_ENGINE("123456");
        member.setOWNER_FRAMENO("LSV1234567");
        sys.setUserBean(member);
        sys.setLogin(true);
        Object[][] tiles = {
            {R.id.btn_bus, "com.tordalix.ZHHX.Bus.select.BusMain"},
            {R.id.btn_taxi, "com.tordalix.ZHHX.taxi.MainActivity"},
            {R.id.btn_port, "com.tordalix.ZHHX.PortNavigation.PortMain"},
            {R.id.btn_high, "com.talvirio.android.hightway.activity.ActivityHome"},
            {R.id.btn_illegal, "com.zenrivia.zhuhaihaoxing.ZhuhaihaoxingMainActivity"},
            {R.id.btn_real, "com.tordalix.ZHHX.RealWay.RealWayMainActivity1"},
            {R.id.btn_air, "com.tordalix.ZHHX.Ticket.TicketBusinessMain"},
            {R.id.btn_love, "com.talvirio.android.yuexingzhe2.activity.ActivityYouHuiZhiXun"},
        };
        Object[][] bottom = {
            {R.id.btn_install, "com.tordalix.ZHHX.InstallActivity"},
            {R.id.btn_fav, "com.tordalix.ZHHX.amember.MemberMainActivity"},
            {R.id.btn_remind, "com.tordalix.ZHHX.Bus.remind.RemindActivity"},
        };
        // Bottom buttons act on a plain click, but tiles go through tap() because they start their
        // target only when the animation ends.
        for (Object[] t : bottom) {
            a.findViewById((Integer) t[0]).performClick();
            opens(shadowOf(a).getNextStartedActivity(), (String) t[1]);
        }
        for (Object[] t : tiles) {
            opens(tap(a, (Integer) t[0]), (String) t[1]);
        }
    }

    /** The intent names the screen, and the screen starts from it. */
    private static void opens(Intent i, String screen) throws Exception {
        // The screen name is the failure message, so a tile that started nothing is named in the
        // report.
        assertNotNull(screen, i);
        assertEquals(screen, i.getComponent().getClassName());
        // setup() runs create, start and resume with the tile's intent. Idling then flushes posted
        // work, so a screen that finishes itself in any of these steps fails the last check.
        Activity opened = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen, opened.isFinishing());
    }
}
