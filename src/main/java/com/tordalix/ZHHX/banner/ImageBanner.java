/*
 * Rotates a banner image on one ImageView and routes taps on it to screens or external links. load
 * wires everything together: it starts a background loop that keeps posting to a Handler, and the
 * Handler runs playImage. playImage looks up the current playlist entry's file name in the media
 * list and loads the matching image URL into the view. The playlist and media list are static and
 * shared by every instance; they come from the application's cached list or, if that is empty,
 * from a background fetch that also stores the list on the application. The shared index picks
 * both the shown image and the tap target, and onDestroy ends the loop.
 */
package com.tordalix.ZHHX.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tordalix.ZHHX.InstallAboutActivity;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.PortNavigation.PortDetailActivity;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.amember.MemberEditActivity;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.Utils;
import com.talvirio.android.yuexingzhe2.activity.ActivityShipDetailInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageBanner {
	/**
	 * Static, so any replacement is seen by every banner; downImage and doCon1 reassign the whole
	 * list rather than changing it in place.
	 */
	static List<BannerBean> imageBannerList = new ArrayList<BannerBean>();
	static List<BannerMediaBean> mediaList = new ArrayList<BannerMediaBean>();
	static int PageIndex = 0;
	static int pageCount = 0;
	Context context;
	ImageView imageView;
	
	static SysApplication sysApplication;
	/**
	 * Position in imageBannerList; the rotation thread writes it, while playImage and the click
	 * handler read it.
	 */
	int index = 0;
	/**
	 * Runs playImage on the thread that created this banner, so the ImageView is only touched
	 * there.
	 */
	Handler imageHandler = new Handler() {
		public void handleMessage(Message msg) {
			playImage();
		}
	};

	Thread imageThread = new Thread() {
		public void run() {
			// Loops until onDestroy sets blnIsOut; the flag is checked once per cycle, so the
			// thread may finish one more sleep before it ends.
			while (!blnIsOut) {
				// Wraps back to 0 once the end is passed; with an empty list index stays 0.
				if (index >= imageBannerList.size())
					index = 0;
				Message msg = new Message();
				imageHandler.sendMessage(msg);
				try {
					// TimeLength is in seconds, so "8" sleeps 8000 ms; an empty list, a
					// non-numeric value or an interrupt lands in the catch and falls back to 5
					// seconds.
					int time = Integer.parseInt(imageBannerList.get(index).getTimeLength());
					Thread.sleep(time * 1000);
				} catch (Exception ex) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
				}
				// Advancing only after the sleep keeps index on the entry being shown, so a tap
				// during that time targets it.
				index++;
			}
		}
	};

	boolean blnIsOut = false;

	public void load(Activity act,ImageView img) {
	    sysApplication = (SysApplication) act.getApplication();
		imageView = img;
		context = act;
		// The thread may start before any playlist exists; until one arrives, get(0) throws and
		// the loop idles on the 5-second fallback.
		imageThread.start();
		downImage(sysApplication,context);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(imageBannerList.size()<=0)
					return;
				// Href chooses the action: "about" and "tghx" open fixed screens, any href
				// containing "jch" (any case) carries an id after "=", and anything else is opened
				// as a URI with ACTION_VIEW.
				String bannerUrl = imageBannerList.get(index).getHref();
				if(bannerUrl==null||bannerUrl.trim().equals(""))
					return;
				if(bannerUrl.trim().equals("about")){
					Utils.startActivity(context, InstallAboutActivity.class);
				}else if(bannerUrl.trim().equals("tghx")){
					Utils.startActivity(context, PortDetailActivity.class);
				}else if(bannerUrl.trim().toLowerCase().indexOf("jch")>=0){
					String id = "";
					try{
						// Takes the text between the first and second "=": "x?jch=42" gives "42";
						// with no "=" the index throws, id stays "" and the tap is ignored.
						id = bannerUrl.split("=")[1];
					}catch(Exception ex){}
					if(id.trim().equals(""))
						return;
					// The id is stored on the application before the login check, so later steps
					// read it from there.
					sysApplication.setPreferentialInfId(id);
					if(!sysApplication.isLogin()){
						AirUtils.showBuilder(context, "你尚未登入是否登入?", new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								// Request code 92 is the same value passed as RequestNo to the
								// detail screen below.
								Utils.startResultActivity(context, null, Login.class, 92);
								AirUtils.alertDialog.dismiss();
							}
						}, "登入", new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								AirUtils.alertDialog.dismiss();
								
							}
						}, "取消");
						
					}else{
						// A blank licence number, engine or frame number counts as incomplete
						// owner data; a null from any of these getters would throw here.
						if( sysApplication.getUserBean().getOWNER_LICNO().trim().equals("")
							||sysApplication.getUserBean().getOWNER_ENGINE().trim().equals("")
							||sysApplication.getUserBean().getOWNER_FRAMENO().trim().equals("")){
							
							AirUtils.showBuilder(context, "车主资料不完整，是否前往完善您的车辆信息？", new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									
									Bundle bundle=new Bundle();
									bundle.putString("tabClickType","3");
									Utils.startActivity(context, bundle, MemberEditActivity.class);
									
									AirUtils.alertDialog.dismiss();
								}
							}, "完善", new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
																	  
									// Even when the user skips completing the data, the detail
									// lookup runs; parseInt needs the stored id to be numeric, or
									// the exception escapes the listener.
									boolean isHave =
						                	ActivityShipDetailInfo.findShipDetailInfo(sysApplication.getUserBean().getMEMBER_MOBILE(),	                        			
													Integer.parseInt(sysApplication.getPreferentialInfId()));
							           
		                            if(isHave)
		                            {
		                            	
		                            	Intent intent = new Intent(context,ActivityShipDetailInfo.class);
			            				
		                            	intent.putExtra("MEMBER_MOBILE",sysApplication.getUserBean().getMEMBER_MOBILE());
			            				intent.putExtra("MEMBER_NAME",sysApplication.getUserBean().getMEMBER_NAME());
			            				intent.putExtra("OWNER_LICNO",sysApplication.getUserBean().getOWNER_LICNO());
			            				intent.putExtra("OWNER_ENGINE",sysApplication.getUserBean().getOWNER_ENGINE());
			            				intent.putExtra("OWNER_FRAMENO",sysApplication.getUserBean().getOWNER_FRAMENO());
			            				intent.putExtra("RequestNo", 92);
			            				intent.putExtra("preferentialInfId", sysApplication.getPreferentialInfId());
			            				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            	                context.startActivity(intent);
		                            }	
									AirUtils.alertDialog.dismiss();
								}
							}, "跳过");
						}else{
							
							// With complete owner data there is no prompt, and the code goes
							// straight to the lookup and detail screen.
							boolean isHave =
				                	ActivityShipDetailInfo.findShipDetailInfo(sysApplication.getUserBean().getMEMBER_MOBILE(),	                        			
												Integer.parseInt(sysApplication.getPreferentialInfId()));
					           
                        if(isHave)
                        {
                        	
                        	Intent intent = new Intent(context,ActivityShipDetailInfo.class);
            				
                        	intent.putExtra("MEMBER_MOBILE",sysApplication.getUserBean().getMEMBER_MOBILE());
            				intent.putExtra("MEMBER_NAME",sysApplication.getUserBean().getMEMBER_NAME());
            				intent.putExtra("OWNER_LICNO",sysApplication.getUserBean().getOWNER_LICNO());
            				intent.putExtra("OWNER_ENGINE",sysApplication.getUserBean().getOWNER_ENGINE());
            				intent.putExtra("OWNER_FRAMENO",sysApplication.getUserBean().getOWNER_FRAMENO());
            				intent.putExtra("RequestNo", 92);
            				intent.putExtra("preferentialInfId", sysApplication.getPreferentialInfId());
            				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	                context.startActivity(intent);
                        }	
                        try{
                        	// No dialog was opened on this path, so any failure to dismiss is
                        	// ignored.
                        	AirUtils.alertDialog.dismiss();
                        }catch(Exception ex){}
						}
					}
				}else{
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(bannerUrl));
						// A failure to parse or launch is only logged, so a bad href makes the tap
						// do nothing.
						act.startActivity(intent);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});
	}
	   
	public void downImage(final SysApplication sysApplication,final Context context){
		// Reuses the application's cached playlist when it is non-empty; mediaList is not
		// refreshed on this path and keeps its current static value.
		if(sysApplication.getImageBannerList().size()>0){
			imageBannerList = sysApplication.getImageBannerList();
		}else{
			new Thread() {
				public void run() {
					try {
						doCon1(sysApplication,context);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}.start();
		}
	}
   
	/**
	 * Fetches the playlist, then the media list; if either throws, the lists keep their previous
	 * values and the current imageBannerList is still stored on the application.
	 */
	public static void doCon1(SysApplication sysApplication,Context context) {
		try{
			imageBannerList = new GetPlayList().getGetPlayList();
			mediaList = new GetMedia().getGetMedia();
		}catch(Exception ex){
			ex.printStackTrace();
		}try{	
			sysApplication.setImageBannerList(imageBannerList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the connection once its response stream opens, or null on any failure (bad URL, 20 s
	 * connect timeout, HTTP error status).
	 */
	public static HttpURLConnection openConn(String path) {
	    HttpURLConnection uc = null;
		try {
			
			URL url = new URL(path);
			uc = (HttpURLConnection)url.openConnection();
			uc.setConnectTimeout(20000);
			uc.connect();
			uc.getInputStream();
		} catch (Exception ex) {
			uc = null;
			ex.printStackTrace();
		}
		return uc;
	}
	
	public void playImage() {
		// An empty playlist shows nothing; the first media entry whose trimmed file name matches
		// wins, and no match leaves the previous image.
		if(imageBannerList.size()>0){
			String fileName = imageBannerList.get(
					index).getFileName();
			for (int i = 0; i < mediaList.size(); i++) {
				if (mediaList.get(i).getMediaFilename().trim().equals(fileName)) {
					FileService.getBitmap(mediaList.get(i).getMediaUrl(),
							imageView, null, 0);
					break;
				}
			}
		}
	}

	public void onDestroy() {
		// Stops only the rotation thread; the click listener and static lists stay in place.
		blnIsOut = true;
	}
}
