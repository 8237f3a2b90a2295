/*
 * Routes image loading between an SD-card cache and an in-memory cache held in two static fields,
 * so every caller shares the same pair. loadFileToMap must run first: it builds the SD-card cache
 * and calls its loadFileToMap only when Utils.isHasSdcard() reports a card, then always builds the
 * memory cache. getBitmap hands requests to the memory cache whenever it exists, while getBitmap1
 * goes straight to the SD-card cache. The count and clear methods act on the SD-card cache alone.
 */
package com.tordalix.ZHHX.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tordalix.ZHHX.utils.Utils;

/**
 * 
 * ClassName: FileService
 * Function: 图片缓存管理
 */
public class FileService {

	//sd卡缓存
	private static FileServiceInterface mFileServerBySDCard;
	//内存缓存
	private static FileServiceInterface mFileServerByMemory;
	
	/**
	 * 
	 * loadFileToMap:(初始化图片缓存). <br/>
	 */
	public static void loadFileToMap(){
		// The card check happens once, at initialisation, so a card inserted later leaves the
		// SD-card field null until this method runs again.
		if (Utils.isHasSdcard()) {
			mFileServerBySDCard = new FileServiceBySDCard();
			mFileServerBySDCard.loadFileToMap();
		}
		mFileServerByMemory = new FileServiceByMemoary();
	}
	
	/**
	 * 
	 * getBitmap:(根据图片URL，获取内存缓存中的 图片. <br/>
	 * 没有内存缓存才去sd卡寻找；URL为空时清空ImageView
	 * @param url	图片URL
	 * @param imageView	ImageView对象，用于显示图片
	 * @param defaultBitmap	默认的Bitmap图片
	 * @param scrollState	滚动状态
	 */
	public static void getBitmap(String url, ImageView imageView, Bitmap defaultBitmap, Integer scrollState) {
		// The literal string "null" counts as blank along with null and "", and blank input clears
		// the view instead of showing defaultBitmap.
		if(url == null || "".equals(url) || "null".equals(url)){
			imageView.setImageBitmap(null);
		}else{
			// The memory cache takes the request whenever it exists, so the SD-card branch is
			// reached only while the memory field is null.
			if(mFileServerByMemory != null){
				mFileServerByMemory.getBitmap(url, imageView, defaultBitmap, scrollState);
			}else if (Utils.isHasSdcard()) {
				if(mFileServerBySDCard != null){
					mFileServerBySDCard.getBitmap(url, imageView, defaultBitmap, scrollState);
				}
			}
		}
	}
    
    /**
     * 
     * getBitmap1:(根据图片URL，获取sd卡缓存中的图片<br/>
     *不用管是否有内存缓存；URL为空时不做处理
     * @param url	图片URL
     * @param imageView	ImageView对象，用于显示图片
     * @param defaultBitmap	默认的Bitmap图片
     * @param scrollState	滚动状态
     */
    public static void getBitmap1(String url, ImageView imageView, Bitmap defaultBitmap, Integer scrollState){
        // Same blank test as getBitmap, but here the ImageView is left untouched, keeping whatever
        // it already shows.
        if(url == null || "".equals(url) || "null".equals(url)){
            
        }else{
            //sd卡中图片
             if (Utils.isHasSdcard()) {
                if(mFileServerBySDCard != null){
                    mFileServerBySDCard.getBitmap(url, imageView, defaultBitmap, scrollState);
                }
            }
        }
    
        
    }
	
	/**
	 * 
	 * getCurrentCacheBitmapNumbers:(获取当前磁盘缓存图片的数目. <br/>
	 *
	 * @return
	 */
	public static int getCurrentCacheBitmapNumbers(){
		// Without an SD-card cache the count is 0 and clearCacheBitmaps below reports false.
		if (mFileServerBySDCard == null) {
			return 0;
		}
		return mFileServerBySDCard.getCurrentCacheBitmapNumbers();
	}
	
	/**
	 * 
	 * clearCacheBitmaps:(清除缓存图片. <br/>
	 *
	 * @return
	 */
	public static boolean clearCacheBitmaps(){
		if (mFileServerBySDCard == null) {
			return false;
		}
		return mFileServerBySDCard.clearCacheBitmaps();
	}
	
}
