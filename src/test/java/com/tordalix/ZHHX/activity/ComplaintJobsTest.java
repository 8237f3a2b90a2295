/*
 * Walks ComplaintAdviceActivity's complaint form through its field checks one at a time, each
 * submit showing the toast for the first field still wrong. It then completes the form with two
 * option taps and a photo, and checks the row stored in news_complaints. The stored table is
 * fetched once before any submit and checked to stay empty while checks fail. The photo is a small
 * JPEG written to the cache directory and returned as the picker screen's result.
 */
package com.tordalix.ZHHX.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.R;
import com.uroad.lib.widget.photopicker.PhotoPickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.Backend;

/** Complaint form: checks, ID card, photo, sent and stored. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps submit and compares only the latest toast with the expected one.
     */
    private static void submitShows(Activity a, String toast) {
        a.findViewById(R.id.btn_advice_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintWithPhotoIsStored() throws Exception {
        Activity a = Robolectric.buildActivity(ComplaintAdviceActivity.class).setup().get();
        // The table reference is read before any submit, so the later size and row checks see what
        // the submits added.
        JSONArray stored = Backend.get().store.table("news_complaints");
        submitShows(a, "标题不能为空！");
        type(a, R.id.et_advice_title, "公交站牌损坏");
        submitShows(a, "请填入投诉建议！");
        type(a, R.id.et_advice_content, "情侣路站站牌倒了");
        submitShows(a, "身份证不能为空！");
        // Both ID numbers have 18 characters, yet the one ending in 1 is refused and the one
        // ending in X passes, so the check looks at the final character and not only at the
        // length.
        type(a, R.id.et_advice_card, "110105194912310021");
        submitShows(a, "身份证格式不合法，请重新确认！");
        type(a, R.id.et_advice_card, "11010519491231002X");
        submitShows(a, "联系手机不能为空！");
        // Seven digits are refused as a mobile number, while eleven digits pass.
        type(a, R.id.et_advice_phone, "1380000");
        submitShows(a, "联系手机号码不正确，请重新填入！");
        type(a, R.id.et_advice_phone, "13800000001");
        // "a@b" is refused, while a full mail address passes.
        type(a, R.id.et_advice_mail, "a@b");
        submitShows(a, "联系邮箱不正确，请重新填入！");
        type(a, R.id.et_advice_mail, "xiaozhu@mail.example");
        // Landline and postcode are filled, but the address is still empty, so nothing has been
        // stored yet.
        type(a, R.id.et_advice_telephone, "0756-1234567");
        type(a, R.id.et_advice_addmail, "519000");
        submitShows(a, "地址不能为空！");
        assertEquals(0, stored.size());

        type(a, R.id.et_advice_address, "香洲区情侣路1号");
        // These two taps appear in the stored row as pubInfo "1" and sex "0".
        a.findViewById(R.id.rl_open_yes).performClick();
        a.findViewById(R.id.rl_sex_women).performClick();
        // the photo, picked through the picker screen
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap compressed to JPEG at quality 90 gives the picker a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ViewGroup picker = (ViewGroup) a.findViewById(R.id.recycler_view);
        // The last child of the photo grid is the cell that opens the picker.
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The result carries the file path under EXTRA_PHOTOS, the key the picker screen returns
        // it under.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_PHOTOS, photos));

        a.findViewById(R.id.btn_advice_submit).performClick();
        // The screen finishes itself after the upload succeeds, and then the toast and the stored
        // row are checked.
        Await.until(a::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        JSONObject row = stored.getJSONObject(0);
        assertEquals("公交站牌损坏", row.getString("title"));
        assertEquals("情侣路站站牌倒了", row.getString("suggestion"));
        assertEquals("11010519491231002X", row.getString("idno"));
        assertEquals("1", row.getString("pubInfo"));
        assertEquals("0", row.getString("sex"));
        assertEquals("519000", row.getString("zip"));
        // The image field must hold data, not an empty string.
        assertTrue(row.getString("image").length() > 0);
    }
}
