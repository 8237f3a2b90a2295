/*
 * Backs the guide list with one row per record, where each record is a string map of TYPE_ID,
 * GUIDE_CONTENT and GUIDE_DETAIL1..8. getView inflates or reuses a row, keeps its views in a
 * MyWrapper tag, then fills it. Rows with TYPE_ID "5" use setView: text plus an image, loaded from
 * the picture directory or downloaded by ImageAsync, which saves it there and scales it. Other
 * rows use setViewByWrapper, which joins the details into one text. The image view's tag holds the
 * URL a row is waiting for, so a late download is dropped once the row shows another entry.
 */
package com.tordalix.ZHHX.PortNavigation.menu6;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Menu6Adapter extends BaseAdapter{
	private Context mContext;
	private List<HashMap<String,String>> dataList;
	int currentIndex = -1;

	/**
	 * While true, getView returns rows without filling them; ismBusy and setmBusy read and change
	 * it.
	 */
	private boolean mBusy = false;
	/**
	 * Set only by the two-argument constructor, to 80% of the display width; the one-argument
	 * constructor leaves it 0 and dataList null.
	 */
	private int WIDTH; // 指定宽度大小
	/**
	 * HEIGHT, scaleX and scaleY are scratch values shared by every scaling pass, both in setView
	 * and in ImageAsync.onPostExecute, so they hold the numbers of the last image scaled.
	 */
	private int HEIGHT;
	private float scaleX = 0, scaleY = 0; 
	
	DisplayMetrics dm = new DisplayMetrics(); 
	
	public Menu6Adapter(Context context) {
		this.mContext = context;
	}
	
	public Menu6Adapter(Context context,List<HashMap<String,String>> dataList) {
		this.mContext = context;
		this.dataList = dataList;
		
		dm = context.getResources().getDisplayMetrics(); 
		WIDTH =(int)(dm.widthPixels * 0.8); 
	}
 
	@Override
	public int getCount() {
		return dataList.size();
	}
	
	
	
	public boolean ismBusy() {
		return mBusy;
	}

	public void setmBusy(boolean mBusy) {
		this.mBusy = mBusy;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCurrentIndex(int newIndex) {
		this.currentIndex = newIndex;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyWrapper wrapper = null;
		// The layout is picked from TYPE_ID only when a new row is inflated; a recycled
		// convertView keeps the layout and holder it was first built with.
		if(convertView == null){
			wrapper = new MyWrapper();
			if(dataList.get(position).get("TYPE_ID").equals("5")){
				convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.port_faq_item3, parent, false);
				wrapper.textFaq = (TextView) convertView.findViewById(R.id.text_faq);
				wrapper.textFaq.setTextColor(mContext.getResources().getColor(R.color.portItem4));
				wrapper.textContent = (TextView) convertView.findViewById(R.id.text_content);
				wrapper.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			}else{
				convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.port_faq_item, parent, false);
				wrapper.textFaq = (TextView) convertView.findViewById(R.id.text_faq);
				wrapper.textFaq.setTextColor(mContext.getResources().getColor(R.color.portItem4));
				wrapper.textContent = (TextView) convertView.findViewById(R.id.text_content);
			}
			convertView.setTag(wrapper);
			
		}else{
			wrapper = (MyWrapper) convertView.getTag();
		}
		
		// Binding needs a non-empty list and mBusy false; otherwise the row keeps whatever its
		// views last showed.
		if(dataList.size() > 0 && !mBusy){
			HashMap<String,String> map = dataList.get(position);
			if(map.get("TYPE_ID").equals("5")){
				setView(map, wrapper,position);
			}else{
				setViewByWrapper(map, wrapper);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Per-row view holder stored as the row's tag; imageView is filled only for the TYPE_ID "5"
	 * layout and stays null for the other layout.
	 */
	public class MyWrapper{
		TextView textFaq;
		TextView textContent;
		ImageView imageView;
	}
	
	public void setView(HashMap<String,String> map,MyWrapper wrapper,int id){
		wrapper.textFaq.setText(map.get("GUIDE_CONTENT"));
		
		String textStr = map.get("GUIDE_DETAIL1");
		// Prefixes three spaces and strips every "<br />" from the text.
		textStr = "   "+textStr.replaceAll("<br />", "");
		wrapper.textContent.setText(textStr);
		
        String urlStr = map.get("GUIDE_DETAIL2");
        wrapper.imageView.setTag(urlStr);
        // The cache file is named after the last path segment, e.g. "a/b/c.jpg" gives "c.jpg"
        // under the picture directory, so two URLs ending in the same name share one file.
        String[] tmpStr = urlStr.split("\\/");
        String fName = tmpStr[tmpStr.length-1];
        String savePath = Utils.getPicDir() +"/"+ fName;
        Log.e("savePath", savePath+"");
        
        File file = new File(savePath);
        // 判断文件是否存在，如果不存在获取在线图片
        if(file.exists())  {
        	Bitmap bm = BitmapFactory.decodeFile(savePath);
        	
        	if(bm == null){
        		wrapper.imageView.setImageBitmap(bm);
        	}else{
        		// Scales to WIDTH and keeps the aspect ratio, e.g. WIDTH 864 and a 400x300 image:
        		// yDivX 1.333, HEIGHT 648, scaleX and scaleY both 2.16.
        		float yDivX = (float)bm.getWidth()/bm.getHeight(); // 图片宽/高
            	 HEIGHT = (int) (WIDTH/yDivX) ;  // 计算等比高度
            	 
            	 scaleX = (float)WIDTH/bm.getWidth();  // 图片要放大的倍数
            	 scaleY = (float)HEIGHT/bm.getHeight(); 
            	 Matrix matrix = new Matrix();
            	 matrix.postScale(scaleX,scaleY);  // 长和宽放大缩小的比例
            	 bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
            	 
        		wrapper.imageView.setImageBitmap(bm);
        	}
        	Log.e("scale", "scaleX = "+scaleX +" , scaleY = "+scaleY +" , WIDTH = "+WIDTH);
        }else{
        	// The URL was set as the image view's tag above, so ImageAsync can check it before
        	// painting.
        	new ImageAsync(wrapper).execute(urlStr,savePath);
        	
        }
        
	}
	
	class ImageAsync extends AsyncTask<String , Void, Drawable>{
		MyWrapper wrapper;
		String url;
        public ImageAsync(MyWrapper wrapper) {
            this.wrapper = wrapper;
        }
        @Override
        protected Drawable doInBackground(String... params) {
        	String savePath = params[1];
            String imgUrl = params[0];
            url = imgUrl;
            return fetchDrawable(imgUrl,savePath);
        }

        public Drawable fetchDrawable(String urlString,String savePath) {
            Drawable drawable = null;
            // Any exception here, such as a failed download or a stream that does not decode,
            // makes the method return null, and onPostExecute then skips the row.
            try { 
    			BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromStream(fetch(urlString), "src");
    			
    			//保存图片
    			Bitmap bm = bd.getBitmap();
    			String filePath = savePath;
    			FileOutputStream outStream = null;
    			try {
    				outStream = new FileOutputStream(filePath);
    				if(outStream != null){
    					// Always re-encoded as JPEG at quality 100, whatever the extension in the
    					// saved file name.
    					bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
    					outStream.flush();
    					outStream.close();
    				}
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    				// Removes a partly written file so that the exists check in setView does not
    				// find it on a later bind.
    				new File(filePath).delete();
    			} finally {
    				if (outStream != null) {
    					try {
    						outStream.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    			
    			drawable = (Drawable)bd;
    			
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                
            } catch (Exception e) {
                return null;
            }
            return drawable;
        }

        public InputStream fetch(String urlString) throws MalformedURLException,
                IOException {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(urlString);
                HttpResponse response = httpClient.execute(request);
                // The whole body is read into memory before the finally block shuts the client
                // down, so the returned stream stays readable after the connection is closed.
                return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // Paints only if the row's image view still has this task's URL as its tag; a row that
            // was recycled to another entry, or cleared by setViewByWrapper, is left alone.
            if (result != null && url.equals(wrapper.imageView.getTag())) {
            	
            	Bitmap bm  = Utils.drawableToBitmap(result);
            	float yDivX = (float)bm.getWidth()/bm.getHeight(); // 图片宽/高
        		// Same aspect-preserving scale to WIDTH as the cached-file path in setView.
        		HEIGHT = (int) (WIDTH/yDivX) ;  // 计算等比高度
        		
        		scaleX = (float)WIDTH/bm.getWidth();  // 图片要放大的倍数
        		scaleY = (float)HEIGHT/bm.getHeight(); 
        		Matrix matrix = new Matrix();
        		matrix.postScale(scaleX,scaleY);  // 长和宽放大缩小的比例
        		bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
        		
                wrapper.imageView.setImageBitmap(bm);
            }
        }
    }

	public void setViewByWrapper(HashMap<String,String> map,MyWrapper wrapper){
		// Clearing the tag makes any download still running for this recycled row fail the URL
		// check in onPostExecute.
		if (wrapper.imageView != null) wrapper.imageView.setTag(null);
		wrapper.textFaq.setText(map.get("GUIDE_CONTENT"));
		
		// Each non-empty detail adds a newline and then its text, so the result starts with a
		// newline; e.g. DETAIL1 "a", DETAIL2 "" and DETAIL3 "b" give "\na\nb".
		String textStr = (map.get("GUIDE_DETAIL1").equals("")?"":"\n"+map.get("GUIDE_DETAIL1"))
				+ (map.get("GUIDE_DETAIL2").equals("")?"":"\n"+map.get("GUIDE_DETAIL2"))
				+ (map.get("GUIDE_DETAIL3").equals("")?"":"\n"+map.get("GUIDE_DETAIL3"))
				+ (map.get("GUIDE_DETAIL4").equals("")?"":"\n"+map.get("GUIDE_DETAIL4"))
				+ (map.get("GUIDE_DETAIL5").equals("")?"":"\n"+map.get("GUIDE_DETAIL5"))
				+ (map.get("GUIDE_DETAIL6").equals("")?"":"\n"+map.get("GUIDE_DETAIL6"))
				+ (map.get("GUIDE_DETAIL7").equals("")?"":"\n"+map.get("GUIDE_DETAIL7"))
				+ (map.get("GUIDE_DETAIL8").equals("")?"":"\n"+map.get("GUIDE_DETAIL8"));
		// Turns each literal backslash-n pair in the data into a real line break.
		textStr = textStr.replaceAll("\\\\n", "\n");
		wrapper.textContent.setText(textStr);
	}
	
	/**
	 * Only swaps the list reference; the caller must refresh the ListView, which PortMenu6 does by
	 * setting the adapter again.
	 */
	public void setDataList(List<HashMap<String,String>> dataList) {
		this.dataList = dataList;
	}
}
