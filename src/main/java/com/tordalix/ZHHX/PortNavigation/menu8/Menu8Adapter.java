/*
 * Adapter that renders policy and law rows, held as string maps, one row per map, using the
 * port_menu8_item layout. The type title appears only on row 0. Every later row shows a section
 * heading only when its POLICYLAW_SECTION differs from the previous row's, so the list must be
 * ordered by section for headings to group. Row views are recycled through a MyWrapper holder kept
 * in each view's tag.
 */
package com.tordalix.ZHHX.PortNavigation.menu8;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.HashMap;
import java.util.List;

public class Menu8Adapter extends BaseAdapter{
	private Context mContext;
	private List<HashMap<String, String>> dataList;
	int currentIndex=-1;// 添加一个当前索引
	private boolean mBusy = false;
	
	public Menu8Adapter(Context context){
		mContext = context;
	}
	
	public Menu8Adapter(Context context,List<HashMap<String, String>> dataList){
		mContext = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// dataList must be supplied by the two-argument constructor or by setDataList before the
		// list asks for a count.
		return dataList.size();
	}
	
	public boolean ismBusy() {
		return mBusy;
	}

	public void setmBusy(boolean mBusy) {
		this.mBusy = mBusy;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the row's map; the row data lives in dataList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyWrapper wrapper;
		if(convertView == null){
			// mContext must be an Activity for this cast. Only new rows inflate and look up their
			// views; recycled rows reuse the MyWrapper stored in the tag.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.port_menu8_item, parent, false);
			wrapper = new MyWrapper();
			convertView.setTag(wrapper);
			wrapper.layout1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
			wrapper.layout2 = (LinearLayout) convertView.findViewById(R.id.layout_2);
			wrapper.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			wrapper.textContent = (TextView) convertView.findViewById(R.id.text_content);
			wrapper.title = (TextView) convertView.findViewById(R.id.title);
			wrapper.section = (TextView) convertView.findViewById(R.id.SECTION);
		}else{
			wrapper = (MyWrapper)convertView.getTag();
		}
		if(dataList.size()>0){
			HashMap<String, String> data = dataList.get(position);
			wrapper.textTitle.setText(data.get("POLICYLAW_NO"));
			// Concatenating the Spanned from Html.fromHtml with a String uses its toString, so the
			// markup is reduced to plain text before a newline and the detail text are appended.
			wrapper.textContent.setText(Html.fromHtml(data.get("POLICYLAW_CONTENT")) + "\n" +data.get("POLICYLAW_DETAIL"));
			if(position == 0){
				wrapper.title.setText(data.get("TYPE_NAME"));
				// Row 0 shows its section unless the section is empty.
				if(data.get("POLICYLAW_SECTION").equals("")) wrapper.section.setVisibility(View.GONE);
				else wrapper.section.setVisibility(View.VISIBLE);
				wrapper.section.setText(data.get("POLICYLAW_SECTION"));
				wrapper.title.setVisibility(View.VISIBLE);
			}else{
				wrapper.title.setVisibility(View.GONE);
				// Sections are trimmed and compared with the previous row, so sections "A", "A "
				// and "B" give headings on rows 0 and 2 only. Each branch sets visibility
				// explicitly because a recycled view may carry the previous row's state.
				if(!data.get("POLICYLAW_SECTION").trim().equals(dataList.get(position - 1).get("POLICYLAW_SECTION").trim())){
					wrapper.section.setText(data.get("POLICYLAW_SECTION"));
					wrapper.section.setVisibility(View.VISIBLE);
				}else{
					wrapper.section.setVisibility(View.GONE);
				}
			}
			
		}
		
		return convertView;
	}
	
	public class MyWrapper{
		LinearLayout layout1,layout2;
		TextView textTitle,textContent,title,section;
	}

	public void setDataList(List<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}
}
