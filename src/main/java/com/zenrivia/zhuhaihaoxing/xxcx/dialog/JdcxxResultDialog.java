/*
 * Shows one vehicle's details from a CarInfo in a dialog: plate number, engine number, model and
 * validity date, with an OK button that closes it. onCreate inflates the layout, binds the four
 * text views, then passes the CarInfo given to the constructor through setValue. Both setValue and
 * reset write into the bound views, so they need onCreate to have run first.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.xxcx.model.CarInfo;

public class JdcxxResultDialog extends BaseAlertDialog {
	private CarInfo carInfo;
	
	private TextView tvCarNo;
	private TextView tvEngineNo;
	private TextView tvCarid;
	private TextView tvDriveYear;
	
	public JdcxxResultDialog(Context context, CarInfo carInfo) {
		super(context);
		this.carInfo = carInfo;
	}
	
	/** 重置所有值 */
	public void reset() {
		tvCarNo.setText("");
		tvEngineNo.setText("");
		tvCarid.setText("");
		tvDriveYear.setText("");
	}
	
	/**
	 * Stores the info, then fills each field, showing empty text for any null value; a null
	 * CarInfo clears every field through reset.
	 */
	public void setValue(CarInfo carInfo) {
		this.carInfo = carInfo;
		if (carInfo == null) {
			reset();
		} else {
			String carno = carInfo.getHPHM();
			if (carno == null) {
				carno = "";
			} else {
				// Only a non-null plate number gets the 粤 prefix; e.g. "C12345" shows as
				// "粤C12345", while null shows as empty text.
				carno = "粤" + carno;
			}
			tvCarNo.setText(carno);
			
			String engineNo = carInfo.getFDJH();
			if (engineNo == null) {
				engineNo = "";
			}
			tvEngineNo.setText(engineNo);
			
			String carid = carInfo.getCCPP1();
			if (carid == null) {
				carid = "";
			}
			tvCarid.setText(carid);
			
			String driveYear = carInfo.getYXQZ();
			if (driveYear == null) {
				driveYear = "";
			}
			tvDriveYear.setText(driveYear);
		}
	}
	
	/** 确定按钮 */
	public void onOkClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_jdcxx_dialog);
		
		// The views must be bound before setValue, because setValue writes into them.
		bindViews();
		setValue(carInfo);
	}
	
	private void bindViews() {
		tvCarNo				= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_carno);
		tvEngineNo			= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_engineno);
		tvCarid				= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_carid);
		tvDriveYear			= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_dialog_tv_driveyear);
		
		// 确定按钮事件
		getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});
	}
}
