/*
 * Steps through appointment booking screen by screen, building each from the intent the previous
 * one started, and checks what reaches the backend's store. applicant goes from the agreement
 * through the business choice and the guide to the applicant form; confirm fills that form, picks
 * a date and a time slot through pick, and reaches the confirmation; submit presses confirm and
 * reads the result dialog. UserConfig.clear runs before each test so that state held there does
 * not carry over, and the two shadow classes let the framework's own tab code run.
 */
package com.zenrivia.zhuhaihaoxing.fwyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.Wait;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;
import com.zenrivia.zhuhaihaoxing.fwyy.dialog.NoticeClickDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import standin.Backend;

/** Booking an appointment: agreement, business, guide, applicant, date and time, confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReservationTest.RealTabHost.class, ReservationTest.RealTabSpec.class})
public class ReservationTest {
    /** Robolectric's own TabHost shadow finds no TabWidget outside an activity: run the real one. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Pairs with RealTabHost so that tab specs also run the framework code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Held so that tests can read bookings and applications from its store.
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.get();
        UserConfig.clear();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once with the expected class name if a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Agreement to applicant screen for the first vehicle business. */
    private XxtxMainActivity applicant() throws Exception {
        FwxyMainActivity fwxy = Robolectric.buildActivity(FwxyMainActivity.class).setup().get();
        fwxy.findViewById(R.id.zhuhaihaoxing_fwyy_btn_accept).performClick();
        final YwxzMainActivity ywxz = next(fwxy, YwxzMainActivity.class);
        // the business list shown in the pager (the tab host holds empty copies)
        Wait.until(() -> ywxz.findViewById(R.id.zhuhaihaoxing_ywxz_btn_affirm).getVisibility() == View.VISIBLE
                && ywxz.findViewById(R.id.fragment_pager).findViewById(R.id.zhuhaihaoxing_jszyw_pager_rgp_type) != null);
        ((RadioGroup) ywxz.findViewById(R.id.fragment_pager).findViewById(R.id.zhuhaihaoxing_jszyw_pager_rgp_type))
                .getChildAt(0).performClick();
        ywxz.findViewById(R.id.zhuhaihaoxing_ywxz_btn_affirm).performClick();
        final BsznMainActivity guide = next(ywxz, BsznMainActivity.class);
        final TextView title = guide.findViewById(R.id.zhuhaihaoxing_fwyy_bszn_tv_title);
        Wait.until(() -> title.getText().length() > 0);
        // The first business choice leads to the guide titled 机动车抵押登记, whose content must include
        // the numbered item checked below.
        assertEquals("机动车抵押登记", title.getText().toString());
        TextView content = guide.findViewById(R.id.zhuhaihaoxing_fwyy_bszn_tv_content);
        assertTrue(content.getText().toString().contains("1. 机动车登记证书"));
        guide.findViewById(R.id.zhuhaihaoxing_fwyy_bszn_btn_roger).performClick();
        final XxtxMainActivity xxtx = next(guide, XxtxMainActivity.class);
        // The applicant form is ready once the place spinner holds its two entries.
        Wait.until(() -> ((Spinner) xxtx.findViewById(R.id.zhuhaihaoxing_fwyy_xxtx_sp_bldd)).getCount() == 2);
        return xxtx;
    }

    // label opens a chooser dialog; the latest dialog is taken to be that chooser, and row is
    // clicked in its list.
    private static Dialog pick(Activity a, int label, int row) {
        a.findViewById(label).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.zhuhaihaoxing_fwyy_yysj_dialog_lv_content);
        shadowOf(list).performItemClick(row);
        return d;
    }

    /** Fills in the applicant, takes the first date's given slot and opens the confirmation. */
    private XxqrMainActivity confirm(String name, String idc, String plate, int slot) throws Exception {
        final XxtxMainActivity xxtx = applicant();
        type(xxtx, R.id.zhuhaihaoxing_fwyy_xxtx_et_name, name);
        type(xxtx, R.id.zhuhaihaoxing_fwyy_xxtx_et_sfzh, idc);
        type(xxtx, R.id.zhuhaihaoxing_fwyy_xxtx_et_sjh, "13900001111");
        type(xxtx, R.id.zhuhaihaoxing_fwyy_xxtx_et_cph, plate);
        xxtx.findViewById(R.id.zhuhaihaoxing_fwyy_xxtx_btn_next).performClick();
        // The next screen starts asynchronously, so the wait peeks without consuming the intent
        // that next then takes.
        Wait.until(() -> shadowOf(xxtx).peekNextStartedActivity() != null);
        YysjMainActivity yysj = next(xxtx, YysjMainActivity.class);
        // Date row 0 is the first date; slot chooses the time row, where 0 gave the booking ending
        // 09:00:00 and 1 is the single-place 10:00 slot.
        pick(yysj, R.id.zhuhaihaoxing_fwyy_yysj_text_slrq, 0);
        pick(yysj, R.id.zhuhaihaoxing_fwyy_yysj_text_slsj, slot);
        yysj.findViewById(R.id.zhuhaihaoxing_fwyy_yysj_btn_next).performClick();
        return next(yysj, XxqrMainActivity.class);
    }

    /** Confirms and returns the result dialog's title and message. */
    private static String submit(XxqrMainActivity xxqr) throws Exception {
        xxqr.findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_btn_affirm).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeClickDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Title and message are joined with a colon, so callers compare against title:message.
        return ((TextView) d.findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_dialog_tv_title)).getText() + ":"
                + ((TextView) d.findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_dialog_tv_message)).getText();
    }

    @Test
    public void booksAnAppointment() throws Exception {
        // The plate is typed in lower case without a prefix, and the confirmation shows it as
        // 粤C12345; the stored booking holds the same form.
        XxqrMainActivity xxqr = confirm("张三", "440402199001011111", "c12345", 0);
        assertEquals("珠海车管所(梅华西路2330号)", ((TextView) xxqr.findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_tv_bldd)).getText().toString());
        assertEquals("粤C12345", ((TextView) xxqr.findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_tv_cph)).getText().toString());
        assertTrue(submit(xxqr).startsWith("预约成功:"));

        // The booking is looked up by ID number in police_bookings; its key ends with the chosen
        // slot's time.
        JSONObject booking = backend.store.find("police_bookings", "IDC", "440402199001011111");
        assertEquals("张三", booking.getString("name"));
        assertEquals("粤C12345", booking.getString("chepai"));
        assertTrue(booking.getString("key").endsWith(" 09:00:00"));
    }

    @Test
    public void aFullSlotIsRefused() throws Exception {
        // the 10:00 slot has one place
        assertTrue(submit(confirm("王五", "440402199202022222", "C66N88", 1)).startsWith("预约成功:"));
        // ShadowDialog.reset drops the first result dialog so that submit's wait cannot match it
        // again.
        ShadowDialog.reset();
        String result = submit(confirm("赵六", "440402199303033333", "C12345", 1));
        // The second applicant takes the same slot and must get this exact full-slot failure text.
        assertEquals("提交失败:您的预约时间段次数已满，请选择其他日期！", result);
    }

    @Test
    public void applicantWithoutNameIsNotSent() throws Exception {
        XxtxMainActivity xxtx = applicant();
        // The application count is taken before the click and must stay the same, showing that
        // nothing was sent.
        int before = backend.store.table("police_applications").size();
        type(xxtx, R.id.zhuhaihaoxing_fwyy_xxtx_et_name, "");
        xxtx.findViewById(R.id.zhuhaihaoxing_fwyy_xxtx_btn_next).performClick();
        assertEquals("请输入姓名", ((EditText) xxtx.findViewById(R.id.zhuhaihaoxing_fwyy_xxtx_et_name)).getError().toString());
        assertEquals(before, backend.store.table("police_applications").size());
    }
}
