/*
 * Lists IllegalInfo records in a dialog through JtwfResultListAdapter, with an OK button that
 * closes it. onCreate inflates the layout, sizes the dialog from the measured layout plus sample
 * list rows, binds the views, then attaches the adapter. A null list is replaced by an empty one,
 * so the adapter always receives a list.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.xxcx.adapter.JtwfResultListAdapter;
import com.zenrivia.zhuhaihaoxing.xxcx.model.IllegalInfo;

import java.util.ArrayList;
import java.util.List;

public class JtwfResultDialog extends BaseAlertDialog {
	/** 交通违法信息列表 */
	private List<IllegalInfo> mList;
	
	private ListView lvList;

	private JtwfResultListAdapter mAdapter;
	
	public JtwfResultDialog(Context context, List<IllegalInfo> list) {
		super(context);
		this.mList = list;
	}
	
	/** “确定”按钮事件 */
	public void onOkClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_jtwf_dialog);
		
		calculateHeight();
		bindViews();
		
		if (mList == null) {
			mList = new ArrayList<IllegalInfo>(0);
		}
		mAdapter = new JtwfResultListAdapter(getContext(), mList);
		lvList.setAdapter(mAdapter);
	}
	
	/** 计算对话框高度，防止内容显示不全 */
	private void calculateHeight() {
		// The base height is the layout alone; a row view is inflated only to measure one list
		// row's height.
		measureChild(getView());
		int height = getView().getMeasuredHeight();		
		View view = getLayoutInflater().inflate(R.layout.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_view, null);
		measureChild(view);
		int _height = view.getMeasuredHeight();
		
		// With 80 px rows, one item adds 80 and several items add 40 + 80 = 120; an empty or null
		// list adds nothing.
		if (mList != null && mList.size() > 0) {
			if (mList.size() > 1) {	// 大于一个时避免被截断
				height += (_height / 2 + _height);
			} else {
				height += _height;
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		// Only a height beyond the full screen is capped, to 90% of it; e.g. 1200 px on a 1000 px
		// screen becomes 900.
		if (height > metrics.heightPixels) {
			height = (int) (metrics.heightPixels * 0.9);
		}
		setLayout(height);
	}
	
	private void bindViews() {
		lvList	= (ListView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_lv_list);
		
		// “确定”按钮事件
		getView().findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});
	}
}
