package com.tordalix.ZHHX.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video address in the given VideoView, with the standard playback controls.
 */
public class PlayVideoUtils {
    private final VideoView videoView;

    public PlayVideoUtils(Context context, VideoView videoView) {
        this.videoView = videoView;
        videoView.setMediaController(new MediaController(context));
    }

    public void setVideoUri(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void onStartVideo() {
        videoView.requestFocus();
        videoView.start();
    }
}
