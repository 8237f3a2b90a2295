/*
 * Shows each bus plan of a route result held in the shared application object as a collapsible
 * list row. onCreate reads that result, adds one empty map to dataList and one index to intList
 * per path, and sets the adapter only when there is at least one path. For each plan, getView
 * builds a header plus detail rows and fills them from that path's steps. Tapping a collapsed row
 * makes it the one expanded row, and tapping the expanded row starts BusLinePlanDetail1 with the
 * path's index. The shared result is cleared in onDestroy.
 */
package com.tordalix.ZHHX.Bus.line;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteResult;
import com.tordalix.ZHHX.Bus.BusM1Activity;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.Bus.warn.BusWarnMain;
import com.tordalix.ZHHX.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusLinePlanDetail extends BusM1Activity{
	private SpeechListAdapter adapter;
	private Context context;
	private RouteResult routeResult;
	private ListView listView;
	/**
	 * Only the size of dataList is used, as the adapter's row count. intList is filled with
	 * 0..n-1, so a list position and its path index are equal.
	 */
	List<HashMap> dataList = new ArrayList<HashMap>();
	List<Integer> intList = new ArrayList<Integer>();
	private String[] TransitFormatStrings=null;
	int clickIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bus_line_plan_detail);
		context=this;
	    // Index 0 is an HTML format for a bus step (line name, stops passed, arrival stop) and
	    // index 1 for a walk step (distance, end label). Both are rendered with Html.fromHtml.
	    TransitFormatStrings=getResources().getStringArray(R.array.TransitFormatHtmls);
		// This may be null, in which case no rows are built and no adapter is set. A non-null
		// value is cast to BusRouteResult below.
		routeResult=sysApplication.getRouteList();

		TextView title = (TextView) this.findViewById(R.id.text_title);
		title.setText("路线规划");

		listView = (ListView) findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// First click expands the plan, a second click on it opens the map
				if(adapter.getCurrentIndex()!=position){
					adapter.setCurrentIndex(position);
					adapter.notifyDataSetChanged();
				}else{
					Bundle bundle=new Bundle();
					// BusLinePlanDetail1 uses this extra to pick the same BusPath from the shared
					// result's getPaths().
					bundle.putInt("position", intList.get(position));
					Utils.startActivity(context, bundle,BusLinePlanDetail1.class);
				}
			}});
		if(routeResult!=null){
			for(int i=0;i<((BusRouteResult)routeResult).getPaths().size();i++){
				dataList.add(new HashMap());
				intList.add(i);
			}
		}
		// With no paths the adapter stays null. The list then has no rows, so the click listener,
		// which calls the adapter, never fires.
		if(dataList.size()>0){
			adapter = new SpeechListAdapter(context);
			listView.setAdapter(adapter);
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}
	public void btnClick(View view)
	{
		switch(view.getId())
		{
			case R.id.btn_3:
				Utils.startActivity(context, BusWarnMain.class);
				break;
		}
	}
	/**
	 * Row count comes from dataList and row content from the shared route result. currentIndex
	 * marks the single expanded row and starts at 0, so the first plan is open on entry.
	 */
	private class SpeechListAdapter extends BaseAdapter {
		 
	    private Context mContext;
	    int currentIndex=0;
	    public SpeechListAdapter(Context context) {
	        this.mContext = context;
	        
	    }
	    public void setCurrentIndex(int index){
	    	currentIndex=index;
	    }
	    public int getCurrentIndex(){
	    	return currentIndex;
	    }
	    @Override
	    public int getCount() {
	        return dataList.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        MainWrapper holder;
	        BusPath route=((BusRouteResult)routeResult).getPaths().get(position);
	        // A recycled row is reused only when it holds exactly steps + 2 detail rows. Otherwise
	        // a fresh row is inflated, because detail rows are only created here and the fill loop
	        // below addresses them by index.
	        if (convertView == null || ((MainWrapper) convertView.getTag()).detailList.size()!=route.getSteps().size()+2) {
	        	convertView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.bus_line_plan_detail_item, parent, false);
				holder = new MainWrapper();

				holder.mTitle = (TextView) convertView.findViewById(R.id.txtTitle1);
				holder.img_title1 = (ImageView) convertView.findViewById(R.id.img_title1);
				holder.txtDetail = (LinearLayout) convertView.findViewById(R.id.txtDetail);
				holder.detailList=new ArrayList<BusLinePlanDetail.DetailWrapper>();
				
				// One row for the start, one per step and one for the target
				View view2 = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.line_plan_detail_item, holder.txtDetail, false);
				DetailWrapper holder2 = new DetailWrapper();
				holder2.bus_icon_img = (ImageView) view2.findViewById(R.id.bus_icon_img);
				holder2.bus_icon_text = (TextView) view2.findViewById(R.id.bus_icon_text);
				holder2.linear_line = (LinearLayout) view2.findViewById(R.id.linear_line);
				holder.detailList.add(holder2);
				holder.txtDetail.addView(view2);
				// A plan has steps + 2 detail rows: 3 steps give 5 rows, with start at 0, steps at
				// 1..3 and target at 4. These rows are built when the view is inflated for its plan.
				for(int i=0;i<route.getSteps().size();i++)
				{
					View view = ((Activity) mContext).getLayoutInflater().inflate(
									R.layout.line_plan_detail_item, holder.txtDetail, false);
					DetailWrapper other = new DetailWrapper();
					other.bus_icon_img = (ImageView) view.findViewById(R.id.bus_icon_img);
					other.bus_icon_text = (TextView) view.findViewById(R.id.bus_icon_text);
					other.linear_line = (LinearLayout) view.findViewById(R.id.linear_line);
					holder.detailList.add(other);
					holder.txtDetail.addView(view);
				}
				
				View view3 = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.line_plan_detail_item, holder.txtDetail, false);
				DetailWrapper holder3 = new DetailWrapper();
				holder3.bus_icon_img = (ImageView) view3.findViewById(R.id.bus_icon_img);
				holder3.bus_icon_text = (TextView) view3.findViewById(R.id.bus_icon_text);
				holder3.linear_line = (LinearLayout) view3.findViewById(R.id.linear_line);
				holder.detailList.add(holder3);
				holder.txtDetail.addView(view3);
				
				convertView.setTag(holder);
	        }else {
				holder = (MainWrapper) convertView.getTag();
			}
	        
	        // Row 0 only carries the start position as a tag. The last row carries the target, the
	        // end icon and a hidden connecting line. Middle row i shows step i-1.
	        String title="";
	        for(int i=0;i<holder.detailList.size();i++)
	        {
	        	DetailWrapper other1 = holder.detailList.get(i);
	    		if(i==0){
					other1.bus_icon_text.setTag(routeResult.getStartPos());
	    		}else if(i==holder.detailList.size()-1)
	    		{
					other1.bus_icon_text.setTag(routeResult.getTargetPos());
					other1.bus_icon_img.setImageResource(R.drawable.bus_icon_3);	
					other1.linear_line.setVisibility(View.GONE);
	    		}else{
	    			BusStep line=route.getSteps().get(i-1);
	    			// The header joins the plan's bus lines with "-", as LinePlanDetail does.
	    			if(line.getBusLine()!=null)
	    				title += (title.equals("") ? "" : "-") + line.getBusLine().getBusLineName();
	    			if(line.getWalk()!=null)
	    			{
	    				String end="终点";
	    				// A walk in the first step ends at the boarding stop of the next step's
	    				// bus line when that step has one. Other walks keep the fixed
	    				// label.
	    				if(i==1 && i<route.getSteps().size() && route.getSteps().get(i).getBusLine()!=null){
	    					RouteBusLineItem busLineItem=route.getSteps().get(i).getBusLine();
	    					end=busLineItem.getDepartureBusStation().getBusStationName();
	    				}
	    				other1.bus_icon_img.setImageResource(R.drawable.bus_icon_4);	
	    				// The walk text gets the walk distance and the end label chosen above.
	    				other1.bus_icon_text.setText(Html.fromHtml(String.format(TransitFormatStrings[1],line.getWalk().getDistance(),end)));
	    			}else{
	    				RouteBusLineItem busLineItem=line.getBusLine();
	    				other1.bus_icon_img.setImageResource(R.drawable.bus_icon_2);	
	    				other1.bus_icon_text.setText(Html.fromHtml(String.format(TransitFormatStrings[0],busLineItem.getBusLineName(),busLineItem.getPassStationNum(),busLineItem.getArrivalBusStation().getBusStationName())));
	    			}
	    		}
			}
	        // The title is rebuilt on every bind from bus steps only, so a plan made only of walks
	        // gets an empty header.
	        holder.mTitle.setText(title);
            // Only the current row shows its details and the open icon. After setCurrentIndex and
            // notifyDataSetChanged, the newly tapped plan opens and the old one collapses.
            if(getCurrentIndex()==position){
            	holder.img_title1.setImageResource(R.drawable.bus_open);
            	holder.txtDetail.setVisibility(View.VISIBLE);
            }
            else{
            	holder.img_title1.setImageResource(R.drawable.bus_close);
				
            	holder.txtDetail.setVisibility(View.GONE);
            }
	        return convertView;
	    }	   	        
	}

	/**
	 * Held in each row's tag: the header views plus one DetailWrapper per detail row, in display
	 * order.
	 */
	private class MainWrapper {
		TextView mTitle;
		ImageView img_title1;
        LinearLayout txtDetail;
        List<DetailWrapper> detailList;
	}
	private class DetailWrapper {
        ImageView bus_icon_img;
        TextView bus_icon_text;
        LinearLayout linear_line;
	}
	@Override
	protected void onDestroy() {
		// BusLinePlanDetail1 reads this same result in onCreate and onResume, so it depends on the
		// result still being set when it runs.
		sysApplication.setRouteList(null);
		super.onDestroy();
	}
}
