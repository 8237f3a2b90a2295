package com.zenrivia.zhuhaihaoxing.zxjf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.zxjf.adapter.JfmxAdapter;

public class JfmxMainActivity extends BaseActivity {

	private Button btnCxfd;
	private ListView lvContent;
	private JfmxAdapter adapter;
	
	public static void launch(Context ctx)
	{
		Intent intent = new Intent(ctx, JfmxMainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP: if this activity is already in the task, the activities above
		// it are finished and that instance comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_zxjk_jfmx_main);
		// Views must be bound first, because the listener and adapter setup read these fields.
		bindViews();
		bindViewsEvent();
		initListView();
	}
	
	private void bindViews()
	{
		btnCxfd = (Button)findView(R.id.zhuhaihaoxing_zxjf_srjfdh_btn_qrjf);
		lvContent = (ListView)findView(R.id.zhuhaihaoxing_zxjf_jfmx_lv_content);
	}
	
	private void bindViewsEvent()
	{
		btnCxfd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	
	private void initListView()
	{
		// The adapter starts with an empty list, so no rows show until setList is called.
		adapter = new JfmxAdapter(this);
		lvContent.setAdapter(adapter);
	}
}
