/*
 * Turns a list of string-keyed records into list rows in one of three layouts. A TYPE_ID of "13"
 * gives an image row, a record without "name" gives a text row, and any other record gives a name
 * row with two icons. Image rows load their picture from a local cache file, or start an
 * ImageAsync download when the file is missing. The bitmap is then scaled to WIDTH while keeping
 * its aspect ratio. Text rows render EXITENTRY_CONTENT as HTML, and TYPE_ID "3" rows get a
 * tap-to-call dialog. The adapter fields WIDTH, HEIGHT, scaleX and scaleY are shared by every row
 * and are rewritten for each image that is scaled.
 */
package com.tordalix.ZHHX.PortNavigation.menu5;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.AirUtils;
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

public class InfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, String>> dataList;
	/**
	 * Hold the factors from whichever image was scaled most recently; each scaling pass overwrites
	 * them before using them.
	 */
	private float scaleX = 0;
	private float scaleY =  0;
	private int WIDTH;
	private int HEIGHT;
	int currentIndex = -1;
	/**
	 * This constructor leaves dataList null and WIDTH 0, so setDataList must be called before the
	 * list asks for getCount.
	 */
	public InfoAdapter(Context c) {
		mContext = c;
	}

	/**
	 * WIDTH is taken from the activity that ScreenManager reports as current, not from c; for
	 * example, a 1080 px wide display gives 864.
	 */
	public InfoAdapter(Context c, List<HashMap<String, String>> list) {
		mContext = c;
		dataList = list;
		WIDTH = (int) (ScreenManager.getScreenManager().currentActivity().getWindowManager().getDefaultDisplay().getWidth() *0.8); // 屏幕宽度的80%
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		HashMap<String, String> map = dataList.get(position);
		if ("13".equals(map.get("TYPE_ID"))) {
			return 0;
		}
		return map.get("name") == null ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	public void setCurrentIndex(int i){
		this.currentIndex = i;
	}
	public int getCurrentIndex(){
		return this.currentIndex;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		MyWrapper wrapper = null;
		if (convertView == null) {

			wrapper = new MyWrapper();
			// This is the same test as getItemViewType, so a convertView of this type always
			// carries imageView in its wrapper.
			if (dataList.get(position).get("TYPE_ID") != null && dataList.get(position).get("TYPE_ID").equals("13")) {
				convertView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.port_faq_item2, arg2, false);
				wrapper.textFaq = (TextView) convertView
						.findViewById(R.id.text_faq);
				wrapper.textFaq.setTextColor(mContext.getResources().getColor(
						R.color.portItem4));
				wrapper.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
			} else {
				if (dataList.get(position).get("name") == null) {
					convertView = ((Activity) mContext).getLayoutInflater()
							.inflate(R.layout.port_faq_item, arg2, false);
					wrapper.textFaq = (TextView) convertView
							.findViewById(R.id.text_faq);
					wrapper.textFaq.setTextColor(mContext.getResources()
							.getColor(R.color.portItem4));
					wrapper.textContent = (TextView) convertView
							.findViewById(R.id.text_content);
					// Keeps the layout's default content colors so setViewByWrapper can restore
					// them on a recycled view that was highlighted earlier.
					wrapper.contentColors = wrapper.textContent.getTextColors();
				} else {
					convertView = ((Activity) mContext).getLayoutInflater()
							.inflate(R.layout.port_faq_item1, arg2, false);
					wrapper.textFaq = (TextView) convertView
							.findViewById(R.id.text_faq);
					wrapper.imgCar = (ImageView) convertView
							.findViewById(R.id.img_car);
					wrapper.imgPerson = (ImageView) convertView
							.findViewById(R.id.img_person);
				}
			}
			convertView.setTag(wrapper);
		} else {
			wrapper = (MyWrapper) convertView.getTag();
		}

		if (dataList.size() > 0) {
			final HashMap<String, String> map = dataList.get(position);
				if (map.get("TYPE_ID") != null
						&& map.get("TYPE_ID").equals("13")) {
					setView(map, wrapper, position);

				} else {

					if (map.get("name") == null) {
						setViewByWrapper(map, wrapper, position);
					} else {
						wrapper.textFaq.setText(map.get("name"));
						// Name rows get their two icons from the "walk" and "car" values through
						// FileService.
						FileService.getBitmap(map.get("walk"), wrapper.imgPerson,
								null, 0);
						FileService.getBitmap(map.get("car"), wrapper.imgCar,
								null, 0);
					}
				}

		}

		return convertView;
	}
	/**
	 * Strips "<br />" from the title and uses the last "/" segment of the URL as the cache file
	 * name. For example, a URL ending in "/img/p1.jpg" is saved as p1.jpg under Utils.getPicDir(),
	 * so two URLs with the same last segment share one file.
	 */
	public void setView(HashMap<String, String> map, MyWrapper wrapper, int id) {
		wrapper.textFaq.setText(map.get("EXITENTRY_NAME").replaceAll("<br />",
				""));
		String url = map.get("EXITENTRY_CONTENT");
		// The tag is set before any load starts so ImageAsync can later tell whether this view has
		// been rebound to another URL.
		wrapper.imageView.setTag(url);
		String[] ss = url.split("\\/");
		String imageName = ss[ss.length - 1];
		Log.i("imageName", imageName + "");

		String savePath = Utils.getPicDir() + "/" + imageName;
		Log.e("savePath", savePath + "");
		File file = new File(savePath);
		if (file.exists()) {
			Bitmap b = BitmapFactory.decodeFile(savePath);
			if (b == null) { //图片损坏处理 
				wrapper.imageView.setImageBitmap(b);
			} else {
				// For a 400x200 bitmap with WIDTH 864: hd is 2.0, HEIGHT is 432, and scaleX and
				// scaleY are both 2.16.
				float hd = (float)b.getWidth() / (float)b.getHeight();
				HEIGHT = (int)(WIDTH / hd);
				scaleX = (float)WIDTH / b.getWidth();
				scaleY =(float) HEIGHT / b.getHeight(); 
				Matrix matrix = new Matrix();
				matrix.postScale(scaleX, scaleY);
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
				wrapper.imageView.setImageBitmap(b);
			}
			Log.e("scale","scaleX = " + scaleX + " , scaleY = " + scaleY + " , WIDTH = "+WIDTH +" ,HEIGHT = " + HEIGHT);
		} else {
			// The parameters go in the order doInBackground reads them: URL first, save path
			// second.
			new ImageAsync(wrapper).execute(url, savePath);
		}
	}

	public void setViewByWrapper(final HashMap<String, String> map, MyWrapper wrapper,int id) {
		wrapper.textFaq.setText(map.get("EXITENTRY_NAME"));

		// The regex "\\\\n" matches a literal backslash followed by n in the text, not a newline.
		// Each match becomes an HTML break followed by the same full-width indent that starts the
		// first line.
		String content = "　　" + map.get("EXITENTRY_CONTENT");
		content = content.replaceAll("\\\\n", "<br/>　　");
		wrapper.textContent.setText(Html.fromHtml(content));
		wrapper.textFaq.setTextColor(mContext.getResources().getColor(
				R.color.portItem4));
		// Resetting both colors first undoes a highlight left on a recycled view.
		wrapper.textContent.setTextColor(wrapper.contentColors);
		// The highlight colour is applied only when the title equals the fixed string and the row
		// is the first in the list, since id is the position.
		if (map.get("EXITENTRY_NAME").equals("温馨提示") && id == 0 ) {
			Log.e("id",id+"");
			wrapper.textFaq.setTextColor(mContext.getResources().getColor(
					R.color.portItem5));
			wrapper.textContent.setTextColor(mContext.getResources().getColor(
					R.color.portItem5));
				
		}

		// Clearing the listener first stops a recycled view from a TYPE_ID "3" row from still
		// opening the call dialog.
		wrapper.textContent.setOnClickListener(null);
		if ("3".equals(map.get("TYPE_ID"))) {
			wrapper.textContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The number is the content up to the first full-width comma, or the whole
					// content when it has no such comma.
					AirUtils.showBuilder(mContext, "拨打"
							+ map.get("EXITENTRY_CONTENT").split("，")[0],
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Utils.callPhone(
											mContext,
											map.get("EXITENTRY_CONTENT").split(
													"，")[0]);
									// Both buttons close the dialog through the static
									// AirUtils.alertDialog.
									AirUtils.alertDialog.dismiss();
								}
							}, "确定", new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									AirUtils.alertDialog.dismiss();
								}
							}, "取消");
					
				}
			} );
		}
		

	}

	/**
	 * Does not call notifyDataSetChanged; PortMenu5Detail sets the adapter on the ListView again
	 * after calling this.
	 */
	public void setDataList(List<HashMap<String, String>> list) {
		dataList = list;
	}

	/**
	 * Downloads an image, saves it to the cache path and shows it in the wrapper captured at
	 * creation if that row still shows the same URL.
	 */
	class ImageAsync extends AsyncTask<String, Void, Drawable> {
		MyWrapper wrapper;
		/**
		 * Recorded in doInBackground so onPostExecute can compare it with the image view's current
		 * tag.
		 */
		String url;

		public ImageAsync(MyWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String savePath = params[1];
			String imageURL = params[0];
			url = imageURL;
			return fetchDrawable(imageURL, savePath);
		}

		@SuppressWarnings("deprecation")
		public Drawable fetchDrawable(String imgurl, String savePath) {
			// Any exception, such as a network failure or a stream that does not decode to a
			// drawable, makes this return null, which onPostExecute ignores.
			try {
				BitmapDrawable bd = (BitmapDrawable) BitmapDrawable
						.createFromStream(fetch(imgurl), "src");

				Bitmap map = bd.getBitmap();
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(savePath);
					if (os != null) {
						// The image is always re-encoded as JPEG at quality 100, whatever the
						// source format; setView later reads this file with decodeFile.
						map.compress(Bitmap.CompressFormat.JPEG, 100, os);
						os.flush();
						os.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// On a write error the partial file is deleted, so the next bind of this row
					// downloads the image again instead of decoding a broken file.
					new File(savePath).delete();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				Drawable d = (Drawable) bd;
				// Bounds are set to the drawable's intrinsic size before it is handed back.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			} catch (Exception e) {
				return null;
			}
		}

		public InputStream fetch(String urlString) throws MalformedURLException,
		IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			try {
				HttpResponse response = httpClient.execute(request);
				// The body is read fully into memory before the finally block shuts the connection
				// manager down, so the returned stream stays readable afterwards.
				return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// Skips the result when the view has since been bound to another URL, so a late
			// download cannot overwrite a recycled row.
			if (result != null && url.equals(wrapper.imageView.getTag())) {
				// Uses the same aspect-preserving scaling to WIDTH as setView.
				Bitmap b = Utils.drawableToBitmap(result);
				float hd = (float)b.getWidth() / (float)b.getHeight();

				HEIGHT = (int)(WIDTH / hd);
				scaleX = (float)WIDTH / b.getWidth();
				scaleY =(float) HEIGHT / b.getHeight(); 
				Matrix matrix = new Matrix();
				matrix.postScale(scaleX, scaleY);
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
				wrapper.imageView.setImageBitmap(b);
			}

		}

	}

	/**
	 * Holds the views for all three layouts; each layout fills only its own subset, and the others
	 * stay null.
	 */
	public class MyWrapper {
		TextView textFaq, textContent;
		ImageView imageView;
		ImageView imgCar, imgPerson;
		ColorStateList contentColors;
	}

}
