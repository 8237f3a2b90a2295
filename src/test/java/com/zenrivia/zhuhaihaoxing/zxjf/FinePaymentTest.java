package com.zenrivia.zhuhaihaoxing.zxjf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenrivia.zhuhaihaoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** O24 fine-payment screens: ticket number, then the (always empty) payment list. */
@RunWith(RobolectricTestRunner.class)
public class FinePaymentTest {

    @Test
    public void ticketNumberLeadsToThePaymentList() {
        SrjfdhMainActivity enter = Robolectric.buildActivity(SrjfdhMainActivity.class).setup().get();
        enter.findViewById(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_cxfd).performClick();
        Intent intent = shadowOf(enter).getNextStartedActivity();
        JfmxMainActivity list = Robolectric.buildActivity(JfmxMainActivity.class, intent).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_lv_content)).getCount());
    }
}
