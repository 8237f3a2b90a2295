/*
 * ImageBanner.load binds the carousel to an ImageView and fetches the banner list onto
 * SysApplication. A tap on the view then starts the screen that the shown banner links to. The
 * test waits for both banners to be stored before tapping, and finishes by calling onDestroy on
 * the banner.
 */
package com.tordalix.ZHHX.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.tordalix.ZHHX.Await;
import com.tordalix.ZHHX.InstallAboutActivity;
import com.tordalix.ZHHX.SysApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** A tap on the promotions banner opens what the shown banner links to. */
@RunWith(RobolectricTestRunner.class)
public class BannerTapTest {

    @BeforeClass
    public static void backend() {
        Backend.get();
    }

    @Test
    public void tapOnTheShownBannerOpensItsLink() throws Exception {
        // A plain Activity is enough as the host, because only the activity it starts is observed.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView img = new ImageView(home);
        ImageBanner banner = new ImageBanner();
        banner.load(home, img);
        Await.until(() -> ((SysApplication) home.getApplication()).getImageBannerList() != null
                && ((SysApplication) home.getApplication()).getImageBannerList().size() == 2);
        img.performClick();
        // The shown banner links to InstallAboutActivity, so that is the screen started.
        assertEquals(InstallAboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        banner.onDestroy();
    }
}
