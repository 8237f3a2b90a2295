/*
 * Plays a video from the "url" and "title" extras in a JiaoziVideoPlayer standard view, in a
 * normal window and without the base title bar. The back action and onPause both release playback,
 * so nothing keeps playing after the user leaves the screen.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class VideoJiaoziActivity extends BaseActivity {
    private JZVideoPlayerStandard videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_video_jiaozi);

        final String url = getIntent().getExtras().getString("url", "");
        final String title = getIntent().getExtras().getString("title", "");

        videoView = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);

        videoView.setUp(url
                , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, title);
    }

    @Override
    public void Back() {
        // Releases the player before the base class's back handling closes the screen.
        videoView.release();
        super.Back();
    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the player handled back itself, such as leaving full
        // screen; only otherwise does the activity handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the activity pauses, so playback stops in the background.
        JZVideoPlayer.releaseAllVideos();
    }
}
