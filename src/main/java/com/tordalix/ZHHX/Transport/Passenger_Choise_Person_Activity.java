/*
 * Lets the user pick a ticket collector from the people stored in PersonDb and returns the chosen
 * PersonBean to the caller with result code 2. The list is queried again on every onResume, so
 * changes made on AirNewPersonActivity show when the user comes back. Each row offers delete,
 * after a confirm dialog, and edit. Adding a person starts AirNewPersonActivity for a result.
 */
package com.tordalix.ZHHX.Transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.air.bean.PersonBean;
import com.tordalix.ZHHX.air.db.PersonDb;
import com.tordalix.ZHHX.air.person.AirNewPersonActivity;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Passenger_Choise_Person_Activity extends M1Activity{
	String title = "选择取票人";
	LinearLayout layoutList;
	ListView listView;
	TextView textNewPerson;
	ArrayList<PersonBean> totalList,newList;
	MyListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_choise_person);
		TextView txtTitle= (TextView) findViewById(R.id.text_title);
		txtTitle.setText(title); 
		ImageView imgFavorite = (ImageView) findViewById(R.id.btn_title_favorite);
		imgFavorite.setVisibility(View.GONE);
		initUI();
	}
	
	@Override
	protected void onResume() {
		// initData runs after onCreate's initUI has set layoutList and listView, and it needs
		// both.
		initData();
		super.onResume(); 
	}
	
	/**
	 * 加载通用界面
	 */
	private void initUI() {
		textNewPerson = (TextView) findViewById(R.id.newPerson);
		textNewPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("title", "添加取票人");
				// The request code is 0, but onActivityResult checks only the result code.
				Utils.startResultActivity(context, b, AirNewPersonActivity.class, 0);
			}
		});
		
		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				// The position is looked up in the list the adapter shows (reloaded after a delete).
				b.putSerializable("personBean", adapter.mList.get(arg2));
				it.putExtras(b);
				// The caller receives result code 2 with the chosen bean under "personBean", and
				// this screen is then handed to ScreenManager.popActivity.
				setResult(2, it);
				ScreenManager.getScreenManager().popActivity();
			} 
		});
	}
	
	/**
	 * 加载数据
	 */
	private void initData() {
		PersonDb db = new PersonDb(context);
		totalList = db.queryByid("");
		db.close();
		
		// With no stored person the whole list area is hidden, and any earlier adapter stays
		// attached.
		if (totalList.size() == 0) {
			layoutList.setVisibility(View.GONE);
			
		} else {
			layoutList.setVisibility(View.VISIBLE);
			
			if(adapter != null) {
				adapter = null;
			}
			// A fresh adapter wraps the newly queried list, so item clicks and row actions see the
			// current rows.
			adapter = new MyListAdapter(totalList);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only result code 1 is handled, and it requires a non-null intent. The bean is removed by
		// equals and then appended, so an equal entry moves to the end instead of appearing twice.
		// onResume follows and reloads the list from the database.
		if (1 == arg1) {
			PersonBean pb = (PersonBean) arg2.getSerializableExtra("bean");
			totalList.remove(pb);
			totalList.add(pb);
			if (adapter != null) adapter.notifyDataSetChanged();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	class MyListAdapter extends BaseAdapter {
		private List<PersonBean> mList;

		public MyListAdapter(List<PersonBean> mList) {
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// This returns the position, not the bean, so the item click reads adapter.mList
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			MyWrapper w = null;
			if (view == null) {
				view = ((Activity) context).getLayoutInflater()
						.inflate(R.layout.passenger_choise_person_item, viewGroup, false);
				w = new MyWrapper();
				w.textName = (TextView) view.findViewById(R.id.text_name);
				w.codeType = (TextView) view.findViewById(R.id.text_code_type);
				w.codeNum = (TextView) view.findViewById(R.id.text_code_num);
				w.imgRemove = (ImageView) view.findViewById(R.id.img_remove);
				w.imgChange = (ImageView) view.findViewById(R.id.img_change);
				view.setTag(w);

			} else { 
				w = (MyWrapper) view.getTag();
				
			}
			
			if (mList.size() > 0) {
				final PersonBean bean = mList.get(i);
				w.textName.setText(bean.getName());
				String value = bean.getCodeType();
				// The display name whose "value" equals the bean's code type is shown. If none
				// matches, a recycled row keeps the text from its previous person.
				ArrayList<HashMap<String, String>> list = AirUtils.initCodeType();
				for (HashMap<String, String> map : list) {
					if (map.get("value").equals(value)) {
						w.codeType.setText(map.get("name"));
					}
				} 
				w.codeNum.setText(bean.getCodeNum());
				w.imgRemove.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AirUtils.showBuilder(context, "是否确定删除取票人" + bean.getName() + "的信息?", 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										PersonDb pdb = new PersonDb(context);
										// The person's name is passed to PersonDb.delete, and the
										// list is then queried again.
										pdb.delete(bean.getName());
										newList = pdb.queryByid("");
										pdb.close();
										
										if(adapter != null) {
											adapter = null;
											adapter = new MyListAdapter(newList);
										}else{
											adapter = new MyListAdapter(newList);
										}
										// Attaching the new adapter redraws the list. Unlike
										// initData, this path leaves layoutList visible even when
										// newList is empty.
										listView.setAdapter(adapter);
										AirUtils.alertDialog.dismiss();
									}
								}, "确定", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										AirUtils.alertDialog.dismiss();
									}
								}, "取消");
					}
				});              
				w.imgChange.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putSerializable("person", bean);
						// Editing uses a plain startActivity with the bean under "person", so no
						// result comes back. The onResume reload picks up the change.
						Utils.startActivity(context, b, AirNewPersonActivity.class);
						
					}
				}); 
				return view;
			}
			return view;
		}
	}
	
	private class MyWrapper {
		TextView textName, codeType, codeNum;
		ImageView imgRemove, imgChange;
	}
}
