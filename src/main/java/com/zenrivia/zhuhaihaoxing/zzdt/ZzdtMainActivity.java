/*
 * Shows organizations on a Baidu map, filtered by a type chosen in a spinner. onCreate centers the
 * map, inflates the info view used as the tap popup, creates the popup overlay and fills the
 * spinner with types from OrganizationService. Choosing a type loads that type's organizations
 * into orgList, and addOverlay replaces all map overlays with one marker for each organization
 * whose pid is non-zero. Tapping a marker fills the info view from orgList at the tapped index and
 * pops it up; tapping elsewhere on the map hides it. The map view's resume, pause and destroy are
 * forwarded from the matching lifecycle methods.
 */
package com.zenrivia.zhuhaihaoxing.zzdt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrivia.framework.app.BaseMapActivity;
import com.zenrivia.framework.utils.SpinnerHelper;
import com.zenrivia.framework.utils.ToastHelper;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.model.Organization;
import com.zenrivia.zhuhaihaoxing.zzdt.service.OrganizationService;

import java.util.ArrayList;
import java.util.List;

public class ZzdtMainActivity extends BaseMapActivity {

	private MapView mvMap;
	private Spinner spOrganizationType;
	private OrganizationService mService;

	private TextView tvTitle;
	private TextView tvServerString;
	private TextView tvPhone;
	private TextView tvTime;
	private TextView tvAddr;
	
	private PopupOverlay pop = null;
	private MyOverlay mOverlay = null;
	private OverlayItem mCurItem = null;
	private List<Organization> orgList = null;
	private View mapInfoView = null;
	public static void launch(Context ctx)
	{
		Intent intent = new Intent(ctx, ZzdtMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhaihaoxing_zzdt_main);
		bindViews();
		mService = new OrganizationService();
		MapController mapController = mvMap.getController();  
		// GeoPoint takes microdegrees (E6), so these values are 22.276414 and 113.583216 degrees.
		GeoPoint point = new GeoPoint(22276414, 113583216); 
		mapController.setCenter(point);
		mapController.setZoom(12);
		
		// Inflated once and reused for every popup; bindViews(View) keeps its text views so
		// setMapInfoValue writes into this same view.
		mapInfoView = getLayoutInflater().inflate(R.layout.zhuhaihaoxing_zzdt_mapinfo_view, null);
		bindViews(mapInfoView);
		
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// mCurItem is set by a marker tap before any popup is shown; area 0 shifts that
				// item by 5000 microdegrees (0.005°) on both axes, and area 2 swaps its marker
				// icon.
				if (index == 0) {
					pop.hidePop();

					GeoPoint point = new GeoPoint(mCurItem.getPoint()
							.getLatitudeE6() + 5000, mCurItem.getPoint()
							.getLongitudeE6() + 5000);
					mCurItem.setGeoPoint(point);
					mOverlay.updateItem(mCurItem);
					mvMap.refresh();
				} else if (index == 2) {
					mCurItem.setMarker(getResources().getDrawable(
							R.drawable.zhuhaihaoxing_nav_turn_via_1));
					mOverlay.updateItem(mCurItem);
					mvMap.refresh();
				}
			}
		};
		// Created after the info view and the listener exist, because the overlay callbacks hide
		// and show it.
		pop = new PopupOverlay(mvMap, popListener);
		initAdapter();
	}
	@Override
	protected void onResume()
	{
		mvMap.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		mvMap.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		mvMap.destroy();
		super.onDestroy();
	}
	
	private void initAdapter(){
		try
		{
			// Any exception here is only printed, which leaves the spinner without an adapter.
			List<Organization> orgs = mService.queryOrganizationTypes();

			if (orgs != null && orgs.size() > 0) 
			{
				SpinnerHelper.BaseSpinnerAdapter<Organization> adapter = new SpinnerHelper.BaseSpinnerAdapter<Organization>(
						ZzdtMainActivity.this, orgs) 
				{

					@Override
					public String getName(Organization obj) 
					{
						return obj.getName();
					}

					@Override
					public Object getValue(Organization obj) 
					{
						return obj.getId();
					}

					@Override
					protected void bindView(View convertView, int position)
					{
						super.bindView(convertView, position);
						// White text in the closed spinner, black text in the drop-down list.
						TextView text = (TextView) convertView.findViewById(android.R.id.text1);
						if (text != null)
						{
							text.setTextColor(Color.WHITE);
						}
					}

					@Override
					protected void bindDropView(View convertView, int position)
					{
						super.bindDropView(convertView, position);
						TextView text = (TextView) convertView.findViewById(android.R.id.text1);
						if (text != null) 
						{
							text.setTextColor(Color.BLACK);
						}
					}
				};
				spOrganizationType.setAdapter(adapter);

				spOrganizationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> listView, View view, int position, long id)
					{
						// The value is the selected Organization's getId, supplied by getValue
						// above; Spinner also reports its initial selection, so the first type
						// loads without a tap.
						Integer typeId = (Integer) SpinnerHelper.getSpinnerValue(spOrganizationType);
						if (typeId == null)
						{
							ToastHelper.toast(ZzdtMainActivity.this, "该类型没有数据");
						} 
						else
						{
							if (pop != null) 
							{
								// The popup is hidden before the overlays are replaced, so it no
								// longer points at a marker that is about to disappear.
								pop.hidePop();
								mvMap.removeView(mapInfoView);
							}
							try
							{
								orgList = mService.queryOrganizationByTypeId(typeId);
								addOverlay(orgList);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							} 
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> listView) 
					{

					}
				});
			} 
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void addOverlay(List<Organization> organizations)
	{
		try 
		{
			showSpinner();
			// Overlays are cleared even for an empty result, so a type with no organizations
			// leaves a blank map; finally still refreshes and dismisses the spinner after the
			// early return.
			mvMap.getOverlays().clear();
			if (organizations == null || organizations.size() == 0)
			{
				return;
			}
			
			List<OverlayItem> items = new ArrayList<OverlayItem>();
			for (Organization organization : organizations) 
			{
				if (organization != null && organization.getPid() != 0)
				{
					// Degrees are scaled by 1E6 and truncated to int, e.g. 113.5832169 becomes
					// 113583216.
					GeoPoint point = new GeoPoint((int)(organization.getLng() * 1E6), (int)(organization.getLat() * 1E6));
					OverlayItem item = new OverlayItem(point, organization.getName(), organization.getName());
					items.add(item);
				}
			}		
			
			// A new overlay replaces mOverlay on every load, so later taps and popup actions refer
			// to the latest markers.
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.zhuhaihaoxing_icon_gcoding), mvMap);
			mvMap.getOverlays().add(mOverlay);
			mOverlay.addItem(items);
			if (items.size() > 0) 
			{
				// The map moves to the first marker of the new set.
				mvMap.getController().setCenter(items.get(0).getPoint());
			}
		} 
		finally
		{
			mvMap.refresh();
			dismissSpinner();
		}
	}

	class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			// The tapped item is stored for the popup listener; returning true consumes the tap.
			mCurItem = getItem(index);
			setMapInfoValue(orgList.get(index));
			pop.showPopup(mapInfoView, mCurItem.getPoint(),52);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (pop != null) {
				pop.hidePop();
				
				mvMap.removeView(mapInfoView);
			}
			super.onTap(pt, mapView);
			// Returning false leaves a tap on empty map space unconsumed, after the popup has been
			// hidden.
			return false;
		}

	}
	
	private void setMapInfoValue(Organization value)
	{
		if (mapInfoView != null && value != null)
		{
			tvTitle.setText(getText(value.getName()));
			tvServerString.setText(getText(value.getServerString()));
			// The phone number is not wrapped, unlike the other fields.
			tvPhone.setText(value.getPhone());
			// The same fixed hours text is shown for every organization rather than taken from
			// value.
			tvTime.setText(getText("周一至周五09:00-17:30"));
			tvAddr.setText(getText(value.getAddr()));
		}
	}
	
	// Texts longer than 20 characters are broken into lines of 12 characters
	private String getText(String text)
	{
		// null becomes "", and texts of up to 20 characters are returned unchanged.
		if (text == null)
		{
			text = "";
		} 
		else
		{
			if (text.length() > 20)
			{
				int len = text.length();
				// This is a ceiling division: 25 characters give 25/12 = 2 plus 1 for the
				// remainder, i.e. 3 lines of 12, 12 and 1.
				int size = (len / 12) + (len % 12 > 0 ? 1 : 0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < size; i++)
				{
					int start = i * 12;
					int end = (i + 1) * 12;
					if (end > len) 
					{
						end = len;
					}
					sb.append(text.substring(start, end));
					// No newline follows the last chunk; with 24 characters the second chunk ends
					// at 24, which equals len.
					if (end != len) 
					{
						sb.append("\n");
					}
				}
				text = sb.toString();
			}
		}
		return text;
	}
	/**
	 * Binds the activity layout's views; the overload below binds the popup info view.
	 */
	private void bindViews() 
	{
		mvMap = (MapView) findView(R.id.zhuhaihaoxing_zzdt_mv_map);
		spOrganizationType = (Spinner) findView(R.id.zhuhaihaoxing_zzdt_sp_organizationType);
	}
	   
	private void bindViews(View v)
	{
		tvTitle = (TextView)v.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_title);
		tvServerString = (TextView)v.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_serverstring);
		tvPhone = (TextView)v.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_phone);
		tvTime = (TextView)v.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_time);
		tvAddr = (TextView)v.findViewById(R.id.zhuhaihaoxing_zzdt_mapinfo_tv_addr);
	}
}
