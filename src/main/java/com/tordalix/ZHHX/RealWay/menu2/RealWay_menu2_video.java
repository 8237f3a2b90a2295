/*
 * Reads a road's map from the "key" extra, takes the road name as the title and chooses the video
 * address from it. It then loads and starts playback through PlayVideo. The menu button restarts
 * the video, and onPause stops it.
 */
package com.tordalix.ZHHX.RealWay.menu2;

import java.util.HashMap;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.PortNavigation.PlayVideo;

/**
 * Plays the video of one road camera (a TrafficVideo row handed over as "key"), titled with its
 * road name.
 */
public class RealWay_menu2_video extends M1Activity {
	private PlayVideo playVideo;
	private String url;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_menu2_video);
		// The cast assumes the extra is a HashMap of Strings; a missing extra leaves map null.
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("key");
		((TextView) findViewById(R.id.text_title)).setText(map.get("videroadName"));
		// The HD address wins only when it is present and non-empty. For example, hdvideoUrl ""
		// with iphonevideoUrl "x" plays "x".
		url = map.get("hdvideoUrl") != null && map.get("hdvideoUrl").length() > 0 ? map.get("hdvideoUrl")
				: map.get("iphonevideoUrl");
		// PlayVideo wraps the layout's VideoView; it must exist before any of the calls below.
		playVideo = new PlayVideo((VideoView) findViewById(R.id.videoView), context);
		playVideo.onLoadVideo(url);
		playVideo.onstartvideo();
	}

	/** Starts the video again (videoStart). */
	public void menuClick(View v) {
		// Ends the video before starting it, so playback begins again from the start.
		playVideo.onEndVideo();
		playVideo.onstartvideo();
	}

	@Override
	protected void onPause() {
		// Stops the video whenever the screen leaves the foreground.
		playVideo.onEndVideo();
		super.onPause();
	}
}
