/*
 * Runs LoadActivity under Robolectric against the shared Backend and checks what a launch leaves
 * behind: the screen it opens, the databases it writes, the config version it keeps and the login
 * it restores. The start helper builds the launcher and waits until it either starts another
 * activity or shows an alert that is not a progress dialog. Each test then reads the started
 * intent or the dialog's message. GPS is marked on before every test. The last test turns GPS off
 * and cuts the network to reach the launcher's other dialogs.
 */
package com.tordalix.ZHHX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.tordalix.ZHHX.amember.MemberDb;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.db.ConfigTb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Backend;

/** The app starts from LoadActivity, fetches its base data and opens the old home. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Calls Backend.get() before any test, so the backend exists before the first launch.
     */
    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Marks the GPS provider enabled before each test, so the launcher takes its normal path
     * unless a test turns GPS off.
     */
    @Before
    public void gpsOn() {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher and waits for the home screen it opens (null when it shows a dialog instead). */
    static Intent start(Activity[] load) throws Exception {
        // The built launcher is handed back through load[0], because the return value is reserved
        // for the started intent.
        final Activity a = Robolectric.buildActivity(LoadActivity.class).setup().get();
        load[0] = a;
        // A ProgressDialog does not end the wait. Only a started activity or another alert dialog
        // does.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        // getNextStartedActivity returns null when the wait ended on a dialog, which the no-data
        // case relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads the latest alert dialog's message. Callers must make sure a dialog has already been
     * shown.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startFetchesBaseDataRestoresLoginAndOpensHome() throws Exception {
        // A member row in MemberDb, plus the loginStatus and loginPhone preferences in the ZHHX
        // file, is what the launch turns into a restored login.
        UserBean member = new UserBean();
        member.setMEMBER_NO("13800000001");
        member.setMEMBER_NICKNAME("阿明");
        new MemberDb(app()).insert(member);
        app().getSharedPreferences("ZHHX", Context.MODE_PRIVATE).edit()
                .putBoolean("loginStatus", true).putString("loginPhone", "13800000001").commit();

        Activity[] load = new Activity[1];
        Intent home = start(load);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(load[0].isFinishing());
        // getDatabasePath(...).length() is 0 for a missing file, so these checks prove both
        // databases were written.
        assertTrue(app().getDatabasePath("gps.db").length() > 0);
        assertTrue(app().getDatabasePath("my_db.db").length() > 0);
        // The local config version must equal the version_id of the first core_config row the
        // backend holds.
        assertEquals(Backend.get().store.table("core_config").getJSONObject(0).getString("version_id"), configVersion());
        SysApplication sys = (SysApplication) load[0].getApplication();
        assertTrue(sys.isLogin());
        assertEquals("阿明", sys.getUserBean().getMEMBER_NICKNAME());
    }

    /** config.db's version_id, or null without the file. */
    private static String configVersion() {
        // Checking for the file first makes a missing config.db read as null, which the no-data
        // test expects.
        if (!app().getDatabasePath("config.db").exists()) {
            return null;
        }
        ConfigTb tb = new ConfigTb(app());
        Cursor c = tb.queryConfigTb();
        // An empty TB_Config also yields null.
        String v = c.moveToFirst() ? c.getString(c.getColumnIndex("version_id")) : null;
        tb.close(c);
        return v;
    }

    @Test
    public void startReplacesAnOutdatedConfigAndKeepsACurrentOne() throws Exception {
        // The backend's version is read up front so the replaced local version can be compared
        // against it.
        String current = Backend.get().store.table("core_config").getJSONObject(0).getString("version_id");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("config.db"), null);
        db.execSQL("CREATE TABLE TB_Config(version_id TEXT)");
        // The planted version "0.9" differs from the backend's, so the launch has to replace it.
        db.execSQL("INSERT INTO TB_Config(version_id) VALUES ('0.9')");
        db.close();
        assertEquals(MainActivity.class.getName(), start(new Activity[1]).getComponent().getClassName());
        assertEquals(current, configVersion());

        // A second row, "kept", is added after the upgrade. The next launch must leave the table
        // alone, so two rows remain afterwards.
        db = SQLiteDatabase.openDatabase(app().getDatabasePath("config.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO TB_Config(version_id) VALUES ('kept')");
        db.close();
        assertEquals(MainActivity.class.getName(), start(new Activity[1]).getComponent().getClassName());
        Cursor c = new ConfigTb(app()).queryConfigTb();
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void startStopsOnNoBackendDataAndNoNetworkAndAsksForGps() throws Exception {
        // the backend has no config to send: error dialog, no home, no config.db left
        JSONArray config = Backend.get().store.table("core_config");
        // The first core_config row is removed so the backend has no config to send. The finally
        // block puts it back at index 0 even if the assertion fails, so later tests still see it.
        Object row = config.remove(0);
        Activity[] load = new Activity[1];
        try {
            // start returns null because the launch ends at the error dialog rather than a started
            // screen.
            assertNull(start(load));
        } finally {
            config.add(0, row);
        }
        assertEquals("服务器连接异常，请稍后再试", message());
        assertNull(configVersion());

        // GPS off: asked to turn it on; declining goes on to the home screen
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The GPS prompt is already up once setup() returns, so its message is read without
        // waiting.
        final Activity a = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals("为了更快更精确地检测您的位置，是否前往设置打开gps", message());
        // The negative button declines opening the settings, and the launch then still continues
        // to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // no network: the start stops at its message
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are reported as disconnected, so the launcher finds no network of
        // either type.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Activity offline = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals("网络出现异常，请检查您手机是否开启网络", message());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
