/*
 * Wraps an IjkMediaPlayer in a FrameLayout that holds one full-size SurfaceView. setVideoURI
 * releases any earlier player, builds a new one wired to the surface, and prepares it
 * asynchronously. The prepared and startWhenPrepared flags are shared by start(), release() and
 * the prepared callback, so start() may be called at any point after setVideoURI. The surface
 * callbacks attach and detach the player's display as the surface comes and goes, and detaching
 * the view from its window releases the player.
 */
package com.tordalix.ZHHX.video.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one stream with the ijk player on a surface. start() before the player is prepared starts it
 * once it is.
 */
public class IjkVideoView extends FrameLayout {
    private final SurfaceView surface;
    private IjkMediaPlayer player;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    /**
     * Both flags belong to the current player: release() clears them, so a new URI never inherits
     * a pending start or a stale prepared state.
     */
    private boolean prepared, startWhenPrepared;
    private int aspectRatio;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may be created after setVideoURI has run, so the holder is attached
                // again here once it exists.
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching on destroy means the player keeps no holder whose surface is gone.
                if (player != null) player.setDisplay(null);
            }
        });
    }

    /** 0 fits the video inside the view. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setVideoURI(Uri uri) {
        // Frees any previous player first, so only one player exists per view and the flags start
        // from false.
        release();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(mp);
                // A start() call that came before preparation finished takes effect here, after
                // the user's listener has run.
                if (startWhenPrepared) player.start();
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The error counts as handled only when a listener is set and returns true.
                return onError != null && onError.onError(mp, what, extra);
            }
        });
        // The holder is set even if its surface does not exist yet; surfaceCreated repeats this
        // once it does.
        player.setDisplay(surface.getHolder());
        try {
            player.setDataSource(uri.toString());
        } catch (IOException e) {
            // The failure goes to the listener as MEDIA_ERROR_UNKNOWN, and prepareAsync is
            // skipped, so prepared stays false and a later start() only sets the flag.
            if (onError != null) onError.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // Returns at once; prepared becomes true only in the callback above.
        player.prepareAsync();
    }

    /**
     * Calling this before any setVideoURI has no lasting effect, because setVideoURI's release()
     * clears startWhenPrepared.
     */
    public void start() {
        if (prepared) player.start();
        else startWhenPrepared = true;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) player.release();
        player = null;
        // Clearing both flags keeps start() from touching a null player until the next
        // setVideoURI.
        prepared = startWhenPrepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
