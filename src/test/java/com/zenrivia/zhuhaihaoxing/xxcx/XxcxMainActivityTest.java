/*
 * Checks three lookups on one query screen: vehicle information, licence information and licence
 * points. The screen is rebuilt before each test after UserConfig.clear, so each test types its
 * own inputs. query opens a section by clicking its header, presses that section's query button
 * and waits until the latest dialog is of the expected class, which lets the success and not-found
 * cases share one helper.
 */
package com.zenrivia.zhuhaihaoxing.xxcx;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.Wait;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JdcxxResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JszjfResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.JszxxResultDialog;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Vehicle info, licence info and points, typed in by a user with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class XxcxMainActivityTest {
    private XxcxMainActivity screen;

    @Before
    public void open() {
        Backend.get();
        UserConfig.clear();
        screen = Robolectric.buildActivity(XxcxMainActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The header is clicked before the button, as a user opens the section first; dialog is
     * matched with isInstance, so a NoticeDialog can be awaited as easily as a result dialog.
     */
    private Dialog query(int header, int button, Class<?> dialog) throws Exception {
        screen.findViewById(header).performClick();
        screen.findViewById(button).performClick();
        Wait.until(() -> dialog.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVehicle() throws Exception {
        // The plate is typed as c12345 and comes back in the dialog as 粤C12345.
        type(R.id.zhuhaihaoxing_xxcx_jdcxx_et_carno, "c12345");
        type(R.id.zhuhaihaoxing_xxcx_jdcxx_et_chassist, "6789");
        Dialog d = query(R.id.zhuhaihaoxing_xxcx_jdcxx_tv_header, R.id.zhuhaihaoxing_xxcx_jdcxx_btn_query,
                JdcxxResultDialog.class);
        assertEquals("粤C12345", text(d, R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_carno));
        assertEquals("丰田牌", text(d, R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_carid));
    }

    @Test
    public void showsTheLicenceAndItsPoints() throws Exception {
        type(R.id.zhuhaihaoxing_xxcx_jszxx_et_carno, "440402198801011234");
        type(R.id.zhuhaihaoxing_xxcx_jszxx_et_bzno, "440400123456");
        Dialog d = query(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header, R.id.zhuhaihaoxing_xxcx_jszxx_btn_query,
                JszxxResultDialog.class);
        assertEquals("李明", text(d, R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_name));
        assertEquals("8分", text(d, R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_ljjf));
        // The licence dialog is dismissed before the points section is queried on the same screen.
        d.dismiss();

        type(R.id.zhuhaihaoxing_xxcx_jszjf_et_carno, "440402198801011234");
        type(R.id.zhuhaihaoxing_xxcx_jszjf_et_bzno, "440400123456");
        d = query(R.id.zhuhaihaoxing_xxcx_jszjf_tv_header, R.id.zhuhaihaoxing_xxcx_jszjf_btn_query,
                JszjfResultDialog.class);
        // The points dialog shows the file number that was typed.
        assertEquals("440400123456", text(d, R.id.zhuhaihaoxing_xxcx_jsz_tv_did));
    }

    @Test
    public void wrongFileNumberFindsNoLicence() throws Exception {
        type(R.id.zhuhaihaoxing_xxcx_jszxx_et_carno, "440402198801011234");
        // Only the file number differs from the success case; the not-found reply arrives as a
        // NoticeDialog carrying its message.
        type(R.id.zhuhaihaoxing_xxcx_jszxx_et_bzno, "440400999999");
        Dialog d = query(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header, R.id.zhuhaihaoxing_xxcx_jszxx_btn_query,
                NoticeDialog.class);
        assertEquals("没有查询到该驾驶证的数据", text(d, R.id.zhuhaihaoxing_xxcx_dialog_message));
    }

    @Test
    public void emptyFileNumberIsRefused() {
        type(R.id.zhuhaihaoxing_xxcx_jszjf_et_carno, "440402198801011234");
        // The file-number field is left empty; the assertion follows the click without any wait,
        // so the field error is set synchronously.
        screen.findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_btn_query).performClick();
        assertEquals("请输入档案编号",
                ((EditText) screen.findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_et_bzno)).getError().toString());
    }
}
