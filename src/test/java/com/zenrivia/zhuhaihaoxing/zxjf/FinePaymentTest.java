/*
 * Follows fine payment from a bare activity through Utils.startZHJJFunction to the module home and
 * its payment tile. After the empty-number check, each known ticket number is looked up and its
 * single detail row is compared field by field. An unknown number must bring the not-found notice,
 * and pressing confirm on a found ticket must end in the not-paid notice. next builds an activity
 * from the intent its parent started, and notice polls the latest dialog's message text.
 */
package com.zenrivia.zhuhaihaoxing.zxjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.Utils;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.Wait;
import com.zenrivia.zhuhaihaoxing.ZhuhaihaoxingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Online fine payment, opened from the old home's 车管家: look tickets up, confirm, never paid. */
@RunWith(RobolectricTestRunner.class)
public class FinePaymentTest {

    /**
     * Takes the next started intent from the source's shadow and sets up the screen it names; type
     * goes to buildActivity and is not compared with the intent.
     */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static JfmxMainActivity lookUp(SrjfdhMainActivity enter, String number) {
        ((EditText) enter.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_etwd_qsrjfdh)).setText(number);
        enter.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_cxfd).performClick();
        // Each lookup starts a fresh details screen from the same entry screen.
        return (JfmxMainActivity) next(enter, JfmxMainActivity.class);
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The condition holds only when the latest dialog has the message view and its text equals
     * message exactly; the null cases keep the wait going.
     */
    private static void notice(String message) throws Exception {
        Wait.until(() -> { // the spinner shows first, while the request runs
            TextView text = ShadowDialog.getLatestDialog() == null ? null
                    : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zhuhaihaoxing_xxcx_dialog_message);
            return text != null && message.equals(text.getText().toString());
        });
    }

    @Test
    public void looksUpTicketsAndPaymentIsNeverMade() throws Exception {
        Backend.get();
        Activity oldHome = Robolectric.buildActivity(Activity.class).setup().get();
        SysApplication sys = (SysApplication) oldHome.getApplication();
        // The application gets an empty UserBean before startZHJJFunction is called with it.
        sys.setUserBean(new UserBean());
        Utils.startZHJJFunction(oldHome, sys);
        Activity home = next(oldHome, ZhuhaihaoxingMainActivity.class);
        home.findViewById(R.id.zhuhaihaoxing_tv_zxjf).performClick();
        SrjfdhMainActivity enter = (SrjfdhMainActivity) next(home, SrjfdhMainActivity.class);

        // With no number typed, the button sets the field error and starts nothing.
        enter.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_cxfd).performClick();
        assertEquals("请输入缴费单号", ((EditText) enter.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_etwd_qsrjfdh))
                .getError().toString());
        assertNull(shadowOf(enter).getNextStartedActivity());

        // Each row gives the ticket number, name, plate and amount expected in the detail row's
        // four fields, in that order.
        String[][] tickets = {{"4404001000012345", "李明", "粤C12345", "200元"}, {"4404001000067890", "王芳", "粤C66N88", "150元"}};
        for (String[] t : tickets) {
            ListView list = lookUp(enter, t[0]).findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_lv_content);
            // The details load asynchronously; exactly one row is expected per ticket number.
            Wait.until(() -> list.getCount() == 1);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(t[0], field(row, R.id.zhuhaihaoxing_zxjf_jfmx_tv_jfdh));
            assertEquals(t[1], field(row, R.id.zhuhaihaoxing_zxjf_jfmx_tv_xm));
            assertEquals(t[2], field(row, R.id.zhuhaihaoxing_zxjf_jfmx_tv_wzcl));
            assertEquals(t[3], field(row, R.id.zhuhaihaoxing_zxjf_jfmx_tv_fdje));
        }

        // An unknown number still opens a details screen, but the result arrives as a notice.
        lookUp(enter, "4404009999999999");
        notice("没有查询到该罚单，请核对缴费单号");

        JfmxMainActivity details = lookUp(enter, "4404001000012345");
        ListView list = details.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_lv_content);
        Wait.until(() -> list.getCount() == 1);
        details.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_qrjf).performClick();
        // Confirming ends with a notice naming the ticket and its 200元 amount as still unpaid.
        notice("缴费未成功，罚单4404001000012345（200元）仍未缴纳");
    }
}
