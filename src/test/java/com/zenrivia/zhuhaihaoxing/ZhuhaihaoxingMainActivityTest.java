/*
 * Opens the module home screen through its static launch method, as another activity would, and
 * checks its violation query. open builds a plain caller activity, lets launch start an intent,
 * takes that intent from the caller's shadow and builds the home screen from it, so the launch
 * arguments arrive through that intent. The tests cover a query that lists violations, the same
 * query after a login in the other package hands the profile on, a server notice for a wrong
 * engine number, refusal of an empty plate, the preselected car type and the two tiles.
 */
package com.zenrivia.zhuhaihaoxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.xxcx.XxcxMainActivity;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JtwfResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.NoticeDialog;
import com.zenrivia.zhuhaihaoxing.zxjf.SrjfdhMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Violation query on the module's home screen, opened as the old app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZhuhaihaoxingMainActivityTest {
    private Application app;
    private ZhuhaihaoxingMainActivity home;

    @Before
    public void openHome() {
        Backend.get();
        app = RuntimeEnvironment.getApplication();
        // The screen opens with car type 02 by default; a test that needs 01 reopens it and
        // replaces home.
        home = open("02");
    }

    private static ZhuhaihaoxingMainActivity open(String carType) {
        // the old app calls launch from its own screen
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZhuhaihaoxingMainActivity.launch(caller, "440402198801011234", "440400123456", "C12345", "6789", carType,
                "李明", "440402198801011234", "13800138000");
        // getNextStartedActivity removes the intent from the caller's queue, so each open call
        // sees only its own launch.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ZhuhaihaoxingMainActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheViolationsOfThePlate() throws Exception {
        home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_query).performClick();
        // The query runs asynchronously; Wait pumps the main looper until the result dialog is the
        // latest one.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof JtwfResultDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_lv_list);
        // Two rows are expected for the plate passed in open.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theOldMembersPlateIsQueriedAsHandedOn() throws Exception {
        // the old app's member logs in from its 车管家 tile (code 97), which hands the profile on
        Activity login = Robolectric.buildActivity(com.tordalix.ZHHX.Login.class,
                new Intent(app, com.tordalix.ZHHX.Login.class).putExtra("resultCode", 97)).setup().get();
        ((EditText) login.findViewById(com.tordalix.ZHHX.R.id.edit_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.tordalix.ZHHX.R.id.edit_pwdLOGIN)).setText("zh123456");
        login.findViewById(com.tordalix.ZHHX.R.id.btn_login).performClick();
        // The login finishes asynchronously; peek leaves the intent queued so that the next line
        // can take it.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent handedOn = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhuhaihaoxingMainActivity.class.getName(), handedOn.getComponent().getClassName());
        home = Robolectric.buildActivity(ZhuhaihaoxingMainActivity.class, handedOn).setup().get();
        // Reuses the click, the wait and the two-row check on the home screen built from the
        // handed-on intent.
        listsTheViolationsOfThePlate();
    }

    @Test
    public void wrongEngineNumberShowsTheServersNotice() throws Exception {
        ((EditText) home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_et_chassist)).setText("0000");
        // Only the engine number differs from setUp; the server's reply appears in a NoticeDialog
        // whose text starts with its not-found phrase.
        home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_query).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.zhuhaihaoxing_xxcx_dialog_message);
        assertTrue(message.getText().toString().startsWith("没有查询到该机动车"));
    }

    @Test
    public void emptyPlateIsRefusedBeforeAnyQuery() {
        EditText plate = home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_et_carno);
        plate.setText("");
        home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_query).performClick();
        // Validation sets the field error and no dialog exists afterwards, so the check runs
        // before any request.
        assertEquals("请输入车牌号", plate.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHandedOnCarTypeIsChosenForTheQuery() {
        home = open("01");
        // 01 is the first type, 大型汽车; the screen's default is the second
        assertEquals(0, ((Spinner) home.findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_sp_cartype)).getSelectedItemPosition());
    }

    @Test
    public void tilesOpenTheirScreens() {
        home.findViewById(R.id.zhuhaihaoxing_tv_xxcx).performClick();
        // Each click starts an activity from home; getNextStartedActivity consumes it, so the
        // second assertion sees only the second start.
        assertEquals(XxcxMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.zhuhaihaoxing_tv_zxjf).performClick();
        assertEquals(SrjfdhMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
