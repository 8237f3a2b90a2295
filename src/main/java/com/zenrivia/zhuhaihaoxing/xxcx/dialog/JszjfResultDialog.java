/*
 * Shows a driver's licence summary from a DriverCardInfo in a dialog: name, ID number, file number
 * and remaining points, with an OK button that closes it. The values are written once in onCreate,
 * after bindViews.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.xxcx.model.DriverCardInfo;

public class JszjfResultDialog extends BaseAlertDialog {
	private DriverCardInfo carInfo;
	
	private TextView tvName;
	private TextView tvCid;
	private TextView tvDid;
	private TextView tvDscore;
	
	public JszjfResultDialog(Context context, DriverCardInfo carInfo) {
		super(context);
		this.carInfo = carInfo;
	}
	
	/** 确定按钮事件 */
	public void onOkClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_jszjf_dialog);
		
		// The text views below are filled only after this binds them.
		bindViews();
		
		// 填充值
		tvName.setText(carInfo.getXM());
		tvCid.setText(carInfo.getSFZMHM());
		tvDid.setText(carInfo.getDABH());
		// Remaining points start from 12 and subtract the parsed LJJF value; e.g. "3" gives 9分. If
		// parsing fails, for null or non-numeric text, the exception is printed and 12分 is shown.
		int score = 12;
		try {
			score -= Integer.parseInt(carInfo.getLJJF());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvDscore.setText(String.valueOf(score) + "分");
	}
	
	private void bindViews() {
		tvName		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jsz_tv_name);
		tvCid		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jsz_tv_cid);
		tvDid		= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jsz_tv_did);
		tvDscore	= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jsz_tv_dscore);
		
		// 确定按钮事件
		getView().findViewById(R.id.zhuhaihaoxing_xxcx_jsz_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});
	}
}
