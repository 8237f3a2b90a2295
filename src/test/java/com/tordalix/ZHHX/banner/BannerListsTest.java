/*
 * Reads the banner play list and the media list from the Backend and checks that they line up by
 * position: the second banner's file name is the second media entry's file name.
 * FileService.loadFileToMap runs before getBitmap. getBitmap sets a drawable with no bitmap at
 * once, and the picture fills it in later.
 */
package com.tordalix.ZHHX.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.cache.FileService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Backend;

/** The banner carousel's lists and a picture fetched into its view. */
@RunWith(RobolectricTestRunner.class)
public class BannerListsTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Test
    public void bannersAndPicturesAreListedAndShown() throws Exception {
        // There are two banners; the second has a time length of 8 and the link tghx.
        List<BannerBean> banners = new GetPlayList().getGetPlayList();
        assertEquals(2, banners.size());
        assertEquals("8", banners.get(1).getTimeLength());
        assertEquals("tghx", banners.get(1).getHref());
        List<BannerMediaBean> media = new GetMedia().getGetMedia();
        assertEquals(banners.get(1).getFileName(), media.get(1).getMediaFilename());

        FileService.loadFileToMap();
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The drawable is set right away without a bitmap; the wait below shows the fetched
        // picture arrives afterwards.
        FileService.getBitmap(media.get(1).getMediaUrl(), view, null, 0);
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        Await.until(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
    }
}
