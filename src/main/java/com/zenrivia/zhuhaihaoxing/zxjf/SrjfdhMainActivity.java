/*
 * Entry screen where the user types a ticket number; tapping the query button opens
 * JfmxMainActivity with that number. If the field is empty, it gets an inline error and the focus
 * instead.
 */
package com.zenrivia.zhuhaihaoxing.zxjf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.zxjf.widget.EditTextWithDel;

public class SrjfdhMainActivity extends BaseActivity {

	private EditTextWithDel etwdQsrjfdh;
	private Button btnCxfd;
	
	public static void launch(Context ctx)
	{
		Intent intent = new Intent(ctx, SrjfdhMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_zxjk_srjfdh_main);
		bindViews();
		bindViewsEvent();
	}
	
	private void bindViews()
	{
		etwdQsrjfdh = (EditTextWithDel)findView(R.id.zhuhaihaoxing_zxjf_srjfdh_etwd_qsrjfdh);
		btnCxfd = (Button)findView(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_cxfd);
	}
	
	private void bindViewsEvent()
	{
		btnCxfd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only emptiness is checked, so input made of spaces passes and is sent untrimmed.
				if (TextUtils.isEmpty(etwdQsrjfdh.getText())) {
					etwdQsrjfdh.setError("请输入缴费单号");
					etwdQsrjfdh.requestFocus();
					return;
				}
				JfmxMainActivity.launch(SrjfdhMainActivity.this, etwdQsrjfdh.getText().toString());
			}
		});
	}

}
