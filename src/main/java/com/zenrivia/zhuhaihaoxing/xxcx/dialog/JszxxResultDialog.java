/*
 * Shows a driver's licence record from a DriverCardInfo in a dialog: identity fields, remaining
 * points, licence dates, vehicle class and status. onCreate inflates the layout, binds the twelve
 * text views, sizes the dialog against the screen height, then fills the views through setValue.
 * Both reset and setValue write into the bound views, so they need onCreate to have run. Most null
 * values show as empty text, but points, term and status get default text instead.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.xxcx.model.DriverCardInfo;

public class JszxxResultDialog extends BaseAlertDialog {
	private DriverCardInfo carInfo;
	
	private TextView tvName;
	private TextView tvCid;
	private TextView tvDid;
	private TextView tvLjjf;
	private TextView tvCcjyrq;
	private TextView tvJzqx;
	private TextView tvSyrq;
	private TextView tvYxqz;
	private TextView tvZt;
	private TextView tvZjcx;
	private TextView tvQfrq;
	private TextView tvTjrq;
	
	public JszxxResultDialog(Context context, DriverCardInfo carInfo) {
		super(context);
		this.carInfo = carInfo;
	}

	/** 重置所有值 */
	public void reset() {
		tvName.setText("");
		tvCid.setText("");
		tvDid.setText("");
		tvLjjf.setText("");
		tvCcjyrq.setText("");
		tvJzqx.setText("");
		tvSyrq.setText("");
		tvYxqz.setText("");
		tvZt.setText("");
		tvZjcx.setText("");
		tvQfrq.setText("");
		tvTjrq.setText("");
	}
	
	/**
	 * Each getter result has null replaced by a fallback before setText; a null DriverCardInfo
	 * clears every field through reset. The argument is not stored, so the field keeps the
	 * constructor's value.
	 */
	public void setValue(DriverCardInfo carInfo) {
		if (carInfo == null) {
			reset();
		} else {
			String xm = carInfo.getXM();
			if (xm == null) {
				xm = "";
			}
			tvName.setText(xm);
			
			String cid = carInfo.getSFZMHM();
			if (cid == null) {
				cid = "";
			}
			tvCid.setText(cid);
			
			String did = carInfo.getDABH();
			if (did == null) {
				did = "";
			}
			tvDid.setText(did);
			
			// Shows 12 minus LJJF as remaining points: null counts as "0" and gives 12分, "5" gives
			// 7分, and text that does not parse falls back to 12分.
			String ljjf = carInfo.getLJJF();
			if (ljjf == null) {
				ljjf = "0";
			}
			try {
				ljjf = String.valueOf(12 - Integer.parseInt(ljjf));
			} catch (Exception e) {
				ljjf = "12";
			}
			tvLjjf.setText(ljjf + "分");
			
			String ccjyrq = carInfo.getCCLZRQ();
			if (ccjyrq == null) {
				ccjyrq = "";
			}
			tvCcjyrq.setText(ccjyrq);
			
			String jzqx = carInfo.getJZQX();
			// A null term defaults to "1" and is shown as 1年.
			if (jzqx == null) {
				jzqx = "1";
			}
			tvJzqx.setText(jzqx + "年");
			
			String syrq = carInfo.getSYRQ();
			if (syrq == null) {
				syrq = "";
			}
			tvSyrq.setText(syrq);
			
			String yxqz = carInfo.getYXQZ();
			if (yxqz == null) {
				yxqz = "";
			}
			tvYxqz.setText(yxqz);
			
			String zt = carInfo.getZT();
			if (zt == null) {
				// A null status is shown as 正常.
				zt = "正常";
			}
			tvZt.setText(zt);
			
			String zjcx = carInfo.getZJCX();
			if (zjcx == null) {
				zjcx = "";
			}
			tvZjcx.setText(zjcx);
			
			String qfrq = carInfo.getQFRQ();
			if (qfrq == null) {
				qfrq = "";
			}
			tvQfrq.setText(qfrq);
			
			String tjrq = carInfo.getSYYXQZ();
			if (tjrq == null) {
				tjrq = "";
			}
			tvTjrq.setText(tjrq);
		}
	}
	
	/** 确定按钮事件 */
	public void onOkClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_jszxx_dialog);
		
		bindViews();
		
		// 调正对话框高度，防止内容显示不全
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wmgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wmgr.getDefaultDisplay().getMetrics(metrics);
		measureChild(getView());
		int height = getView().getMeasuredHeight();
		if (height > metrics.heightPixels * 0.7) {
			height = metrics.heightPixels / 2;
		}
		setLayout(height);

		// Measurement happens before this call, so the height reflects the layout before the
		// record's text is filled in.
		setValue(carInfo);
	}
	
	private void bindViews() {
		tvName		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_name);
		tvCid		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_cid);
		tvDid		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_did);
		tvLjjf		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_ljjf);
		tvCcjyrq	= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_ccjyrq);
		tvJzqx		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_jzqx);
		tvSyrq		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_syrq);
		tvYxqz		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_yxqz);
		tvZt		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_zt);
		tvZjcx		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_zjcx);
		tvQfrq		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_qfrq);
		tvTjrq		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_dialog_tv_tjrq);
		
		// 确定按钮事件
		getView().findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});
	}
}
