/*
 * Runs as a background service that loads the bus stations stored with status "1" in BusRemindDb
 * and follows the user's position through AMap "lbs" updates. When the user comes within 1000 m of
 * the first pending station, it marks that station "0" and plays the default alarm ringtone in a
 * loop. A Timer stops the alarm after two minutes, and the station is broadcast to the activity
 * currently on screen. Each onStartCommand rebuilds the pending list from the database and turns
 * location updates on or off to match. The application-wide flag records whether reminders are
 * active.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.SysApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RemindLocationService extends Service implements
		AMapLocationListener {
	private Context context;
	private LocationManagerProxy mLocationManager = null;
	private List<BusStationsBean> stationList;
	private SysApplication sysApplication;
	private Intent remindIntent = null;
	private MediaPlayer mMediaPlayer = null;
	long[] pattern = { 800, 150, 400, 130 };
	Vibrator vibrator = null;
	Uri alert;
	Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		mMediaPlayer = new MediaPlayer();
		alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);

		// The vibrator lookup shares this try block, so it stays null if setDataSource throws.
		try {
			mMediaPlayer.setDataSource(context, alert);
			vibrator = (Vibrator) context
					.getSystemService(Service.VIBRATOR_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Looping keeps the alarm sounding until MyTask, a later start or onDestroy stops it.
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		mMediaPlayer.setLooping(true);

		mLocationManager = LocationManagerProxy.getInstance(this);

		stationList = new ArrayList<BusStationsBean>();
		sysApplication = (SysApplication) getApplication();
		remindIntent = new Intent();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start re-reads the whole table, so callers restart the service after changing
		// reminders.
		BusRemindDb db = new BusRemindDb(context);
		stationList.clear();

		// Starting the service again also silences an alarm that is already ringing.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}

		for (BusStationsBean bean : db.select()) {
			if (bean.getStatus().equals("1")) {
				stationList.add(bean);
			}
		}
		db.close();

		if (stationList.size() > 0) {
			// The proxy is fetched again because deactivate destroys it and sets the field to
			// null.
			mLocationManager = LocationManagerProxy.getInstance(this);
			// If the provider is disabled, no updates are requested and the running flag is left
			// as it was.
			if (mLocationManager.isProviderEnabled("lbs")) {
				// The 2000 ms interval with a minimum distance of 0 delivers a fix every two
				// seconds even when the user is standing still.
				mLocationManager.requestLocationUpdates("lbs", 2000, 0, this);
				sysApplication.setRemindServiceIsRun(true);
			}
		} else {
			deactivate();
			sysApplication.setRemindServiceIsRun(false);

		}

		// START_NOT_STICKY means the system does not recreate the service after killing it, and
		// reminders resume only on an explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		if (location != null && stationList.size() > 0) {
			// only the first pending station is checked
			Iterator<BusStationsBean> iterator = stationList.iterator();
			if (iterator.hasNext()) {
				BusStationsBean bean = iterator.next();
				LatLng stationLatLngpoint = new LatLng(
						Double.parseDouble(bean.getLATY()),
						Double.parseDouble(bean.getLNGX()));
				LatLng personLatLngPoint = new LatLng(location.getLatitude(),
						location.getLongitude());
				float distance = AMapUtils.calculateLineDistance(
						stationLatLngpoint, personLatLngPoint);

				// For example, a fix 800 m from the station triggers the alarm, while 1200 m waits
				// for a later fix. After removal, the next fix checks the following station in
				// list order.
				if (distance <= 1000) {
					// Writing status "0" back means the next onStartCommand no longer loads this
					// station.
					bean.setStatus("0");
					BusRemindDb db = new BusRemindDb(context);
					db.install(bean);
					db.close();
					stationList.remove(bean);

					try {
						// The earlier timer is cancelled first, so its pending task cannot cut the
						// new alarm short.
						if (timer != null) {
							timer.cancel();
						}
						if (mMediaPlayer.isPlaying()) {
							mMediaPlayer.stop();
						}
						// A stopped MediaPlayer must be prepared again before start, so prepare
						// runs on every alarm.
						mMediaPlayer.prepare();
						mMediaPlayer.start();

						// stop the alarm after two minutes
						timer = new Timer();
						timer.schedule(new MyTask(), 1000 * 60 * 2);

						// If prepare or start throws, the catch also skips this broadcast.
						sendRemindBroadcast(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

	/**
	 * Runs on the Timer's own thread, stops playback and cancels that timer so its thread ends.
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			mMediaPlayer.stop();
			timer.cancel();
		}

	}

	private void sendRemindBroadcast(BusStationsBean bean) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		// Using the current activity's local class name as the action means only receivers
		// registered for that action get the station, under the key "bean".
		remindIntent.setAction(ScreenManager.getScreenManager()
				.currentActivity().getLocalClassName());
		remindIntent.putExtras(bundle);
		sendBroadcast(remindIntent);
	}

	@Override
	public void onDestroy() {
		sysApplication.setRemindServiceIsRun(false);
		deactivate();
		// The timer is cancelled before release, so a pending MyTask does not call stop on a
		// released player.
		if (timer != null) {
			timer.cancel();
		}
		mMediaPlayer.release();
		super.onDestroy();

	}

	/**
	 * Removes the listener and destroys the proxy. Nulling the field turns any later call into a
	 * no-op.
	 */
	public void deactivate() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			mLocationManager.destory();
		}
		mLocationManager = null;
	}

}
