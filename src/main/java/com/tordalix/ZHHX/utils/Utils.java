/*
 * Static helpers for request signing, coordinate conversion, storage paths, bitmap decoding,
 * Activity launching with a fade transition, device and network checks, and parsing of SOAP and
 * XML replies. getPublicMap and getHeadXml each stamp the current time and pass that same stamp to
 * getPubAuth, which hashes it through SHA1 and toHexString. The directory getters chain getSDPath
 * to getFileDir and then to each subfolder, creating folders on demand, and the size and delete
 * methods walk the same tree. getRealGpsData corrects a point with an offset looked up through
 * GpsDs, while ToWGS84 and ToMercator convert between Web Mercator metres and degrees.
 * StatusBarHeight is static state written by getStatusBarHeight.
 */
package com.tordalix.ZHHX.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.amap.api.maps.model.LatLng;
import com.talvirio.android.yuexingzhe2.util.UtilPreference;
import com.zenrivia.zhuhaihaoxing.ZhuhaihaoxingMainActivity;
import com.tordalix.ZHHX.PortNavigation.db.PortMsgDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.db.GpsDs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.ksoap2.serialization.SoapObject;

public class Utils {

	public final static int DEFULT_LENGTH = 256;
    
	public final static String Verifycode = "123456";
    
	public static final String OFFLINECITY="珠海";
    
    /**
     * Holds the last value computed by getStatusBarHeight and stays 0 until that method runs.
     */
    public static Integer StatusBarHeight=0;
    
    public static final float[] MAP_FLOAT = { 16.0F, 15.5F, 15.0F, 14.5F, 14.0F };

	public final static  String PosNO = "000000000888"; 
    
    /**
     * minLatLng is below maxLatLng in both latitude and longitude, so together the two form the
     * corners of a bounding rectangle.
     */
    public final static LatLng minLatLng = new LatLng(21.876615,113.124847);
	public final static LatLng maxLatLng = new LatLng(22.401506,113.610649);
	
	/**
	 * 返回HashMap<String,String>
	 * 返回参数实例:
	 * opCode 非空
	 * opPass 非空
	 * signature 非空(摘要信息)   tip:签名规则:signature=opCode+opPass+timeStamp+opKey再MD5并转大写
	 * timeStamp非空
	 * @param context
	 * @return
	 */
	public static HashMap<String, String> getPublicMap(SysApplication context) {
		HashMap<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// One timestamp d feeds both the signature and the timeStamp entry, so the two always
		// agree; formatting the date twice could cross a second boundary and make them differ.
		String d = sdf.format(new Date());
		map.put("opCode", context.getOP_CODE());
		map.put("opPass", context.getOP_PSW());
		map.put("signature", getPubAuth(context, d));
		map.put("timeStamp", d);

		return map;
	}
	
	/**
	 * 墨卡托坐标转WGS84经纬度，已是经纬度或超出范围时原样返回
	 * */
	public static LatLng ToWGS84(double x,double y)
    {  
        // LatLng takes latitude first, so y becomes latitude and x longitude. This point is
        // returned as is when the input already looks like degrees (|x|<180 and |y|<90) or lies
        // beyond the Mercator extent of about 20037508.34 metres.
        LatLng point=new LatLng(y,x);  
       if(Math.abs(x)<180&&Math.abs(y)<90)  
       point=point;  
       else if(Math.abs(x)>20037508.3427892||Math.abs(y)>20037508.3427892)  
           point=point;    
       else  
       {  
           // Inverse spherical Mercator on the WGS84 equatorial radius 6378137: 57.2957... is
           // 180/π and 1.5707... is π/2. The floor step then wraps longitude into [-180, 180); for
           // x = 20037508.34 the raw value is about 180.0, which wraps to -180.
           double mx = x / 6378137.0 * 57.29577951308232;  
           double my = (1.5707963267948966 - 2.0 * Math.atan(Math.exp(-1.0 * y / 6378137.0))) * 57.29577951308232;  
           mx = mx - 360.0 * Math.floor((180.0 + mx) / 360.0);  
           point=new LatLng(my, mx);  
       }  
       return point;
    }
	
	/**
	 * WGS84经纬度转墨卡托坐标，超出范围时原样返回
	 */
    public static double[] ToMercator(double x,double y)
    {       
        // Inputs outside degree ranges are treated as already projected and come back unchanged in
        // the same array.
        double[] xy={x,y};
        if(Math.abs(x)>180||Math.abs(y)>90)
            return xy;
        // 0.01745... is π/180, and 3189068.5 is half the radius, giving R·ln(tan(π/4+φ/2)) in its
        // log form. Example: x = 180 gives mx ≈ 20037508.34, and y = 0 gives my = 0 because ln(1)
        // = 0.
        double sy = y * 0.017453292519943295;
        double mx = 6378137.0 * (x * 0.017453292519943295);
        double my = 3189068.5 * Math.log((1 + Math.sin(sy)) / (1 - Math.sin(sy)));
        xy[0] = mx;
        xy[1] = my;
        return xy;
    }
	
	/**
	 * 获得安全验证信息
	 * @param context
	 * @param time
	 * @return
	 */
	public static String getPubAuth(SysApplication context,String time){//yyyyMMddHHmmss
		// Concatenation order is code, password, timestamp, key; the same four values in another
		// order give a different digest.
		String  temp = context.getOP_CODE()+context.getOP_PSW()+time+context.getOP_KEY();
		// Despite the method name, the algorithm used is the one passed in, here MD5, so the
		// result is 32 hex digits, uppercased on the next line.
		String signature = SHA1(temp,"MD5");
		 signature  =  signature.toUpperCase();
		 return signature;
	}
	
	/**
	 * 判断是否存在sd卡
	 * */
	public static boolean isHasSdcard() {
		// Only the MOUNTED state counts; read-only or shared storage yields false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * 获取文件目录
	 * */
	public static String getFileDir() {
		// Built on getSDPath, so it depends on external storage being mounted; the folder is
		// created on the first call and reused afterwards.
		File filesdir = new File(getSDPath() + "/zhhx");
		if (!filesdir.exists()) {
			filesdir.mkdirs();
		}
		return filesdir.toString();
	}
	
	public static String getPicDir() {
		// Nested under getFileDir, so one call creates both zhhx and zhhx/pic when they are
		// missing.
		File filesdir = new File(getFileDir() + "/pic");
		if (!filesdir.exists()) {
			filesdir.mkdirs();
		}
		return filesdir.toString();
	}
	
	public static Bitmap getImage(String imagePath){
	    Bitmap bitmap=null;
	    		
	    // Target height in pixels; the sample size is outHeight divided by this value, rounded to
	    // the nearest integer.
	    int heigh = 800;
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	
	    // This first pass reads only the dimensions, so decodeFile returns null here, and bitmap
	    // stays null unless the full decode below succeeds.
	    opt.inJustDecodeBounds = true;
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    int option=0;
	        bitmap=BitmapFactory.decodeFile(imagePath,opt);
		    // Example: outHeight 2000 gives 2 with remainder 400, and 400/800 = 0.5 rounds up to
		    // 3. outHeight 300 gives 0 with ratio 0.375, then clamps to 1.
		    option=opt.outHeight/heigh;
		    int other=opt.outHeight%heigh;
			float dio=(float)other/heigh;
			if(dio>=0.5)
			{
				option+=1;
			}
	        if(option<=0)
	        	option=1;
	    boolean isBreak=true;
	    // 内存不足时增大采样率重试
	   while(isBreak)
	   {
	    	try{
	            opt.inSampleSize=option;
	            opt.inJustDecodeBounds = false;
	            System.gc();
	            // Each attempt reopens the file because the stream from the previous attempt has
	            // already been closed in its finally block.
	            FileInputStream fis = new FileInputStream(new File(imagePath));
	            try {
	                bitmap = BitmapFactory.decodeStream(fis,null,opt);
	            } finally {
	                try {
	                    fis.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            isBreak=false;
	       }
	        catch (FileNotFoundException e) {
	            e.printStackTrace();
	            // A missing file ends the loop and the method returns null.
	            isBreak=false;
            }catch (OutOfMemoryError e){
	                e.printStackTrace();
	                isBreak=true;
	                // Only OutOfMemoryError retries, each time with a sample size one larger, so
	                // the loop ends on success or on a missing file.
	                option++;
	            }
	    	 
	   }
	
	    return bitmap;
	   
	 }
	
	/**
	 * Writes bfile to filePath/fileName, creating the directory first and overwriting any existing
	 * file. Failures are printed, not thrown, so callers cannot tell whether the write happened.
	 */
	public static void getFile(byte[] bfile, String filePath,String fileName) {
	        BufferedOutputStream bos = null;
	        FileOutputStream fos = null;
	        File file = null;
	        try {
	            File dir = new File(filePath);
	            if(!dir.exists()){//判断文件目录是否存在
	                dir.mkdirs();
	            }
	            file = new File(filePath+"/"+fileName);
	            fos = new FileOutputStream(file);
	            bos = new BufferedOutputStream(fos);
	            bos.write(bfile);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // The buffered stream is closed first so its buffer is flushed into fos before fos
	            // is closed.
	            if (bos != null) {
	                try {
	                    bos.close();
	                } catch (IOException e1) {
	                    e1.printStackTrace();
	                }
	            }
	            if (fos != null) {
	                try {
	                    fos.close();
	                } catch (IOException e1) {
	                    e1.printStackTrace();
	                }
	            }
	        }
	    }

	
	 public static double getRamSize() {
		// Size in megabytes of everything under the app folder, computed by getDirSize.
		File filesdir = new File(getFileDir());
		return getDirSize(filesdir);

	}

	/**
	 * Recurses into directories and sums file lengths converted to megabytes; a missing path, or a
	 * directory whose listFiles returns null, counts as 0. Example: two files of 524288 bytes each
	 * total 1.0.
	 */
	public static double getDirSize(File file) {
		//判断文件是否存在
		double total = 0;
		if (file.exists()) {
			//如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children!=null) {
					for (File child : children)
					total += getDirSize(child);

				}
			} else {
			//如果是文件则直接返回其大小,以“兆”为单位
			total = (double) file.length() / 1024 / 1024;

			}
		}
		return total;    
	}
	/**
	 * 
	 * 获得下载目录
	 * */
	public static String getDownloadDir() {
		File filesdir = new File(getFileDir() + "/download/");
		if (!filesdir.exists()) {
			filesdir.mkdirs();
		}
		return filesdir.toString();
	}


	public static boolean deleteDownload() {
		// Returns true whenever storage is mounted, whatever deleteDir reports, so true does not
		// confirm that the folder is gone.
		boolean isSuccess=false;
		if(Utils.isHasSdcard()){
			File file = new File(Utils.getFileDir()+ "/download/");
			deleteDir(file);
			isSuccess=true;
		}
		return isSuccess;
	} 
	public static boolean deleteRam() {
		boolean isSuccess=false;
		if(Utils.isHasSdcard()){
			// Removes the whole zhhx folder, including the download, pic and offlinemap folders
			// inside it.
			File file = new File(Utils.getSDPath()+ "/zhhx");
			deleteDir(file);
			isSuccess=true;
		}
		return isSuccess;
	}
	 
	public static boolean deleteMap() {
		boolean isSuccess=false;
		if(Utils.isHasSdcard()){
			// Same pattern as deleteDownload, applied to the offline map folder.
			File file = new File(Utils.getFileDir()  + "/offlinemap/");
			deleteDir(file);
			isSuccess=true;
		}
		return isSuccess;
	}

/**
离线地图目录
 */
	public static String getOfflineMapDir() {
		File filesdir = new File(getFileDir() + "/offlinemap/");
		if (!filesdir.exists()) {
			filesdir.mkdirs();
		}
		// Unlike the other directory getters, the returned path ends with a slash.
		return filesdir.toString()+"/";
}
	
	public static boolean hasOfflineCity(){
		boolean is=false;
		// Counts as present only when a VMAP2 folder exists under the offline map folder and is
		// non-empty.
		File filesdir = new File(getOfflineMapDir()+"/VMAP2");
		if (filesdir.exists()) {
			if(filesdir.listFiles().length!=0){
				is=true;
			}
		}else{
			is=false;
		}
		return is;
	}

	private static boolean deleteDir(File dir) {
		// Deletes depth first because a directory can only be removed once it is empty. The first
		// child that fails stops the walk and returns false, leaving the remaining entries in
		// place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 获取sd卡的路径
	 * */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Returns null when storage is not mounted.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		if(sdCardExist){
			return sdDir.toString();
		}else{
			return null;
		}
		
	}

	/**
	 * Convert byte[] to hex string.
	 * 
	 * @param data
	 *            byte[] data
	 * @return hex string
	 */
	public static String toHexString(byte[] data) {
		// Two lowercase hex digits per byte, so a 16-byte MD5 digest becomes 32 characters.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			String hex = toHexString(data[i]);
			buffer.append(hex);
		}
		return buffer.toString();
	}

	/**
	 * Returns hex String representation of byte b
	 * 
	 * @param b
	 *            byte
	 * @return hex string
	 */
	public static String toHexString(byte b) {
		// b is widened to a sign-extended int before the shift, and the 0xF mask drops the
		// extended bits. Example: (byte)0xA5 is -91; shifting and masking gives 10 and 5, so the
		// result is "a5".
		char[] array = { Character.forDigit((b >>> 4) & 0xF, 16),
				Character.forDigit((b & 0xF), 16) };
		return new String(array);
	}

	/**
	 * 按指定算法计算摘要，返回十六进制字符串
	 * 
	 * @param inStr
	 * @param type 摘要算法名
	 * @return
	 */
	public static String SHA1(String inStr, String type) {
		MessageDigest md = null;
		String outStr = "";
		try {
			// An unknown algorithm name throws here, and the method returns an empty string
			// instead of propagating the exception.
			md = MessageDigest.getInstance(type);

			// getBytes uses the platform default charset, so non-ASCII input is hashed according
			// to that charset.
			md.update(inStr.getBytes());

			byte[] digest = md.digest();

			outStr = toHexString(digest);

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		}

		return outStr;
	}
	
	
	/**
	 * Activity跳转，结束后有返回值
	 * 
	 * @param to_activity
	 *            传递对象
	 * @param to_activity_class
	 *            目标Activity对象
	 * @param requestCode
	 *            请求码号
	 */
	public static void startResultActivity(Context context,
			Bundle to_activity, Class<?> to_activity_class, int requestCode) {
		// context must be an Activity, because it is cast for startActivityForResult and the
		// transition. The request code is also copied into the extra named resultCode for the
		// target to read.
		Intent intent = new Intent(context, to_activity_class);
		intent.putExtra("resultCode",requestCode);
		if (to_activity != null) {
			intent.putExtras(to_activity);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.fade,
				R.anim.hold);
	}

	/**
	 * Activity跳转
	 * 
	 * @param to_activity
	 *            传递对象
	 * @param to_activity_class
	 *            目标Activity对象
	 */
	public static void startActivity(Context context, Bundle to_activity,
			Class<?> to_activity_class) {
		Intent intent = new Intent(context, to_activity_class);
		// The transition call after startActivity casts context, so context must be an Activity
		// even though NEW_TASK is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (to_activity != null) {
			intent.putExtras(to_activity);
		}
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade,
				R.anim.hold);
	}

	/**
	 * Activity跳转
	 * 
	 * @param to_activity_class
	 *            目标Activity对象
	 */
	public static void startActivity(Context context,
			Class<?> to_activity_class) {
		Intent intent = new Intent(context, to_activity_class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade,
				R.anim.hold);
	}

	/**
	 * Activity跳转(到高速模块)
	 * 
	 * @param to_activity
	 *            传递参数
	 */
	public static void startActivity(Context context, Bundle to_activity,
			String packageName, String className) {

		// context must be an Activity whose Application is a SysApplication. The three listed
		// class names receive the operator credentials, project code and stored phone number as
		// extras before the Bundle is merged.
		SysApplication sysApplication = (SysApplication) ((Activity) context)
				.getApplication();
		Intent intent = new Intent();
		intent.setClassName(context, className);
		if(className.equals("com.talvirio.android.hightway.activity.ActivityHome")||className.equals("com.talvirio.android.hightway.activity.HightwayActivity")||className.equals("com.talvirio.android.hightway.activity.ActivityRoadInfoDetail")){

			intent.putExtra("opCode", sysApplication.getOP_CODE());
			intent.putExtra("opPass", sysApplication.getOP_PSW());
			intent.putExtra("opKey", sysApplication.getOP_KEY());
			intent.putExtra("projectCode", sysApplication.getOP_projectCode());
			intent.putExtra("phonenumber", UtilPreference.getStringValue(context, "PHONE_NUMBER"));

		}else if(className.equals("com.zenrivia.zhuhaihaoxing.ZhuhaihaoxingMainActivity")){//交由startZHJJFunction启动
			String  hangstra=null;
			String owner_engine=sysApplication.getUserBean().getOWNER_ENGINE();
			if(owner_engine!=null&&owner_engine.length()>4){
				hangstra=owner_engine.substring(owner_engine.length()-4, owner_engine.length());
			}
			
			// This class name is handed to startZHJJFunction and the method returns, so
			// to_activity and the transition are not applied.
			startZHJJFunction(context,sysApplication);
			return;
		}
		
		if (to_activity != null) {
			intent.putExtras(to_activity);
		}
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade,
				R.anim.hold);
	}

	/**
	 * 创建个下拉列表
	 * */
	public static Spinner createSpinner(Context context, Spinner spinner,
			String[] arrStr) {

		// A null or empty item array leaves the spinner untouched and returns it as passed.
		if (arrStr == null || arrStr.length == 0)
			return spinner;

		ArrayAdapter<String> aapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, arrStr);

		aapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(aapter);
		return spinner;
	}

	/***
	 * 打电话
	 * */
	public static void callPhone(Context mContenxt, String phoneNum) {
		// 打电话

		Uri uri = Uri.parse("tel:" + phoneNum.trim().split(" ")[0]);
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call. Only
		// the text before the first space is used, so "12345 ext 6" dials "12345".
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		mContenxt.startActivity(intent);

	}

	// 判断是否有GPS
	public static boolean hasGPS(Context context) {
		boolean isGPS = false;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is enabled in settings, not whether a fix is available.
		isGPS = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return isGPS;
	}
	
	/**
	 * 网络状态
	 * */
	public static boolean has3GOrWifi(Context context){
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		  boolean is =false;
		try {
			// Network type 0 is mobile and type 1 is Wi-Fi in ConnectivityManager, and CONNECTING
			// counts as available. Any exception, such as a null NetworkInfo on a device without
			// that radio, is treated as not connected and falls through to the Wi-Fi check.
			NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				is = true;	
			}else{
				is = false;
			}

		} catch (Exception e) {
		}
		if (!is) {
			try {
				
				NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				return false;
			}
		}
		return is;
	}

	/**
	 * 获取港口列表
	 * */
	public static List<HashMap<String, String>> getPortList(Context context) {
		List<HashMap<String, String>> portList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		int i;
		PortMsgDB portMsgDB = new PortMsgDB(context);
		Cursor cursor = portMsgDB.selectPort();
		// Each row from selectPort becomes one map keyed by column name; the list is empty when
		// the cursor has no rows.
		if (cursor != null && cursor.getCount() > 0) {
			i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				map = new HashMap<String, String>();
				
				map.put("NearTraffic", cursor.getString(cursor.getColumnIndex("NearTraffic")));
				map.put("name",  cursor.getString(cursor.getColumnIndex("name")));
				map.put("PortDesc", cursor.getString(cursor.getColumnIndex("PortDesc")));
				map.put("Address",  cursor.getString(cursor.getColumnIndex("Address")));
				map.put("Tel",  cursor.getString(cursor.getColumnIndex("Tel")));
				map.put("portId",  cursor.getString(cursor.getColumnIndex("ID")));
				map.put("times",  cursor.getString(cursor.getColumnIndex("times")));
				// Keys x and y are filled crosswise from columns addY and addX, so callers reading
				// x get addY.
				map.put("x",  cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y",  cursor.getString(cursor.getColumnIndex("addX")));
				
				map.put("closetime", cursor.getString(cursor.getColumnIndex("closetime")));
				map.put("timeNote", cursor.getString(cursor.getColumnIndex("timeNote")));
				
				
				portList.add(map);
				i += 1;
				cursor.moveToNext();
			}
		}
		cursor.close();
		portMsgDB.close();
		return portList;
	}

	public static double[] getRealGpsData(Context context, double rawX,
			double rawY, boolean getRaw) {
		// The lookup key is each coordinate times 10, floored: rawX 22.27 gives 222 and rawY
		// 113.56 gives 1135, so each table cell spans 0.1 degree.
		int lat = (int) Math.floor(rawX * 10);
		int lng = (int) Math.floor(rawY * 10);
		GpsDs gpsDs = new GpsDs(context);
		Cursor cursor = gpsDs.queryOffLatLng(lat, lng);
		int olat = 0;
		int olng = 0;
		// With no matching row both offsets stay 0, and the input comes back unchanged.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			olat = cursor.getInt(cursor.getColumnIndex("offLat"));
			olng = cursor.getInt(cursor.getColumnIndex("offLog"));
		}
		gpsDs.close(cursor);

		// Stored offsets are integers in units of 0.0001 degree, so a stored 30 becomes 0.003.
		double offLat = olat * 0.0001;
		double offLng = olng * 0.0001;
		// getRaw true adds the offset and false subtracts it, so the two modes invert each other
		// for a point that stays in the same cell.
		if (getRaw) {
			offLat = rawX + offLat;
			offLng = rawY + offLng;					
		} else {
			offLat = rawX - offLat;
			offLng = rawY - offLng;
		}
		double[] latLngStr = { offLat, offLng };
		return latLngStr;		
	}

	/**  
     * 全角字符转半角  
     * @param QJstr String.  
     * @return 转换后的字符串  
     */   
    public static final String SBCchange(String QJstr) {       
        String outStr ="";  
        String Tstr ="";  
        byte[] b = null;  
        for(int i=0; i<QJstr.length(); i++){  
            try {  
                Tstr = QJstr.substring(i, i + 1);  
                // Java's "unicode" charset writes a 2-byte byte-order mark followed by big-endian
                // UTF-16, so b[2] is the high byte and b[3] the low byte of the character.
                b = Tstr.getBytes("unicode");  
            } catch (UnsupportedEncodingException e) {  
                e.printStackTrace();  
            }  
            // High byte 0xFF (-1 as a signed byte) with a low byte of 0x01..0x5E is the full-width
            // range U+FF01..U+FF5E. Adding 32 and zeroing the high byte maps it to ASCII
            // 0x21..0x7E: full-width A, U+FF21, becomes 0x41. Other characters, the ideographic
            // space included, are copied unchanged.
            if(b[2]== -1 && b[3] > 0 && b[3] <= 0x5E){  
                b[3] = (byte) (b[3]+32);  
                b[2]=0;  
                try {  
                    outStr=outStr+new String(b,"unicode");  
                } catch (UnsupportedEncodingException e) {  
                    e.printStackTrace();  
                }  
            }  
            else 
            { 
                outStr=outStr+Tstr;  
            } 
        } 
        
        return outStr;  
    }
    
    public static boolean isNum(String str) {  
        // Accepts an optional sign followed by digits with an optional fraction, or a fraction
        // with a leading dot: "-3", "12.5" and ".5" match, while "1." and "1e3" do not. The last
        // group is optional, so a lone "+" or "-" also matches.
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }    
	
    public static String getMIMEType(File f){
		String type = "";
		String fName = f.getName();
		// Without a dot, lastIndexOf returns -1, so the whole lowercased name is taken as the
		// extension.
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
				end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
				end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		//非apk类型使用通配子类型
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}
	
    /**
     * 取消发通知
     * */
    public static void cancelNotification(Context context) {
    	NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification posted with id 0 is cancelled.
		notificationManager.cancel(0);
	}
	/***
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest integer for non-negative values: 45
		// px at density 2.0 gives 22.5 + 0.5, which becomes 23.
		return (int) (pxValue / scale + 0.5f);
	}
	/***
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 10 dp at density 1.5 gives 15.0 + 0.5, truncated to 15.
		return (int) (dpValue * scale + 0.5f);
	}
	public static int getStatusBarHeight(Context context) { 

		int statusBarHeight = 0; 

		try { 

		// Reads the framework's internal resource id for status_bar_height by reflection and then
		// resolves it to pixels; any failure leaves the height at 0.
		Class<?> c = Class.forName("com.android.internal.R$dimen"); 

		Object obj = c.newInstance(); 

		Field field = c.getField("status_bar_height"); 

		int x = Integer.parseInt(field.get(obj).toString()); 

		statusBarHeight = context.getResources().getDimensionPixelSize(x); 

		} catch (Exception e1) { 

		e1.printStackTrace(); 

		} 
		// The result, 0 included, is also kept in the static StatusBarHeight.
		StatusBarHeight=statusBarHeight;
		return statusBarHeight; 

		} 
	
	//月份或日期显示为两位数
	public static String pad(Integer i){
		// i must not be null because the comparison unboxes it. Example: 5 gives "05" and 12 gives
		// "12".
		if(i<10){
			return "0"+i ;
		}else{
			return String.valueOf(i);
		}
	}
	
	//文件拷贝
	public static void copyFile(String oldPath, String newPath) {   
	     try {   
	         int bytesum = 0;   
	         int byteread = 0;   
	         File oldfile = new File(oldPath);   
	         // A missing source does nothing; the target is created or overwritten only when the
	         // source exists.
	         if (oldfile.exists()) { //文件存在时   
	             InputStream inStream = new FileInputStream(oldPath); //读入原文件   
	             FileOutputStream fs = null;   
	             try {   
	                 fs = new FileOutputStream(newPath);   
	                 // Copies in 1444-byte chunks and prints the running byte count after each
	                 // chunk.
	                 byte[] buffer = new byte[1444];   
	                 while ( (byteread = inStream.read(buffer)) != -1) {   
	                     bytesum += byteread; //字节数 文件大小   
	                     System.out.println(bytesum);   
	                     fs.write(buffer, 0, byteread);   
	                 }   
	             } finally {   
	                 // The nested finally blocks close the output even when closing the input
	                 // throws.
	                 try {   
	                     inStream.close();   
	                 } finally {   
	                     if (fs != null) {   
	                         fs.close();   
	                     }   
	                 }   
	             }   
	         }   
	     }   
	     catch (Exception e) {   
	         // All errors, such as an unwritable target path, are printed and swallowed.
	         e.printStackTrace();   
	     }   
		
	}
	
	/**解析soapObject数据*/
	public static String formateSoapObjectToString(SoapObject soapObject,
			String propertyName) {
		String resultString="";
		try {
			// The property name is trimmed first; a missing property or any other exception leaves
			// the empty string.
			resultString=formateString( soapObject.getProperty(propertyName.trim()));
		} catch (Exception e) {
				
		}
		return resultString;
	}

	public static String  formateString(Object object) {
		String string;
		try {
			string = String.valueOf(object);
			// Any value whose text contains anyType becomes empty. String.valueOf turns a null
			// object into the text null, which is returned as is.
			if ( string.trim().indexOf("anyType")>=0){
				string=	"";
			}
		} catch (Exception e) {
			string="";
		}
		return string;
	}
	
	public static String getHeadXml(Context objContext, SysApplication sysApplication) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The same timestamp d goes into TIMEUTC and into the signature, so both describe one
		// instant.
		String d = df.format(new Date());
		 String xml = "";
         xml += "<HEAD>";
         xml += "<UIDKEY>" + sysApplication.getOP_KEY() + "</UIDKEY>";
         xml += "<TIMEUTC>" + d + "</TIMEUTC>";
         xml +="<SIGNATURE>"+getPubAuth(sysApplication, d)+"</SIGNATURE>";
         xml += "<FORMAT>" + "XML" + "</FORMAT>";
         xml += "</HEAD>";
         return xml;
	}

	public static Element getRootElement(String str) throws Exception {

		Element rootElement = null;
		// Parse errors are printed and null is returned, so callers get null rather than the
		// declared exception.
		try {
			Document document = DocumentHelper.parseText(str);
			// 获取根节点元素对象
			Element p = document.getRootElement();
			rootElement = p;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rootElement;
	}
	
	/***
	 * 需要读取手机状态权限；依次取IMEI、SIM卡序列号、WIFI MAC地址，都取不到时为"ZHHX"
	 */
	public static String getImei(Context context) {
		String s=null;
		try {
			// The fallback is set before anything can throw, so an exception at any step, such as
			// a missing phone-state permission, still yields ZHHX.
			s = "ZHHX";
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String  IMEI = mTelephonyMgr.getDeviceId(); 
			String  SimSerialNumber = mTelephonyMgr.getSimSerialNumber(); //SIM卡序列号
			if (IMEI == null || IMEI.trim().equals("")) {
				if (SimSerialNumber == null || SimSerialNumber.trim().equals("")) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifiManager.getConnectionInfo();
					
					String maxText = info.getMacAddress();
					if(maxText != null && !maxText.trim().equals("")){
						// Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
						s=maxText.replaceAll(":", "");
					}
				}else{
					s=SimSerialNumber;
				}
			}else{
				s=IMEI;
			}
		} catch (Exception e) {
		}
		Log.e("labText", "==>"+s);
		return s;

	}
	
	public static Bitmap getBitmapFromResources(Context act,int resouceId) {  
		Resources res = act.getResources();  
		// decodeResource returns null when the resource cannot be decoded as an image.
		return BitmapFactory.decodeResource(res, resouceId);    
		}  ;
	
	public static Bitmap drawableToBitmap(Drawable drawable) {  
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽  
        int height = drawable.getIntrinsicHeight();  
        // Non-opaque drawables get ARGB_8888 to keep their alpha channel; opaque ones use the
        // smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                                        : Bitmap.Config.RGB_565;   // 取drawable的颜色格式  
        // Needs a positive intrinsic size: drawables without one report -1, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap  
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布  
        // Bounds are set to the full bitmap so that the drawable fills it when drawn.
        drawable.setBounds(0, 0, width, height);  
        drawable.draw(canvas);      // 把drawable内容画到画布中  
        return bitmap;  
}  ;
	
	public static void startZHJJFunction(Context context,SysApplication sysApplication){
		// Reads every value from getUserBean, so the user bean must be non-null. MEMBER_NID is
		// passed in both the second and eighth positions and an empty string in the sixth.
		ZhuhaihaoxingMainActivity.launch(context,
				sysApplication.getUserBean().getMEMBER_NID(),
				sysApplication.getUserBean().getOWNER_FRAMENO(),
				sysApplication.getUserBean().getOWNER_LICNO(),
				sysApplication.getUserBean().getOWNER_ENGINE(),
				"",
				sysApplication.getUserBean().getMEMBER_NAME(),
				sysApplication.getUserBean().getMEMBER_NID(),
				sysApplication.getUserBean().getMEMBER_MOBILE());
	}

	/** Cancels a task that has not finished yet. */
	public static void canelAsy(android.os.AsyncTask<?, ?, ?> task) {
		// Null and finished tasks are ignored; cancel(true) also interrupts a background thread
		// that is running.
		if (task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}
