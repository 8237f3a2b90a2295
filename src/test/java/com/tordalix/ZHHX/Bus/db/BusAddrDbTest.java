package com.tordalix.ZHHX.Bus.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Saved addresses beside the seeded "home" row (editing home goes through the screens in OldBusJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class BusAddrDbTest {

    @Test
    public void addsAndDeletesAddresses() {
        Context context = RuntimeEnvironment.getApplication();
        BusAddrDb db = new BusAddrDb(context);
        HashMap<String, String> work = new HashMap<String, String>();
        work.put("name", "公司");
        work.put("addr", "香洲");
        work.put("lat", "22.27");
        work.put("lng", "113.57");
        db.insert(work);

        // A second helper on the same file neither recreates nor re-seeds the table.
        List<HashMap<String, String>> rows = new BusAddrDb(context).select();
        assertEquals(2, rows.size());
        assertEquals("家", rows.get(0).get("name"));
        assertEquals("公司", rows.get(1).get("name"));

        db.delete(rows.get(1).get("id"));
        assertEquals(1, db.select().size());
    }
}
