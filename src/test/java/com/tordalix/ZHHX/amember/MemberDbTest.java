/*
 * Exercises MemberDb, the local store of the logged-in member keyed by member number. A second
 * insert for the same number replaces the first, setUserByNo reads the row back, and delete
 * removes it. A new MemberDb is made for every call, so the values must come from storage and not
 * from a single instance.
 */
package com.tordalix.ZHHX.amember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tordalix.ZHHX.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in member kept for the next start, replaced on a new login, dropped on logout. */
@RunWith(RobolectricTestRunner.class)
public class MemberDbTest {

    @Test
    public void memberIsKeptReplacedAndDropped() {
        Context c = RuntimeEnvironment.getApplication();
        UserBean bean = new UserBean();
        bean.setMEMBER_NO("13800000001");
        bean.setMEMBER_NICKNAME("小珠");
        new MemberDb(c).insert(bean);
        bean.setMEMBER_NICKNAME("珠珠");
        bean.setOWNER_LICNO("粤C12345");
        new MemberDb(c).insert(bean);
        // The row read back has the second insert's nickname and plate, and the email, which was
        // never set, stays null.
        UserBean read = new MemberDb(c).setUserByNo("13800000001");
        assertEquals("珠珠", read.getMEMBER_NICKNAME());
        assertEquals("粤C12345", read.getOWNER_LICNO());
        assertNull(read.getMEMBER_EMAIL());
        new MemberDb(c).delete("13800000001");
        // After delete, the lookup returns null rather than an empty bean.
        assertNull(new MemberDb(c).setUserByNo("13800000001"));
    }
}
