// Stand-in for the ijkplayer library's player. It decodes nothing: preparing a source with a
// scheme the player streams (http, https, rtsp, rtmp, file) reports prepared, any other an error.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private boolean prepared;
    private boolean playing;

    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    /** Nothing is drawn: the stand-in decodes no pictures for the surface. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (path != null && path.matches("(?i)(https?|rtsp|rtmp|file)://.+")) {
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                } else if (onError != null) {
                    onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    public void start() {
        playing = prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = playing = false;
    }
}
