/*
 * Drives ZzdtMainActivity under Robolectric: after the second organization type is picked in the
 * spinner, the map's first overlay must hold the offices with the asserted first point, and
 * tapping that item must put the office's name in the info title view.
 */
package com.zenrivia.zhuhaihaoxing.zzdt;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.MapView;
import com.zenrivia.zhuhaihaoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Offices on the map by type, from the local organization table. */
@RunWith(RobolectricTestRunner.class)
public class ZzdtMainActivityTest {

    @Test
    public void showsTheOfficesOfTheChosenType() {
        ZzdtMainActivity map = Robolectric.buildActivity(ZzdtMainActivity.class).setup().get();
        Spinner types = map.findViewById(R.id.zhuhaihaoxing_zzdt_sp_organizationType);
        // Five types are expected; index 1 chosen below is the second of them.
        assertEquals(5, types.getCount());
        types.setSelection(1);
        // Runs what is queued on the main looper, such as the spinner's selection callback, so the
        // overlay exists before the map is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        MapView mv = map.findViewById(R.id.zhuhaihaoxing_zzdt_mv_map);
        // The offices are expected as overlay 0; the cast fails if another overlay comes first.
        Overlay overlay = mv.getOverlays().get(0);
        ZzdtMainActivity.MyOverlay offices = (ZzdtMainActivity.MyOverlay) overlay;
        // latitude 22.25 north, longitude 113.52 east
        assertEquals(22252201, offices.getItem(0).getPoint().getLatitudeE6());
        assertEquals(113521902, offices.getItem(0).getPoint().getLongitudeE6());
        // Tapping item 0 should fill the info window title with that office's name.
        offices.onTap(0);
        assertEquals("楠山汽车检测有限公司",
                ((TextView) map.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_title)).getText().toString());
    }
}
