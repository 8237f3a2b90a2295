/*
 * Supplies images for HTML text shown in a TextView, keeping a file cache in the app's picture
 * directory. getDrawable returns a scaled bitmap when the file is already cached. Otherwise it
 * returns a URLDrawable that holds a placeholder and starts ImageAsync. ImageAsync downloads the
 * image, saves it as JPEG at the cache path, swaps it into that URLDrawable and resets the
 * TextView text so it is drawn again.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class URLImageLoader implements Html.ImageGetter {
	private int WIDTH;
	private float scaleX = 0; 
	private float scaleY = 0;
	DisplayMetrics dm = new DisplayMetrics();
	private Context        context;
	private TextView       tv;
	
	public URLImageLoader(Context context, TextView tv) {
		this.context = context;
		this.tv = tv;
		dm =  context.getResources().getDisplayMetrics();
		// Cached images are drawn at 70% of the screen width; for example, a 1080 px wide screen
		// gives WIDTH 756.
		WIDTH = (int) (dm.widthPixels*0.7);
	}

	public Drawable getDrawable(String source) {
		BitmapDrawable bitmapDrawable = null;
		// The cache file name is the part after the last slash, so sources ending in the same name
		// share one file.
		String[] parts = source.split("\\/");
		String strName = parts[(-1 + parts.length)];
		String  savePath= com.tordalix.ZHHX.utils.Utils.getPicDir() + "/" + strName;
		Log.e("savePath", savePath + "");
		File file = new File(savePath);
		if (file.exists()) {
			Bitmap icon = BitmapFactory.decodeFile(savePath);
			bitmapDrawable = new BitmapDrawable(icon);
			//算出bitmapDrawable的长宽比
			scaleX = (float)bitmapDrawable.getIntrinsicWidth() / (float)bitmapDrawable.getIntrinsicHeight();
			scaleY = (float)bitmapDrawable.getIntrinsicHeight() / (float)bitmapDrawable.getIntrinsicWidth();
			// Height keeps the aspect ratio: a 400x300 image has scaleX 1.333, which gives bounds
			// of 756 by 567 on a 1080 px screen.
			bitmapDrawable.setBounds(0, 0, WIDTH, (int) (WIDTH/scaleX));
			Log.e("scale", "scaleX = " + scaleX + " , scaleY = " + scaleY + " , WIDTH = " + WIDTH);
		} else {
			Resources res = this.context.getResources();
			URLDrawable urlDrawable = new URLDrawable(
					res.getDrawable(R.drawable.bus_btn_back));
			// params[0] is the URL and params[1] is the cache path.
			new ImageAsync(urlDrawable).execute(new String[] { source,savePath });
			bitmapDrawable = urlDrawable;
		}
		return bitmapDrawable;
	}

	/**
	 * Placeholder handed to the TextView before the download finishes; it draws whichever drawable
	 * it wraps at the moment and takes that drawable's intrinsic size as its own bounds.
	 */
	public class URLDrawable extends BitmapDrawable {
		private Drawable drawable;

		public URLDrawable(Drawable defaultDrawable) {
			setDrawable(defaultDrawable);
		}

		private void setDrawable(Drawable newDrawable) {
			this.drawable = newDrawable;
			//设置图片的边界
			this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
					this.drawable.getIntrinsicHeight());
			setBounds(0, 0, this.drawable.getIntrinsicWidth(),
					this.drawable.getIntrinsicHeight());
		}

		public void draw(Canvas canvas) {
			this.drawable.draw(canvas);
		}
	}

	@SuppressWarnings("deprecation")
	class ImageAsync extends AsyncTask<String, Void, Drawable> {
		URLDrawable mDrawable;

		public ImageAsync(URLDrawable drawable) {
			this.mDrawable = drawable;
		}

		protected Drawable doInBackground(String... params) {
			String imagePath = params[1];
			String source = params[0];
			return fetchDrawable(source,imagePath);
		}

		// 下载图片并把它保存在本地路径下
		public Drawable fetchDrawable(String urlString, String imagePath) {
			Drawable drawable = null;
			try {
				// Any failure here, including a failed decode, is caught below and returns null,
				// so the placeholder stays.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromStream(fetch(urlString), "src");
				// 开始保存文件操作
				Bitmap bitmap = bitmapDrawable.getBitmap();
				FileOutputStream outStream = null;
				try {
					outStream = new FileOutputStream(imagePath);
					if (outStream != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								outStream);
						outStream.flush();
						outStream.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A write error removes the partial file, so the next getDrawable does not
					// load it as a cached image.
					new File(imagePath).delete();
				} finally {
					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				drawable = bitmapDrawable;
				// A freshly downloaded image keeps its intrinsic size; the 70% width scaling
				// applies only once it is loaded from the cache file.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				
			} catch (Exception e) {
				return null;
			}
			return drawable;
		}

		public InputStream fetch(String urlString)
				throws MalformedURLException, IOException {
			// The whole response body is read into memory before the client is shut down, so the
			// returned stream does not depend on the closed connection.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet(urlString);
				HttpResponse response = httpClient.execute(request);
				return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if (result != null) {
				this.mDrawable.setDrawable(result);
			    // Setting the same text again makes the TextView lay out and draw again with the
			    // new bounds.
			    URLImageLoader.this.tv.setText(URLImageLoader.this.tv.getText());
			}
		}
	}
}
