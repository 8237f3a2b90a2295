/*
 * Tests the traffic news list and detail with read-aloud on the home ticker, voice keywords routed
 * to modules, the settings screen (offline map, TTS, about, share, logout, update download, cache
 * clearing), feedback and the terms. It reuses OldAccountJobsTest's helpers. Confirmation dialogs
 * are reached through the static AirUtils.alertDialog, so each one must be answered before the
 * next click replaces it. clickText finds a control by its label, and next builds whatever
 * activity was started last.
 */
package com.tordalix.ZHHX;

import static com.tordalix.ZHHX.OldAccountJobsTest.app;
import static com.tordalix.ZHHX.OldAccountJobsTest.awaitToast;
import static com.tordalix.ZHHX.OldAccountJobsTest.click;
import static com.tordalix.ZHHX.OldAccountJobsTest.start;
import static com.tordalix.ZHHX.OldAccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.speech.RecognizerResult;
import com.tordalix.ZHHX.isr.TtsPreferenceActivity;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.DownloadService;
import com.tordalix.ZHHX.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.Backend;

/** Traffic news, open a module by voice, settings, feedback and terms. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    /**
     * Clicks the first view under the decor view that findViewsWithText matches. If there is none,
     * get(0) throws and the test fails.
     */
    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i)
                .setup().get();
    }

    @Test
    public void readsTheNewsListItsDetailAndHearsItAloud() throws Exception {
        // The city is set before the list opens, so the list loads that city's news.
        app().setCityID("4404");
        Activity list = start(MainEventActivity.class, new Intent());
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // The list is filled asynchronously; the count of 2 matches the news the backend serves
        // for the city.
        Await.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Lays out the rows, so that performItemClick can reach row 0.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(0);
        Activity detail = next(list);
        assertEquals("港珠澳大桥珠海口岸今晚临时交通管制", ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.text_desc)).getText().toString().startsWith("今晚22时"));
        assertEquals("2014-05-20 08:30:00", ((TextView) detail.findViewById(R.id.text_time)).getText().toString());


        // the home screen's ticker holds the same news; its read-aloud button speaks the titles
        Activity home = start(MainActivity.class, new Intent());
        Await.until(() -> home.findViewById(R.id.marqText) != null
                && ((TextView) ((android.widget.TextSwitcher) home.findViewById(R.id.marqText)).getCurrentView()).getText().length() > 0);
        clickText(home, "朗读");
        // The read-aloud dialog's first content child holds the spoken text: the ticker titles
        // joined in order, each ended by "。".
        TextView spoken = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("港珠澳大桥珠海口岸今晚临时交通管制。九洲大道东往西方向施工。", spoken.getText().toString());
    }

    @Test
    public void aRecognisedKeywordOpensItsModule() throws Exception {
        InstallAboutActivity a = (InstallAboutActivity) start(InstallAboutActivity.class, new Intent());
        // The result is handed straight to onResults with isLast true, as if the recognizer had
        // returned it. The category inside the nlp XML picks the module.
        RecognizerResult r = new RecognizerResult();
        r.text = "<nlp><result><object><category>反馈</category></object></result></nlp>";
        ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
        results.add(r);
        a.onResults(results, true);
        assertEquals(InstallCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The same result object is reused with new text. The name "10路" reaches the bus screen as
        // "10", without its trailing "路".
        r.text = "<nlp><result><object><category>线路查询</category><name>10路</name></object></result></nlp>";
        a.onResults(results, true);
        Intent bus = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tordalix.ZHHX.Bus.select.BusMain", bus.getComponent().getClassName());
        assertEquals("10", bus.getStringExtra("searchBusLine"));

        // Text that does not parse as the expected XML gives the failure toast and starts nothing.
        r.text = "not xml";
        a.onResults(results, true);
        assertEquals("语音识别失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDownloadTheMapOpenTtsAboutShareAndLogOut() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the map goes on the card
        app().setLogin(true);
        Activity a = start(InstallActivity.class, new Intent());
        // While logged in, the login row's label reads as the logout label.
        assertEquals("注　　销", ((TextView) a.findViewById(R.id.textLogin)).getText().toString());
        click(a, R.id.downloadMap);
        ((AlertDialog) AirUtils.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "已下载".equals(((TextView) a.findViewById(R.id.text_off_stauts)).getText().toString()));
        click(a, R.id.downloadMap); // done, so the map item offers a new download rather than a stop
        assertEquals("是否重新下载离线地图", shadowOf((AlertDialog) AirUtils.alertDialog).getMessage().toString());
        // reopened, the settings find the map on the card and offer to download it again
        Activity reopened = start(InstallActivity.class, new Intent());
        assertEquals("已下载", ((TextView) reopened.findViewById(R.id.text_off_stauts)).getText().toString());
        click(reopened, R.id.downloadMap);
        assertEquals("是否重新下载离线地图", shadowOf((AlertDialog) AirUtils.alertDialog).getMessage().toString());

        // The TTS row opens TtsPreferenceActivity without building it.
        click(a, R.id.ttsSetting);
        assertEquals(TtsPreferenceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.about);
        Activity about = next(a);
        assertTrue(((TextView) about.findViewById(R.id.textName)).getText().toString().startsWith("珠海好行"));

        // share: by a social platform, or an SMS with the text to send
        click(a, R.id.callFriend);
        // The share popup is read from the application shadow, and its content view holds both
        // share buttons.
        View share = shadowOf(app()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.btnWX).performClick();
        // The social-platform share reports success with a toast.
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
        click(a, R.id.callFriend);
        share.findViewById(R.id.btnSMS).performClick();
        // The SMS choice starts an activity whose sms_body carries the share text.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("sms_body").startsWith("我正在使用珠海好行"));

        // The login row logs out and switches its label back.
        click(a, R.id.login);
        assertFalse(app().isLogin());
        assertEquals("登　　入", ((TextView) a.findViewById(R.id.textLogin)).getText().toString());
    }

    @Test
    public void sendsFeedback() throws Exception {
        Activity install = start(InstallActivity.class, new Intent());
        click(install, R.id.feedback);
        Activity a = next(install);
        // Submitting with an empty suggestion is refused before any request.
        clickText(a, "提交");
        assertEquals("您未填写您的建议", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editComment, "希望增加夜班公交线路");
        type(a, R.id.editPhone, "13800000001");
        clickText(a, "提交");
        awaitToast("提交成功，感谢您的支持");
        // The row is found by its content, and the phone is stored as the contact.
        JSONObject row = Backend.get().store.find("old_core_feedback", "sContent", "希望增加夜班公交线路");
        assertEquals("13800000001", row.getString("sContact"));
    }

    @Test
    public void showsTheTerms() throws Exception {
        // The terms come from config.db, so it is written first.
        com.tordalix.ZHHX.PortNavigation.PortJobsTest.configDb(); // config.db as the start fetches it
        Activity a = start(InstallClauseActivity.class, new Intent());
        assertEquals("使用条款", ((TextView) a.findViewById(R.id.text_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.text_desc)).getText().toString().startsWith("使用本软件即表示"));
    }

    @Test
    public void downloadsTheUpdateAndClearsTheCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 300 * 1024 = 307200 bytes, and 307200 / 1048576 ≈ 0.293, which the screen shows as
        // "0.29M".
        File junk = new File(Utils.getPicDir(), "old.png");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        Activity a = start(InstallActivity.class, new Intent());
        assertEquals("0.29M", ((TextView) a.findViewById(R.id.text_size)).getText().toString());
        // The version URL is set only after the version check answers, and the download needs it.
        Await.until(() -> !app().getVersionUrl().isEmpty());
        click(a, R.id.downLoadApk);
        ((AlertDialog) AirUtils.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts a DownloadService whose filename is built from the new version.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("ZHHX_2.0.apk", service.getStringExtra("filename"));
        // Exactly one receiver for DOWNLOAD_ACTION, so each progress broadcast is handled once.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(InstallActivity.DOWNLOAD_ACTION)).size()); // heard once
        // Robolectric does not run a started service, so it is built and its start command is run
        // here with the same intent.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        TextView status = (TextView) a.findViewById(R.id.textVersion);
        // The screen's receiver sets this status when the service reports the download finished.
        Await.until(() -> "下载完成,点击安装".equals(status.getText().toString()));
        assertTrue(new File(service.getStringExtra("dir"), "ZHHX_2.0.apk").length() > 0);

        // Clearing the cache, once confirmed, empties the picture directory, so the size reads
        // "0K" and the file is gone.
        click(a, R.id.deleteRam);
        ((AlertDialog) AirUtils.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "0K".equals(((TextView) a.findViewById(R.id.text_size)).getText().toString()));
        assertFalse(junk.exists());
    }
}
