/*
 * Wraps a VideoView. The constructor installs completion and error listeners, onLoadVideo stores a
 * parsed URI, and onstartvideo hands that URI to the view and starts playback, so onLoadVideo must
 * be called first.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;
import android.widget.VideoView;

public class PlayVideo {

	private Uri mUri;
	private Context context;
	
	private VideoView videoView;
	
	public PlayVideo(VideoView view,Context context){
		this.videoView = view;
		this.context = context;
		init();
	}
	
	private void init(){
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, "无法打开视频", Toast.LENGTH_SHORT).show();
				// Returning false tells MediaPlayer the error was not handled, so the completion
				// listener is called afterwards.
				return false;
			}
		});
		
	}
	
	/**
	 * 加载视频
	 */
	public void onLoadVideo(String url){
		mUri = Uri.parse(url);
	}

	/**
	 * 开始视频
	 */
	public void onstartvideo() {
		videoView.requestFocus();
		videoView.setVideoURI(mUri);
		
		videoView.start();
	}
	
	/**
	 * 停止视频
	 */
	public void onEndVideo(){
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}
	
	//视频是否在播放
	public boolean isPlaying(){
		return videoView.isPlaying();
	}
	
	public VideoView getVideoView() {
		return videoView;
	}

	public void setVideoView(VideoView videoView) {
		// Listeners are installed only on the view passed to the constructor, in init.
		this.videoView = videoView;
	}
}
