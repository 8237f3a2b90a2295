package com.tordalix.ZHHX.Bus.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.HorizontalListView;
import com.tordalix.ZHHX.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** O11-O16: the old bus screens on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OldBusJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void looksUpLineAndItsStations() throws Exception {
        final BusMain main = start(BusMain.class, new Intent(RuntimeEnvironment.getApplication(), BusMain.class));
        main.btnClick(main.findViewById(R.id.btn3));
        main.quickClick(main.findViewById(R.id.btn_num1));
        main.quickClick(main.findViewById(R.id.btn_num2));
        main.searchClick(null);
        final ListView list = (ListView) main.busFragment.view.findViewById(R.id.listView);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent detail = next(main);
        assertEquals(BusSelectDetail1.class.getName(), detail.getComponent().getClassName());

        final BusSelectDetail1 d = start(BusSelectDetail1.class, detail);
        assertEquals("12路", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        final HorizontalListView stations = (HorizontalListView) d.findViewById(R.id.listView);
        Await.until(() -> stations.getAdapter() != null);
        assertEquals(4, stations.getAdapter().getCount());
        assertEquals("夏湾", ((Button) d.findViewById(R.id.btnTo)).getText().toString());
        assertEquals("人民医院", ((Button) d.findViewById(R.id.btnFrom)).getText().toString());
    }
}
