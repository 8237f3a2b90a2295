/*
 * Plays a video whose address and title arrive as intent extras, covering the wait with a loading
 * dialog. onCreate sets the layout, then initView wires the VideoView listeners, reads the extras
 * and hands the URL to PlayVideoUtils to start playback; initData runs afterwards and does
 * nothing.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.utils.PlayVideoUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

/**
 * 边检视频
 */
public class FrontierVideoActivity extends BaseActivity {

    Context context = this;
    VideoView videoView;
    String title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_frontier_video);

        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.videoView);
        // Both listeners are registered before playback starts, so either preparation or an error
        // closes the loading dialog shown below.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                DialogHelper.endLoading();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                DialogHelper.endLoading();
                // Returning false leaves the error unhandled here, so VideoView's own error
                // handling still runs.
                return false;
            }
        });
        // getExtras() must be non-null, so the activity has to be started with a bundle; a missing
        // title keeps the default title.
        title = getIntent().getExtras().getString("title");
        if (title != null) {
            setTitle(title);
        }
        url = getIntent().getExtras().getString("url");
        PlayVideoUtils mPlayVideoUtils = new PlayVideoUtils(context,videoView);
        if (url != null) {
            mPlayVideoUtils.setVideoUri(url);
            mPlayVideoUtils.onStartVideo();
            DialogHelper.showLoading(this,"");
        }
    }
}
