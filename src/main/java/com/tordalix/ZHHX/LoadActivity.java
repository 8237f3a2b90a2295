/*
 * Runs the app's startup sequence: it records screen metrics, stops if there is no network,
 * restores the saved login, clears the download directory, and then runs MyAsync once to prepare
 * the local databases. MyAsync shows progress dialog 2. It unpacks gps.db only if it is missing,
 * re-copies my_db.db on every launch, and downloads config.db when the file is absent or the
 * server asks for a refresh. A result of "1" opens MainActivity; any other result shows a dialog
 * that ends the process. When GPS is off, the task starts from the dialog's second button or from
 * onActivityResult once the location settings screen returns.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tordalix.ZHHX.amember.MemberDb;
import com.tordalix.ZHHX.db.ConfigTb;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.AssetsDatabaseManager;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.kobjects.base64.Base64;
import org.xmlpull.v1.XmlPullParserException;

public class LoadActivity extends Activity {
	SysApplication sysApplication;
	Context context;
	public int MAX_WIDTH;
	private int MAX_HEIGHT;
	private MyAsync myAsync;
	SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy年MM月dd日   HH:mm:ss     ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		sysApplication = (SysApplication) getApplication();
		context = this;
		// Screen size is copied into static fields on AirUtils so other code can read it without
		// an Activity.
		MAX_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		MAX_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		AirUtils.MAX_HEIGHT = MAX_HEIGHT;
		AirUtils.MAX_WIDTH = MAX_WIDTH;
		Utils.getFileDir();
		// 初始化DatabaseManager
		AssetsDatabaseManager.initManager(context);
		// 检查SDK版本
		String androidVersion = android.os.Build.VERSION.RELEASE; // 得到系统版本信息
		// The SDK level is compared against Android 3.0, and the result
		// picks between execute and executeOnExecutor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sysApplication.setAndroid3(false);
		} else {
			sysApplication.setAndroid3(true);
		}
		// 判断手机是否能上网
		if (!Utils.has3GOrWifi(context)) {
			AirUtils.showBuilder(context,
							"网络出现异常，请检查您手机是否开启网络",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 结束程序
									finish();
									System.exit(0);
								}
							}, null);
		} else {
			getVersionName();
			// 获取用户登录信息
			checkLoginStatus();
			sysApplication.setStatusBarHeight(Utils
					.getStatusBarHeight(context));
			// Any earlier task is cancelled before a new one is created, so at most one MyAsync is
			// held in the field.
			if (myAsync != null) {
				myAsync.cancel(true);
			}
			// 采用执行6个线程的线程池
			sysApplication.setLIMITED_TASK_EXECUTOR(Executors.newFixedThreadPool(6));
			myAsync = new MyAsync();
			File file = new File(Utils.getDownloadDir());// 下载更新目录
			// The download directory is deleted recursively, including the directory itself.
			delFiles(file);
			// 判断GPS是否打开
			if (!hasGPS()) {
				AirUtils.showBuilder(context,
								"为了更快更精确地检测您的位置，是否前往设置打开gps",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AirUtils.alertDialog.cancel();
										// Request code 1 brings control back to onActivityResult,
										// which starts the task when the user returns from
										// settings.
										startActivityForResult(new Intent(
														"android.settings.LOCATION_SOURCE_SETTINGS"),
												1);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AirUtils.alertDialog.cancel();
										if (sysApplication.isAndroid3()) {
											myAsync.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),new String[] {""});
										} else {
											myAsync.execute(new String[] { "" });
										}
									}
								});
			} else {
				if (sysApplication.isAndroid3()) {
					myAsync.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),new String[] { "" });
				} else {
					myAsync.execute(new String[] { "" });
				}
			}
		}
	}

	// 获取用户登录信息
	private void checkLoginStatus() {
		// Any failure while reading preferences or loading the member record leaves the app logged
		// out instead of half logged in.
		try {

			SharedPreferences sp = getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
			sysApplication.setLogin(sp.getBoolean("loginStatus", false));
			Log.e("login",sp.getBoolean("loginStatus", false)+sp.getString("loginPhone", ""));
			if (sp.getBoolean("loginStatus", false)) {
				MemberDb memberTb = new MemberDb(context);
				// The member is looked up by the stored loginPhone value; this happens only when
				// loginStatus is true.
				sysApplication.setUserBean(memberTb.setUserByNo(sp.getString("loginPhone","")));
			}
		} catch (Exception e) {
			sysApplication.setLogin(false);
		}
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has children; a
	 * missing path is ignored.
	 */
	private void delFiles(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (int i = 0; i < children.length; i++) {
					delFiles(children[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * Runs once per instance: dialog 2 is shown before the work, the database preparation runs off
	 * the main thread, and the result decides whether to navigate or quit.
	 */
	public class MyAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			showDialog(2);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(2);
			// "1" means config.db is ready. For example, if the download wrote 0 bytes,
			// doInBackground returns "0" and the exit dialog appears instead.
			if (result.trim().equals("1")) {
				// Reporting the launch is wrapped so that an exception from it is only logged and
				// cannot stop the move to MainActivity.
				try {
					new WebCallBackUtil(context, "启动APP", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Utils.startActivity(context, MainActivity.class);
				finish();
			} else {
				AirUtils.showBuilder(context,
								"服务器连接异常，请稍后再试",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
										System.exit(0);
									}
								}, null);
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			boolean isDB = true;
			String strResult = "1";
			String version = "0";

			/**
			 * 复制gps.db 文件
			 */
			String dir_str = getDatabasePath("gps.db").getParent();
			File temp_dir = new File(dir_str);
			if (!temp_dir.exists()) {
				temp_dir.mkdirs();
			}
			// gps.db is copied only when it is missing. It is written to a .tmp file and renamed
			// afterwards, so a copy that fails partway never appears under the final name.
			File gps_db = new File(dir_str + "/gps.db");
			File gps_tmp = new File(dir_str + "/gps.db.tmp");
			if (!gps_db.exists()) {
				try {
					gps_tmp.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				ZipInputStream gps_InputStream = null;
				FileOutputStream gps_fos = null;
				try {
					gps_InputStream = new ZipInputStream(
							getResources().openRawResource(R.raw.gps));
					// Only the first entry of the zipped raw resource is extracted; a resource
					// with no entries leaves gps.db uncopied.
					ZipEntry ze = gps_InputStream.getNextEntry();
					if (ze != null) {
						gps_fos = new FileOutputStream(gps_tmp);
						int count = 0;
						byte[] buffer = new byte[1024];
						while ((count = gps_InputStream.read(buffer)) != -1) {
							gps_fos.write(buffer, 0, count);
						}
						gps_fos.flush();
						// These streams are closed explicitly before the rename; the closeQuietly
						// calls in finally cover the paths where an exception skips this.
						gps_InputStream.close();
						gps_fos.close();
						gps_tmp.renameTo(gps_db);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(gps_InputStream);
					closeQuietly(gps_fos);
				}
			}

			/**
			 * 复制my_db.db 文件
			 */
			File my_db = new File(dir_str + "/my_db.db");
			// 先删除已存在的数据库再重新复制
			if (my_db.exists()) {
				delFiles(my_db);
			}
			if (!my_db.exists()) {
				try {
					my_db.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				ZipInputStream my_InputStream = null;
				FileOutputStream my_fos = null;
				boolean copied = false;
				try {
					my_InputStream = new ZipInputStream(
							getResources().openRawResource(R.raw.my_db));
					ZipEntry ze = my_InputStream.getNextEntry();
					if (ze != null) {
						my_fos = new FileOutputStream(my_db);
						int count = 0;
						byte[] buffer = new byte[1024];
						while ((count = my_InputStream.read(buffer)) != -1) {
							my_fos.write(buffer, 0, count);
						}
						my_fos.flush();
						my_InputStream.close();
						my_fos.close();
						copied = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(my_InputStream);
					closeQuietly(my_fos);
					// If extraction did not finish, the empty or partial file is removed so the
					// next launch tries again.
					if (!copied) {
						my_db.delete();
					}
				}
			}

			/**
			 * 下载config.db文件
			 */
			String configDbDir = dir_str;
			String filename = "config.db";
			File dir = new File(configDbDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File userDbFile = new File(configDbDir + File.separator + filename);
			if (userDbFile.exists()) {
				// An empty version id is sent when the config table has no rows.
				String versionId = "";
				try {
					ConfigTb configTb = new ConfigTb(context);
					Cursor cursor = configTb.queryConfigTb();
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						versionId = cursor.getString(cursor.getColumnIndex("version_id"));
					}
					configTb.close(cursor);
					HashMap<String, String> wsParams = new HashMap<String, String>();
					wsParams.put("VersionId", versionId);
					strResult = WebServiceUtil.webServiceRequestTemplate(context, "ConfigVersionCheck", wsParams,"获取db文件");

				} catch (Exception e) {
				}
				// strResult starts as "1". If the version check throws before it assigns a value,
				// the download still happens. If the server returns something other than "1", the
				// existing config.db is kept and isDB stays true.
				if (strResult.trim().equals("1")) {
					isDB = downloadConfigDb(version,configDbDir + File.separator + filename);
				}
			} else {
				isDB = downloadConfigDb(version,configDbDir + File.separator + filename);
			}
			return isDB ? "1" : "0";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An AsyncTask can run only once; executing it again throws, so the task starts here only
		// if the GPS dialog's other button has not already started it.
		if (myAsync.getStatus() == AsyncTask.Status.PENDING) {
			if (sysApplication.isAndroid3()) {
				myAsync.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),new String[] { "" });
			} else {
				myAsync.execute(new String[] { "" });
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network location does not count.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取版本名称
	 */
	private void getVersionName() {
		// Stays "1.0" if the package lookup fails.
		String version = "1.0";
		try {
			version = this.getPackageManager().getPackageInfo(
					context.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		sysApplication.setVersionName(version);
	}

	/**
	 * 下载数据库文件
	 */
	public boolean downloadConfigDb(String versionNo, String configDbFilePath) {
		boolean isDB = false;
		byte[] b;
		try {
			HashMap<String, String> wsParams = new HashMap<String, String>();
			String strResult = WebServiceUtil.webServiceRequestTemplate(
					context, "GetSpeedRescueData", wsParams, "获取db文件");
			// An empty reply, the text "null" or a reply starting with "anyType" counts as no
			// data: the old file is deleted and false is returned.
			if (strResult == null || strResult.trim().equals("")
					|| strResult.trim().toLowerCase().equals("null")
					|| strResult.trim().indexOf("anyType") == 0) {
				File userDbFile = new File(configDbFilePath);
				userDbFile.delete();
				isDB = false;
			} else {
				File userDbFile = new File(configDbFilePath);
				userDbFile.delete();
				b = Base64.decode(strResult);
				File written = getFileFromBytes(b, configDbFilePath);
				// Success requires that the file size equal the decoded length. For example, 4096
				// decoded bytes and a 4096-byte file give true; a failed write leaves a shorter
				// file and gives false.
				isDB = written.length() == b.length;
			}
		} catch (IOException e) {
			e.printStackTrace();
			isDB = false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			isDB = false;
		}
		return isDB;
	}

	/**
	 * Write errors are only logged, and the File is returned anyway, so callers must check the
	 * written length themselves.
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		File file = null;
		BufferedOutputStream stream = null;
		try {
			file = new File(outputFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			/**
			 * 写入到文件
			 */
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Accepts null so the finally blocks can close streams that were never opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Activity销毁时，取消后台任务
	 */
	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the background thread, and it stops onPostExecute from
		// running after the activity is gone.
		if (myAsync != null) {
			myAsync.cancel(true);
		}
		super.onDestroy();
	};

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Both buttons of this dialog end the process.
		case 1:
			dialog = AirUtils.showBuilder(context,
					"服务器连接异常，请稍后再试",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 结束程序
							finish();
							System.exit(0);
						}
					}, "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 结束程序
							finish();
							System.exit(0);
						}
					}, "取消");

			break;
		// The spinner that MyAsync shows in onPreExecute and removes in onPostExecute;
		// removeDialog discards it, so it is built fresh if shown again.
		case 2:
			ProgressDialog pro = new ProgressDialog(context);
			pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pro.setIndeterminate(false);
			pro.setCancelable(true);
			pro.setMessage("正在获取系统资源，请稍后片刻！");
			pro.show();
			dialog = pro;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
