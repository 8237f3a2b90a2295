/*
 * Runs one download per start on its own thread. It writes the response body to dir/filename in 8
 * KB chunks and broadcasts progress only when the whole percentage changes. The static stop flag
 * set through setStop is checked before each chunk, and a stop deletes the partial file. Every
 * ending, whether finished, stopped or failed, stops the service and clears the application's
 * downloading flag through send.
 */
package com.tordalix.ZHHX.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordalix.ZHHX.SysApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file (extras url, filename, dir) and reports on the broadcast
 * ZHHX_DOWNLOAD_APK with the extra status: the percentage, "下载完成,点击安装" or "取消下载".
 */
public class DownloadService extends Service {
	public static final String DOWNLOAD_ACTION = "ZHHX_DOWNLOAD_APK";
	private static volatile boolean stop;

	public static void setStop(boolean isStop) {
		stop = isStop;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		final File file = new File(intent.getStringExtra("dir"), intent.getStringExtra("filename"));
		// The flag is cleared before the thread starts, so a stop left from an earlier download
		// does not cancel this one.
		stop = false;
		new Thread() {
			@Override
			public void run() {
				download(url, file);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(String url, File file) {
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(file);
			} catch (Exception e) {
				in.close();
				conn.disconnect();
				// The stream and connection are closed here because the finally below is not
				// reached yet; the outer catch then deletes the file and reports the cancel.
				throw e;
			}
			byte[] buf = new byte[8192];
			int done = 0;
			int shown = -1;
			try {
				for (int n; (n = in.read(buf)) > 0; ) {
					if (stop) {
						out.close();
						file.delete();
						send("取消下载");
						stopSelf();
						return;
					}
					out.write(buf, 0, n);
					done += n;
					// The content length is -1 when unknown, which gives 0 every time, so only
					// "已下载0%" is sent. The long product keeps done*100 from overflowing an int
					// past about 21 MB. For example, 81920 of 1000000 bytes gives 8.
					int percent = total > 0 ? (int) (done * 100L / total) : 0;
					if (percent != shown) {
						shown = percent;
						send("已下载" + percent + "%");
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			((SysApplication) getApplication()).setDownFinish(true);
			send("下载完成,点击安装");
		} catch (Exception e) {
			file.delete();
			send("取消下载");
		}
		stopSelf();
	}

	private void send(String status) {
		if (!status.startsWith("已下载")) {
			((SysApplication) getApplication()).setDown(false);
		}
		sendBroadcast(new Intent(DOWNLOAD_ACTION).putExtra("status", status).setPackage(getPackageName()));
	}
}
