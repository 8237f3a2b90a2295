/*
 * Shows the booking-notes screen by reading the raw resource transport into a TextView.
 * InputStreamTOString buffers the whole stream. onCreate closes it in finally and shows a toast if
 * the resource cannot be read.
 */
package com.tordalix.ZHHX.Transport;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Passenger_Other_Activity extends M1Activity {

	private TextView ticketImfor;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_other);
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("购票须知");
		ticketImfor = (TextView)findViewById(R.id.ticketImfor);
		InputStream is = null;
		try{
			is = getResources().openRawResource(R.raw.transport);
			ticketImfor.setText(InputStreamTOString(is));
		}catch (Exception e) {
			ToastUtil.show(context, "未找到相关文件！");
			e.printStackTrace();
		}finally {
			// The stream is closed whether reading succeeded or not; errors while closing are
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
/**
 * mIs读出文件的流对象
 * @param mIs
 * @return
 * @throws Exception.
 */
	public static String InputStreamTOString(InputStream mIs) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads in 4096-byte chunks until read returns -1. The collected bytes are decoded once
		// with the default charset.
		for (int n; (n = mIs.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString();
	}
}
