/*
 * Plays the video whose URL and title arrive as the intent extras "url" and "title" in an
 * IjkVideoView. A progress bar stays visible until the player is prepared or reports an error, and
 * either callback hides it. Both listeners are attached before setVideoURI and start, so neither
 * event fires before it can be handled.
 */
package com.tordalix.ZHHX.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.video.mediaplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoActivity extends BaseActivity {
    private IjkVideoView videoView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_video);
        // The intent must carry extras, since getExtras() is called directly; a missing key falls
        // back to an empty string.
        final String url = getIntent().getExtras().getString("url", "");
        final String title = getIntent().getExtras().getString("title", "");
        setTitle(title);
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        videoView.setAspectRatio(0);

        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

    }

    IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            progressBar.setVisibility(View.GONE);
        }
    };
    IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            // The progress bar is hidden on failure too, so it never spins over a video that
            // cannot play.
            progressBar.setVisibility(View.GONE);
            showShortToast("此视频无法播放...");
            // Returning true reports the error as handled by this listener.
            return true;
        }
    };
}
