/*
 * Shows the bus stations passed in the launching intent's "stations" extra as markers on a map.
 * The camera starts on the first station at zoom 14. Tapping a marker opens a custom info window
 * with the station name, and starts a reverse-geocode request whose answer fills the address line.
 * Tapping the window asks whether to add the station to the alight-reminder database. The route
 * icon in the window opens PortNav_2_2Activity with the station's name and coordinates. btnMarker
 * records that a marker or window was just tapped, so the next plain map click closes any open
 * window.
 */
package com.tordalix.ZHHX.Bus.select;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.Bus.favorite.BusFavoriteMain;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusSelectMap extends  M2Activity implements
		AMap.OnInfoWindowClickListener,  AMap.OnMarkerClickListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener{
	/**
	 * Created in init after the markers exist, so it is ready before any info window can render
	 * and ask for an address.
	 */
	private GeocodeSearch geocoderSearch;

	ImageView btn_title_favorite;
	/**
	 * markerList and latLngs are indexed like stationsBeanList, and each marker's title holds that
	 * index as text, which is how the window code finds its station.
	 */
	List<Marker> markerList=new ArrayList<Marker>();
	LatLng[] latLngs;
	List<BusStationsBean> stationsBeanList;
	LatLng p;
	int position = 0;
	TextView textAddress;
	TextView addr=null;
	LatLonPoint addrPoint=null;
	/**
	 * Set by a marker or info-window tap and cleared by every map click, so only the first map
	 * click after a tap runs the hide loop.
	 */
	boolean btnMarker=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_select_map);
		position = 0;
		initMap = false;
		// The extra must hold at least one station, since the first entry sets the start position;
		// LATY and LNGX must parse as doubles or the screen fails to open.
		stationsBeanList = (List<BusStationsBean>) getIntent()
				.getExtras().getSerializable("stations");
		btn_title_favorite=(ImageView) findViewById(R.id.btn_title_favorite);
		btn_title_favorite.setVisibility(View.GONE);
		p = new LatLng(Double.parseDouble(stationsBeanList.get(position)
				.getLATY()), Double.parseDouble(stationsBeanList.get(position)
				.getLNGX()));
		// The map view is forwarded onCreate before init so mapView.getMap() has a map to return.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void toFavorite(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "我的收藏");
		Utils.startActivity(context, bundle, BusFavoriteMain.class);
	}

	/**
	 * setUpMap needs aMap, and addMarkersToMap reads p, so p and mapView must be set before this
	 * runs, as onCreate does.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
		geocoderSearch = new GeocodeSearch(this);
	    geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void setUpMap() {

		addMarkersToMap();
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		aMap.setOnMapClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		// Centres on the first station before the markers are added; with three stations the
		// camera sits on station 0 and the others may fall outside the view.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p,
				14));
		latLngs=new LatLng[stationsBeanList.size()];
		for (int i = 0; i < stationsBeanList.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(stationsBeanList.get(i)
					.getLATY()), Double.parseDouble(stationsBeanList.get(i)
					.getLNGX()));
			// The anchor (0.5, 1.0) puts the bottom centre of the icon on the stop. The title
			// stores the list index, e.g. "2" for the third station, for later lookup.
			Marker marker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 1.0f).position(latLng)
					.title(i + "")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.port_marker_station)));
			markerList.add(marker);
			latLngs[i]=latLng;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Scans every marker and hides any shown window; a map click with no prior marker tap does
		// nothing but clear the flag.
		if(btnMarker==true){
			for(Marker m:markerList){
				if(m.isInfoWindowShown()){
					m.hideInfoWindow();
				}
			}
		}
		btnMarker=false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		btnMarker=true;
		// Returning false lets the map go on with its default marker handling, which opens the
		// info window rendered by CustomInfoWindowAdapter.
		return false;
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		btnMarker=true;
	}

	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter{
		String addressName;
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				textAddress.setText("地址:" + addressName);
			}
		};
		/**
		 * One view is inflated once and reused for every marker, so render must reset the text,
		 * tag and listeners each time a window is shown.
		 */
		private final View  mWindow = getLayoutInflater().inflate(R.layout.bus_select_map_item, null);
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}


		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}


		private void render(Marker marker, View view) {
			// The title is the station index, e.g. "4" reads stationsBeanList.get(4) and
			// latLngs[4].
			final String title = marker.getTitle();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AirUtils.showBuilder(context, "加入下车提醒？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Status "1" is set on the in-memory bean before the duplicate check,
							// so it changes even when the station is not inserted.
							BusStationsBean b=stationsBeanList.get(Integer.parseInt(title));
							b.setStatus("1");
							BusRemindDb tb=new BusRemindDb(context);
							// A non-null result for the station ID means it is already stored;
							// otherwise the station is inserted and the reminder service is
							// started. The database is closed and the dialog dismissed on both
							// paths.
							if(tb.select(b.getID())!=null){
								ToastUtil.show(context, "此站台已经在提醒列表里，请勿重复加入");
							}else{
								tb.insert(b);
								AirUtils.startRemindService(context);
								ToastUtil.show(context, "加入成功");
							}
							tb.close();
							AirUtils.alertDialog.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					});
				}
			});
			// 标题
			TextView textName = ((TextView) view.findViewById(R.id.txt1));
			textAddress =  ((TextView) view.findViewById(R.id.txt2));
			// addr tracks the window rendered last. A reverse-geocode answer writes there only
			// when its query point matches addrPoint, the point requested for that window.
			addr=textAddress;
			textName.setText(stationsBeanList.get(
					Integer.parseInt(title)).getName());
			//创建查询
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLngs[Integer.parseInt(title)].latitude,latLngs[Integer.parseInt(title)].longitude), 200,GeocodeSearch.AMAP);
			// The query asks for an address within 200 of the stop in AMap coordinates; the answer
			// arrives later in onRegeocodeSearched on this activity.
			addrPoint=query.getPoint();
			geocoderSearch.getFromLocationAsyn(query);
			ImageView tn_view_route = ((ImageView) view.findViewById(R.id.tn_view_route));
			tn_view_route.setTag(title);
			tn_view_route.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag carries the same index text as the marker title, so the click still
					// maps to the right station when the shared window was last rendered for it.
					String t = v.getTag().toString();
					BusStationsBean b = stationsBeanList.get(
							Integer.parseInt(t));
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("name", b.getName());
					// As written, "x" carries LATY and "y" carries LNGX.
					dataMap.put("x", b.getLATY());
					dataMap.put("y", b.getLNGX());
					Bundle bundle = new Bundle();
					bundle.putSerializable("dataMap", dataMap);
					Utils.startActivity(context, bundle,PortNav_2_2Activity.class);
				}
			});
		}
	}
///////逆地址解析
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only CODE_AMAP_SUCCESS with a non-null formatted address updates the text. Anything else leaves the
		// text unchanged.
		if(rCode == AMapException.CODE_AMAP_SUCCESS){
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				LatLonPoint qp = result.getRegeocodeQuery() != null ? result.getRegeocodeQuery().getPoint() : null;
				// Both coordinates must match exactly. Because each query point is built from
				// latLngs, an answer for an earlier window whose point differs from addrPoint is
				// dropped rather than written over the current address.
				if(addr!=null && qp!=null && addrPoint!=null
						&& qp.getLatitude()==addrPoint.getLatitude()
						&& qp.getLongitude()==addrPoint.getLongitude()){
					addr.setText(addressName);
				}
			}
		}
	}
}
