/*
 * Shows details for a list of border ports. A strip of port-name buttons picks a port, which fills
 * the phone, address and hours texts and rebuilds a second strip of camera buttons. For the port
 * whose portId is "2", the cameras are still images: a Timer thread fetches one over HTTP every
 * three seconds, stores the decoded Bitmap in a shared field and posts to a Handler that shows it.
 * For other ports, the camera entries come from PortVedioDB and play through PlayVideo. The
 * indices nameChoise and videoChoise drive the highlights, texts and media source, and the chain
 * init, initNameScrollView, setPortDesc, getPortVideo, playVideo must run in that order.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordalix.ZHHX.PortNavigation.PortLineActivity;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortVedioDB;
import com.tordalix.ZHHX.PortNavigation.menu2.BorderScrollView;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PortDetailActivity extends M1Activity {
	ImageView buttonTitleList;
	LinearLayout line1, graphLayout;
	List<HashMap<String, String>> portList;
	TextView textPhone, textAddr, textTime;

	ImageView nameLeft, nameRight, videoLeft, videoRight;
	BorderScrollView nameScrollView, videoScrollView;
	VideoView videoView;
	ImageView videoStart;

	/**
	 * Indices into portList and portVideoList of the selected port and camera. Each button's tag
	 * holds its index, so clicks set these directly.
	 */
	int nameChoise = 0, videoChoise = 0;
	PlayVideo playVideo;
	RelativeLayout linearVideo;
	/**
	 * Camera entries for the current port, rebuilt by getPortVideo on each port change. Every
	 * entry has hdvideoUrl and videroadName; only rows read from the database also have videoId.
	 */
	List<HashMap<String, String>> portVideoList;

	ImageView videoImg;
	TimerTask task;
	Timer timer;
	/**
	 * Latest decoded snapshot, written on the timer thread and read by handler on the main thread.
	 * It stays null until a fetch returns status 200, and a failed later fetch leaves the previous
	 * image in place.
	 */
	Bitmap bitmap;
	/**
	 * True while snapshot polling runs after a tap on the video box. The tap handler flips it to
	 * start or stop polling, and setPortDesc clears it when the snapshot port is selected.
	 */
	boolean isTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_detail);
		// Screen width sizes the video box and the buttons, which take a third (names) or a
		// quarter (cameras) of it.
		MAX_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
		MAX_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
		// Created before init because init ends in getPortVideo, which clears this list.
		portVideoList = new ArrayList<HashMap<String, String>>();
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Both are nulled, so a run that starts after this sees timer == null and skips its fetch.
		// playVideo and the video-box tap create them again when polling resumes.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
		}
		super.onStop();
	}

	private void init() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		buttonTitleList = (ImageView) findViewById(R.id.btn_title_list);
		buttonTitleList.setVisibility(View.GONE);
		buttonTitleList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1.getVisibility() == View.GONE) {
					line1.setVisibility(View.VISIBLE);
				} else {
					line1.setVisibility(View.GONE);
				}
			}
		});
		nameLeft = (ImageView) findViewById(R.id.nameLeft);
		nameRight = (ImageView) findViewById(R.id.nameRight);
		nameScrollView = (BorderScrollView) findViewById(R.id.nameScrollView);
		// At the left edge only the right arrow shows, in the middle both arrows show, and at the
		// right edge only the left arrow shows; onBottom also hides both camera-strip arrows.
		nameScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
			@Override
			public void onTop() {
				Log.e("onTop", "onTop");
				nameLeft.setVisibility(View.GONE);
				nameRight.setVisibility(View.VISIBLE);
				nameRight.setBackgroundResource(R.drawable.arrow_right);
			}

			@Override
			public void onContent() {
				Log.e("onContent", "onContent");
				nameLeft.setVisibility(View.VISIBLE);
				nameRight.setVisibility(View.VISIBLE);
				nameLeft.setBackgroundResource(R.drawable.arrow_left);
				nameRight.setBackgroundResource(R.drawable.arrow_right);
			}

			@Override
			public void onBottom() {
				Log.e("onBottom", "onBottom");
				nameLeft.setVisibility(View.VISIBLE);
				nameRight.setVisibility(View.GONE);
				nameLeft.setBackgroundResource(R.drawable.arrow_left);
				videoLeft.setVisibility(View.GONE);
				videoRight.setVisibility(View.GONE);
			}
		});
		graphLayout = (LinearLayout) findViewById(R.id.graphLayout);

		videoLeft = (ImageView) findViewById(R.id.videoLeft);
		videoRight = (ImageView) findViewById(R.id.videoRight);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoStart = (ImageView) findViewById(R.id.videoStart);

		videoScrollView = (BorderScrollView) findViewById(R.id.videoScrollView);
		videoScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
			@Override
			public void onTop() {
				videoLeft.setVisibility(View.GONE);
				videoRight.setVisibility(View.VISIBLE);
				videoRight.setBackgroundResource(R.drawable.arrow_right);
			}

			@Override
			public void onContent() {
				videoLeft.setVisibility(View.VISIBLE);
				videoRight.setVisibility(View.VISIBLE);
				videoLeft.setBackgroundResource(R.drawable.arrow_left);
				videoRight.setBackgroundResource(R.drawable.arrow_right);
			}

			@Override
			public void onBottom() {
				// With nameChoise 4, no camera arrows show at the strip's end; for other ports the
				// left arrow stays.
				if (nameChoise == 4) {
					videoLeft.setVisibility(View.GONE);
					videoRight.setVisibility(View.GONE);
				} else {
					videoLeft.setVisibility(View.VISIBLE);
					videoRight.setVisibility(View.GONE);
					videoLeft.setBackgroundResource(R.drawable.arrow_left);
				}
			}
		});

		textPhone = (TextView) findViewById(R.id.text_phone);
		textAddr = (TextView) findViewById(R.id.text_addr);
		textTime = (TextView) findViewById(R.id.text_time);

		// Port maps supply the keys name, portId, Tel, Address and timeNote that are read below.
		portList = com.tordalix.ZHHX.utils.Utils.getPortList(context);

		playVideo = new PlayVideo(videoView, context);
		linearVideo = (RelativeLayout) findViewById(R.id.linearVideo);
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) linearVideo
				.getLayoutParams();
		// Box height is five sixths of the screen width; for example, 720 px wide gives 600 px
		// high. The cast assumes the box sits in a LinearLayout.
		lp.height = MAX_WIDTH * 5 / 6;
		linearVideo.setLayoutParams(lp);
		linearVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles media: snapshot polling for portId "2", otherwise video play and
				// stop. videoStart is the overlay shown while stopped.
				if (portList.get(nameChoise).get("portId").equals("2")) {
					if (!isTime) {
						// Each run downloads the selected camera's image with a referer header and
						// decodes it into bitmap. It then posts to handler so the ImageView is set
						// on the main thread.
						task = new TimerTask() {
							@Override
							public void run() {
								if (timer != null) {

									DefaultHttpClient httpClient = new DefaultHttpClient();
									try {
										HttpGet httpRequest = new HttpGet(
												portVideoList.get(videoChoise).get(
														"hdvideoUrl"));
										httpRequest.addHeader("referer",
												"http://intranet.fsm.gov.mo");
										HttpResponse httpResponse = httpClient
												.execute(httpRequest);
										if (httpResponse.getStatusLine()
												.getStatusCode() == 200) {

											byte[] b = EntityUtils
													.toByteArray(httpResponse
															.getEntity());
											bitmap = BitmapFactory
													.decodeByteArray(b, 0,
															b.length);
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										httpClient.getConnectionManager().shutdown();
									}

									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							}
						};
						// the timer is released in onStop
						if (timer == null) {
							// A daemon timer, so its thread does not keep the process alive.
							timer = new Timer(true);
						}
						// First fetch after one second, then every three seconds.
						timer.schedule(task, 1000, 3000);
						videoStart.setVisibility(View.GONE);
						isTime = true;
					} else {
						// Stopping cancels only the task; the timer object stays for the next
						// start.
						if (task != null)
							task.cancel();
						isTime = false;
						videoStart.setVisibility(View.VISIBLE);
					}
				} else {
					if (playVideo.isPlaying()) {
						playVideo.onEndVideo();
						videoStart.setVisibility(View.VISIBLE);
					} else {
						videoStart.setVisibility(View.GONE);
						playVideo.onstartvideo();
					}
				}
			}
		});

		line1 = (LinearLayout) findViewById(R.id.line1);
		line1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1.getVisibility() == View.VISIBLE) {
					line1.setVisibility(View.GONE);
				}
			}
		});
		videoImg = (ImageView) findViewById(R.id.videoImg);

		initNameScrollView();
	}

	private void initNameScrollView() {
		// With an empty port list, no buttons are made and no port is selected, so setPortDesc
		// never runs.
		if (portList.size() > 0) {
			for (int i = 0; i < portList.size(); i++) {
				HashMap<String, String> map = portList.get(i);
				Button button = new Button(context);
				button.setBackgroundDrawable(null);
				// Each button is a third of the screen wide, so three names fit; its tag is the
				// index that nameListenr reads back.
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						MAX_WIDTH / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
				button.setPadding(0, 10, 0, 10);
				button.setLayoutParams(lp);
				button.setText(map.get("name"));
				button.setTextColor(getResources().getColor(R.color.portBtnU));
				button.setTag(i);
				button.setOnClickListener(nameListenr);
				((LinearLayout) nameScrollView.getChildAt(0)).addView(button);
			}

			// Selects the first port, which fills the texts and loads its cameras.
			nameChoise = 0;
			setPortDesc();
		}
	}

	View.OnClickListener nameListenr = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			nameChoise = (Integer) v.getTag();
			// The graph buttons are hidden for two ports matched by trimmed name.
			if (portList.get(nameChoise).get("name").trim().equals("澳门关闸")
					|| portList.get(nameChoise).get("name").trim()
							.equals("九洲港")) {
				graphLayout.setVisibility(View.GONE);
			} else {
				graphLayout.setVisibility(View.VISIBLE);
			}
			// Scrolls so the previous button sits at the left edge. For example, index 3 on a 720
			// px screen scrolls to 2*720/3 = 480; indexes 0 and 1 scroll to 0.
			nameScrollView
					.smoothScrollTo(
							(nameChoise - 1 <= 0 ? 0 : nameChoise - 1)
									* MAX_WIDTH / 3, 0);

			// Stops the previous port's video before the camera list is rebuilt.
			if (playVideo.isPlaying()) {
				playVideo.onEndVideo();
				videoStart.setVisibility(View.VISIBLE);
			}
			setPortDesc();
		}
	};

	private void setPortDesc() {
		// Reset so the next tap on the video box starts snapshot polling instead of stopping it.
		if (portList.get(nameChoise).get("portId").equals("2")) {
			isTime = false;
		}

		// Clears the color and underline on each name button, then marks the selected one. This
		// relies on the button order matching the portList indexes.
		for (int i = 0; i < ((LinearLayout) nameScrollView.getChildAt(0))
				.getChildCount(); i++) {
			((Button) ((LinearLayout) nameScrollView.getChildAt(0))
					.getChildAt(i))
					.setTextColor(getResources().getColor(R.color.portBtnU));
			((Button) ((LinearLayout) nameScrollView.getChildAt(0))
					.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
		}
		((Button) ((LinearLayout) nameScrollView.getChildAt(0))
				.getChildAt(nameChoise)).setTextColor(getResources().getColor(
				R.color.portBtnD));
		((Button) ((LinearLayout) nameScrollView.getChildAt(0))
				.getChildAt(nameChoise))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.port_h_s_bottom);

		textPhone.setText(portList.get(nameChoise).get("Tel"));
		textAddr.setText(portList.get(nameChoise).get("Address"));
		textTime.setText(portList.get(nameChoise).get("timeNote"));
		textViewTitle.setText(portList.get(nameChoise).get("name"));

		// The overlay image is chosen by trimmed port name; a name not in this chain keeps the
		// previous port's image.
		if (portList.get(nameChoise).get("name").trim().equals("拱北口岸")) {
			videoStart.setBackgroundResource(R.drawable.port_hongbei1);
		} else if (portList.get(nameChoise).get("name").trim().equals("九洲港")) {
			videoStart.setBackgroundResource(R.drawable.port_jiuzhou1);
		} else if (portList.get(nameChoise).get("name").trim().equals("横琴口岸")) {
			videoStart.setBackgroundResource(R.drawable.port_hengqin1);
		} else if (portList.get(nameChoise).get("name").trim().equals("湾仔口岸")) {
			videoStart.setBackgroundResource(R.drawable.port_wanzai1);
		} else if (portList.get(nameChoise).get("name").trim().equals("澳门关闸")) {
			videoStart.setBackgroundResource(R.drawable.aomen);
		}

		getPortVideo();
	}

	private void getPortVideo() {
		// The list and buttons are cleared together, so camera indexes restart at 0.
		portVideoList.clear();
		((LinearLayout) videoScrollView.getChildAt(0)).removeAllViews();

		if (portList.get(nameChoise).get("portId").equals("2")) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			// The snapshot base can be replaced through the system property zhhx.server.fsm; each
			// entry appends an image file name to it.
			map1.put("hdvideoUrl",
					System.getProperty("zhhx.server.fsm", "http://www.fsm.gov.mo/psp/pspmonitor/CamCapture/") + "image11.jpg");
			map1.put("videroadName", "离澳大堂");

			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("hdvideoUrl",
					System.getProperty("zhhx.server.fsm", "http://www.fsm.gov.mo/psp/pspmonitor/CamCapture/") + "image7.jpg");
			map2.put("videroadName", "入澳大堂");

			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("hdvideoUrl",
					System.getProperty("zhhx.server.fsm", "http://www.fsm.gov.mo/psp/pspmonitor/CamCapture/") + "image1.jpg");
			map3.put("videroadName", "离澳车道");

			HashMap<String, String> map4 = new HashMap<String, String>();
			map4.put("hdvideoUrl",
					System.getProperty("zhhx.server.fsm", "http://www.fsm.gov.mo/psp/pspmonitor/CamCapture/") + "image5.jpg");
			map4.put("videroadName", "入澳车道");

			// The order of adding fixes the button order and indexes 0 to 3.
			portVideoList.add(map1);
			portVideoList.add(map2);
			portVideoList.add(map3);
			portVideoList.add(map4);
		} else {
			// Other ports read camera rows for their portId; a null or empty cursor leaves the
			// list empty.
			PortVedioDB db = new PortVedioDB(context);
			Cursor cursor = db.selectPortVedio(portList.get(nameChoise).get(
					"portId")); // 查询结果集
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("hdvideoUrl",
							cursor.getString(cursor.getColumnIndex("hdvideoUrl")));
					map.put("videroadName", cursor.getString(cursor.getColumnIndex("videroadName")));
					map.put("iphonevideoUrl", cursor.getString(cursor.getColumnIndex("iphonevideoUrl")));
					map.put("portId", cursor.getString(cursor.getColumnIndex("portid")));
					map.put("videoId", cursor.getString(cursor.getColumnIndex("id")));
					portVideoList.add(map);
					cursor.moveToNext();
				}
			}
			Log.e("portVideoList", portVideoList + "");
			db.close(cursor);
		}

		// Adds one button per camera, a quarter of the screen wide and inserted at its index; the
		// first camera is then selected and shown.
		if (portVideoList.size() > 0) {
			for (int i = 0; i < portVideoList.size(); i++) {
				HashMap<String, String> map = portVideoList.get(i);
				Button button = new Button(context);
				button.setBackgroundDrawable(null);
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						MAX_WIDTH / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
				button.setPadding(0, 12, 0, 12);
				button.setLayoutParams(lp);
				button.setText(map.get("videroadName"));
				button.setTextColor(getResources().getColor(R.color.portBtnU));
				button.setTag(i);
				button.setOnClickListener(videoListener);
				((LinearLayout) videoScrollView.getChildAt(0)).addView(button,
						i);
			}

			videoChoise = 0;
			playVideo();
		} else if (timer != null) {
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
		}
	}

	View.OnClickListener videoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same scroll rule as the names at quarter width; for example, index 2 on a 720 px
			// screen scrolls to 1*720/4 = 180.
			videoChoise = (Integer) v.getTag();
			videoScrollView
					.smoothScrollTo(
							(videoChoise - 1 <= 0 ? 0 : videoChoise - 1)
									* MAX_WIDTH / 4, 0);

			try {
				// Snapshot entries have no videoId, so their name is reported instead. Any failure
				// while reporting is only logged, and playback still proceeds.
				if(portVideoList.get(videoChoise).get("videoId") == null){
					new WebCallBackUtil(context,"通关好行_边检通关视频",sysApplication.getUserBean().getMEMBER_NO(),portVideoList.get(videoChoise).get("videroadName"));
				}else{
					new WebCallBackUtil(context,"通关好行_边检通关视频",sysApplication.getUserBean().getMEMBER_NO(),portVideoList.get(videoChoise).get("videoId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			playVideo();
		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. message.what is
	 * not checked, and a null bitmap leaves the current image.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) // handle message
		{
			super.handleMessage(msg);

			if (bitmap != null)
				videoImg.setImageBitmap(bitmap);

		}
	};

	/**
	 * Highlights the selected camera button, then switches the media area to snapshot polling or
	 * to video for the current port.
	 */
	private void playVideo() {
		for (int i = 0; i < ((LinearLayout) videoScrollView.getChildAt(0))
				.getChildCount(); i++) {
			((Button) ((LinearLayout) videoScrollView.getChildAt(0))
					.getChildAt(i))
					.setTextColor(getResources().getColor(R.color.portBtnU));
			((Button) ((LinearLayout) videoScrollView.getChildAt(0))
					.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
		}
		((Button) ((LinearLayout) videoScrollView.getChildAt(0))
				.getChildAt(videoChoise)).setTextColor(getResources().getColor(
				R.color.portBtnD));
		((Button) ((LinearLayout) videoScrollView.getChildAt(0))
				.getChildAt(videoChoise))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.port_h_s_bottom);

		if (portList.get(nameChoise).get("portId").equals("2")) {
			videoImg.setVisibility(View.VISIBLE);
			if (playVideo.isPlaying())
				playVideo.onEndVideo();

			// Keeps or creates the timer and cancels the old task, so only the newly selected
			// camera is fetched.
			if (timer == null) {
				timer = new Timer(true);
			}
			if (task != null) {
				task.cancel();
				task = null;
			}

			task = new TimerTask() {
				@Override
				public void run() {
					if (timer != null) {

						DefaultHttpClient httpClient = new DefaultHttpClient();
						try {
							HttpGet httpRequest = new HttpGet(portVideoList.get(
									videoChoise).get("hdvideoUrl"));
							httpRequest.addHeader("referer",
									"http://intranet.fsm.gov.mo");
							HttpResponse httpResponse = httpClient
									.execute(httpRequest);
							if (httpResponse.getStatusLine().getStatusCode() == 200) {

								byte[] b = EntityUtils.toByteArray(httpResponse
										.getEntity());
								bitmap = BitmapFactory.decodeByteArray(b, 0,
										b.length);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							httpClient.getConnectionManager().shutdown();
						}

						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			};
			// Polling is scheduled only when the overlay is hidden, meaning the user already
			// started it. Otherwise this task is never scheduled, and a later tap creates its own.
			if (videoStart.getVisibility() == View.GONE) {
				isTime = true;
				timer.schedule(task, 1000, 3000);
			}
		} else {
			// Leaving snapshot mode stops polling and shows the VideoView.
			if (timer != null) {
				timer.cancel();
				timer = null;
				task.cancel();
				task = null;
			}
			videoView.setVisibility(View.VISIBLE);
			videoImg.setVisibility(View.GONE);
			videoView = (VideoView) findViewById(R.id.videoView);// 获取VideoView

			// A null or empty URL shows a toast and stops playback instead of loading.
			if (portVideoList.get(videoChoise).get("hdvideoUrl") != null
					&& !portVideoList.get(videoChoise).get("hdvideoUrl")
							.equals("")) {
				playVideo.onLoadVideo(portVideoList.get(videoChoise).get(
						"hdvideoUrl"));
				// If the view was already playing, it restarts on the new source with the overlay
				// hidden; otherwise the overlay stays until the box is tapped.
				if (videoView.isPlaying()) {
					videoStart.setVisibility(View.GONE);
					playVideo.onEndVideo();
					playVideo.onstartvideo();
				} else {
					videoStart.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.show(context, "视频暂停使用");
				playVideo.onEndVideo();
				videoStart.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Handles clicks on the menu items.
	 * 
	 * @param v
	 */
	public void menuClick(View v) {
		// Closes the menu before acting on any item.
		line1.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.linear_line:
			com.tordalix.ZHHX.utils.Utils.startActivity(context, PortLineActivity.class);
			break;
		case R.id.callPhone:
			com.tordalix.ZHHX.utils.Utils.callPhone(context, portList.get(nameChoise).get("Tel"));
			break;
		case R.id.toAddr:
			Bundle bundle = new Bundle();
			// Passes the whole selected port map as dataMap to the same activity that the route
			// item opens without extras.
			bundle.putSerializable("dataMap", portList.get(nameChoise));
			com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortLineActivity.class);
			break;
		}
	}

	public void graphClick(View v) {
		Bundle bundle = new Bundle();
		// Opens PortGraphActivity for the out or in direction, with the selected port's name and
		// its portId as PORT_NO; other view ids do nothing.
		switch (v.getId()) {
		case R.id.btn_out:
			Log.e("nameChoise", nameChoise + "");
			bundle.putString("type", "out");
			bundle.putString("name", portList.get(nameChoise).get("name"));
			bundle.putString("PORT_NO", portList.get(nameChoise).get("portId"));
			com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortGraphActivity.class);
			break;
		case R.id.btn_in:
			Log.e("nameChoise", nameChoise + "");
			bundle.putString("type", "in");
			bundle.putString("name", portList.get(nameChoise).get("name"));
			bundle.putString("PORT_NO", portList.get(nameChoise).get("portId"));
			com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortGraphActivity.class);
			break;
		}
	}
}
