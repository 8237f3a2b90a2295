/*
 * Shows a list of road segments for a route passed in the launching intent as a serialized List of
 * HashMaps under "dataMap". onCreate reads that list into dataList, sets the screen title from the
 * first entry's Title, and attaches MyListAdapter. Each call to getView inflates a fresh row
 * layout and hands it to setViewByWrapper, which fills it from dataList. The adapter reports one
 * row more than the list so the final row can show where the last segment ends.
 */
package com.tordalix.ZHHX.RealWay.menu1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;

import java.util.HashMap;
import java.util.List;

public class CopyOfRealWay_menu1_1_1 extends M1Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realway_menu1_1_1_back);
        listView=(ListView)findViewById(R.id.listView);
        // An intent without extras makes this line throw, and an empty list makes the next line
        // throw, since entry 0 is read unguarded.
        dataList=(List) getIntent().getExtras().getSerializable("dataMap");
        title=((HashMap)dataList.get(0)).get("Title").toString();
        // context is inherited from M1Activity; getView casts it to Activity to reach the layout
        // inflater.
        adapter=new MyListAdapter(context);
        listView.setAdapter(adapter);
        
        TextView text_title=(TextView)findViewById(R.id.text_title);
        text_title.setText(title);
        
        
    }
    String title="";
    
   
    
    /**
     * Every getter calls findViewById on the stored row each time, so nothing is cached between
     * calls.
     */
    private class MyWrapper
    {
    	View row=null;
    	
    	public MyWrapper(View row)
    	{
    		this.row=row;
    	}
    	
    	public View getRow()
    	{
    		return row;
    	}
    	
    	public LinearLayout getLinearTop()
    	{
    		return (LinearLayout)row.findViewById(R.id.linear_top);
    	}
    	public LinearLayout getLinear2()
    	{
    		return (LinearLayout)row.findViewById(R.id.line2);
    	}
    	public TextView getTxt1()
    	{
    		return (TextView)row.findViewById(R.id.txt1);
    	}
    	public TextView getTxt2()
    	{
    		return (TextView)row.findViewById(R.id.txt2);
    	}	
    	public TextView getTxt3()
    	{
    		return (TextView)row.findViewById(R.id.txt3);
    	}
    	public TextView getTxtDisLeft()
    	{
    		return (TextView)row.findViewById(R.id.txtDisLeft);
    	}
    	public TextView getTxtDisRight()
    	{
    		return (TextView)row.findViewById(R.id.txtDisRight);
    	}
    	public ImageView getTxtServiceLeft()
    	{
    		return (ImageView)row.findViewById(R.id.txtServiceLeft);
    	}
    	public ImageView getTxtServiceRight()
    	{
    		return (ImageView)row.findViewById(R.id.txtServiceRight);
    	}
    	public ImageView getImg1()
    	{
    		return (ImageView)row.findViewById(R.id.img1);
    	}
    	public ImageView getImg2()
    	{
    		return (ImageView)row.findViewById(R.id.img2);
    	}
    	public ImageView getEvent_left()
    	{
    		return (ImageView)row.findViewById(R.id.event_left);
    	}
    	public ImageView getEvent_right()
    	{
    		return (ImageView)row.findViewById(R.id.event_right);
    	}
    	
    }
    
    MyListAdapter adapter;
    ListView listView;
    ImageView roadImage;
    
    /**
     * 路况信息item
     * */
    @SuppressWarnings("unchecked")
	private class MyListAdapter extends BaseAdapter{
		private Context mContext;
		int currentIndex = -1; //当前编辑列表
		
		public MyListAdapter(Context context)
		{
			mContext = context;
		}

		@Override
		public int getCount() {
			// The extra position equal to dataList.size() is the closing row built by
			// setViewByWrapper.
			return dataList.size()+1;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem returns the position itself, not the map at that position.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {			
			return arg0;
		}
		public void setCurrentIndex(int index){
			currentIndex = index;
		}
		public int getCurrentIndex(){
			return currentIndex;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			View view =((Activity)mContext).getLayoutInflater().inflate(R.layout.realway_menu1_1_1_item_back, parent, false);
			MyWrapper mWrapper =new MyWrapper(view);
			view.setTag(mWrapper);
			if(dataList.size()>0)
			{
				setViewByWrapper(mWrapper,position);
			}
			return view;
		}		
	}
    /**
     * Raw list of HashMaps from the intent, shared by the adapter and setViewByWrapper; entries
     * are read for Title, Alias and a Section list of RoadSectionBean.
     */
    List dataList;
    public void setViewByWrapper(MyWrapper wrapper,int position)
	{
		// Closing row: shows the text after the last 到 in the previous entry's Alias, so A到B gives
		// B, and hides line2. With no 到, lastIndexOf gives -1 and the whole Alias is shown.
		if(position==dataList.size()){
			String Alias=((HashMap)dataList.get(position-1)).get("Alias").toString();
			wrapper.getLinear2().setVisibility(View.GONE);
			try {
				wrapper.getTxt1().setText(Alias.substring(Alias.lastIndexOf("到")+1));
			} catch (Exception e) {
				wrapper.getTxt1().setText("未知道路");
			}
			
		}else{
			// Normal row: shows the Alias text before the last 到; with no 到, substring(0, -1)
			// throws and the fallback text is shown instead.
			HashMap tempHashMap=(HashMap) dataList.get(position);
			String Alias=tempHashMap.get("Alias").toString();
			try {
				wrapper.getTxt1().setText(Alias.substring(0, Alias.lastIndexOf("到")));
			} catch (Exception e) {
				wrapper.getTxt1().setText("未知道路");
			}
			List<RoadSectionBean> tempList=(List<RoadSectionBean>) tempHashMap.get("Section");
			// A missing or empty Section list leaves the speed labels and icons as the layout
			// defines them.
			if(tempList!=null && tempList.size()>0)
			{
				
				// Speeds that fail to parse add nothing to the sum but still count in the divisor
				// below.
				float tempSpeed=0F;
				for(int i=0;i<tempList.size();i++)
				{
					
					try
					{
						RoadSectionBean map=tempList.get(i);
						float speed=Float.parseFloat(map.getSpeed());
						tempSpeed+=speed;
					}catch(Exception e)
					{
						// sections without a parsable speed are skipped
					}
					
				}
				// The average is rounded up: speeds 20, 35 and an unparsable one give 55 / 3 =
				// 18.33, so 19, which picks the icon2 pair.
				int itSpeed=(int)Math.ceil(tempSpeed/tempList.size());
				wrapper.getTxtDisLeft().setText(itSpeed+"");
				wrapper.getTxtDisRight().setText(itSpeed+"");
				
				// The rounded average selects the icon pair: below 10 uses the icon3 pair, 10 to
				// 29 uses icon2, and 30 or above uses icon1.
				if(itSpeed<10){
					wrapper.getImg1().setImageResource(R.drawable.hightway_road_icon3_down);
					wrapper.getImg2().setImageResource(R.drawable.hightway_road_icon3_up);
				}else if(itSpeed>=10&&itSpeed<30){
					wrapper.getImg1().setImageResource(R.drawable.hightway_road_icon2_down);
					wrapper.getImg2().setImageResource(R.drawable.hightway_road_icon2_up);
				}else if(itSpeed>=30){
				wrapper.getImg1().setImageResource(R.drawable.hightway_road_icon1_down);
				wrapper.getImg2().setImageResource(R.drawable.hightway_road_icon1_up);
				}
			}
		}
	}
}
