/*
 * Walks the guide and notice screens down to an article under Robolectric. next builds whatever
 * activity the previous screen started, and list finds that screen's android.R.id.list, so each
 * step is a click, then building the started screen, then waiting for its list to fill from the
 * backend. The guide test narrows the list with a keyword before opening an article; the notice
 * test checks that a category shows only its own item.
 */
package com.zenrivia.zhuhaihaoxing.bszn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.Wait;
import com.zenrivia.zhuhaihaoxing.xxgg.XxggMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** Guides and notices: category, article list with keyword, article. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Before
    public void setUp() {
        Backend.get();
    }

    /**
     * Takes the started intent from the source's shadow, which removes it, so calling this twice
     * on one screen needs two starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    @Test
    public void readsAGuideFoundByKeyword() throws Exception {
        BsznMainActivity guides = Robolectric.buildActivity(BsznMainActivity.class).setup().get();
        guides.findViewById(R.id.zhuhaihaoxing_bszn_cchv_jdcyw).performClick();
        final ArticleListActivity articles = next(guides, ArticleListActivity.class);
        // The list or its adapter may still be missing while loading runs, so both are checked
        // before the count of 2.
        Wait.until(() -> list(articles) != null && list(articles).getAdapter() != null && list(articles).getCount() == 2);

        ((EditText) articles.findViewById(R.id.zhuhaihaoxing_bszn_articlelist_et_name)).setText("转移");
        articles.findViewById(R.id.zhuhaihaoxing_bszn_articlelist_btn_query).performClick();
        // The keyword 转移 narrows the two articles to one, and that one is opened next.
        Wait.until(() -> list(articles).getCount() == 1);
        shadowOf(list(articles)).performItemClick(0);

        final ArticleContentActivity content = next(articles, ArticleContentActivity.class);
        final TextView title = content.findViewById(R.id.zhuhaihaoxing_bszn_articlecontent_tv_title);
        // The title is filled asynchronously; an empty text means the article has not arrived yet.
        Wait.until(() -> title.getText().length() > 0);
        assertEquals("机动车转移登记须知", title.getText().toString());
        assertEquals("2024-01-08", ((TextView) content.findViewById(R.id.zhuhaihaoxing_bszn_articlecontent_tv_time)).getText().toString());
    }

    @Test
    public void listsTheNoticesOfTheirCategoryOnly() throws Exception {
        XxggMainActivity notices = Robolectric.buildActivity(XxggMainActivity.class).setup().get();
        notices.findViewById(R.id.zhuhaihaoxing_xxgg_cchv_qtgg).performClick();
        final ArticleListActivity articles = next(notices, ArticleListActivity.class);
        Wait.until(() -> list(articles) != null && list(articles).getAdapter() != null && list(articles).isShown()
                && list(articles).getCount() == 1);
        // The row is built from the adapter with getView instead of being read from the list's
        // laid-out children.
        TextView row = (TextView) list(articles).getAdapter().getView(0, null, list(articles))
                .findViewById(R.id.zhuhaihaoxing_bszn_articlelist_listitem_tv_text1);
        assertEquals("春节期间业务办理安排", row.getText().toString());
    }
}
