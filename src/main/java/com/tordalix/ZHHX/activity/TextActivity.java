/*
 * Shows one bus plan from a route search result on a map, with a swipeable pager holding the
 * details of every plan, and replaces each walking leg over 1000 m with a separately searched ride
 * route. onCreate reads the result and the chosen position from the Intent, builds one detail
 * fragment per plan and draws the chosen plan; selecting another page redraws 350 ms later.
 * JudgeDistance finds the long walks and starts one ride search per walk, each reply fills its own
 * slot in the parallel lists posInt, ridePaths and rideRouteResults, and updateMap draws only once
 * callCount reaches zero. searchSeq tags each batch so replies for a plan no longer shown are
 * dropped.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSegmentListAdapter2;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.fragment.BusDetailItemFragment;
import com.tordalix.ZHHX.route.BusRideRouteOverlay;
import com.tordalix.ZHHX.route.BusRouteOverlay;
import com.tordalix.ZHHX.route.RideRouteNoOverlay;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;
import com.yinglan.scrolllayout.content.ContentScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
	Context context = this;
	MapView mp_route;
	AMap aMap;
	ScrollLayout scroll_down_layout;
	int screenHeight;
	ContentScrollView content_scroll_layout;
	ContentListView ulv_bus_dtail;
	BusPath buspath;

	// 路线搜索
	RouteSearch routeSearch;
	// 公交路线绘制对象
	BusRouteOverlay mBusrouteOverlay;
	// 公交路线路段及公交路线返回结果
	BusPath mBusPath;
	BusRouteResult mResult;
	/**
	 * Position of the plan to show first, read from the "position" extra; Bundle.getInt yields 0
	 * when the extra is absent.
	 */
	int index;

	LinearLayout rl_content;
	RelativeLayout rl_all;
	ViewPager view_pager;
	List<Fragment> fragments;

	BusRideRouteOverlay mBusRideRouteOverlay;
	RideRouteNoOverlay mRideRouteNoOverlay;
	/**
	 * 滑动时根据进度调整背景透明度
	 */
	private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

		@Override
		public void onScrollProgressChanged(float progress) {
			// Opacity falls linearly with progress: at 0.5 the product is 127.5, truncated to 127,
			// so alpha becomes 128; the upper clamp keeps progress above 1 from pushing alpha
			// below 0.
			if (progress >= 0) {
				float precent = 255 * progress;
				if (precent > 255) {
					precent = 255;
				} else if (precent < 0) {
					precent = 0;
				}
				scroll_down_layout.getBackground().setAlpha(255 - (int) precent);
			}
		}

		@Override
		public void onChildScroll(int top) {
		}

		@Override
		public void onScrollFinished(ScrollLayout.Status status) {

		}
	};
	BusSegmentListAdapter2 adapter;
	/**
	 * One ride path per long walk, index-aligned with rideRouteResults and posInt; a slot holds
	 * null until its search answers.
	 */
	List<RidePath> ridePaths =new ArrayList<RidePath>();
	List<RideRouteResult> rideRouteResults =new ArrayList<RideRouteResult>();
	/**
	 * Step indices of walks longer than 1000 m, in step order; entry i belongs to slot i of the
	 * two ride lists.
	 */
	List<Integer> posInt = new ArrayList();
	HashMap<Integer, RidePath> hashMap = new HashMap<Integer, RidePath>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_new_bus_route_list);
		setTitle("线路规划");
		initView();
		initDate();
		// The map view receives the saved state only after initView and initDate have already
		// taken its map and drawn on it.
		mp_route.onCreate(savedInstanceState);
	}

	private void initView() {
	
		screenHeight = SystemUtil.getScreenHeight(this);
		mp_route = (MapView) findViewById(R.id.mp_route);
		scroll_down_layout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
		content_scroll_layout = (ContentScrollView) findViewById(R.id.content_scroll_layout);
		ulv_bus_dtail = (ContentListView)findViewById(R.id.list_view);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		rl_content = (LinearLayout)findViewById(R.id.rl_content);
		rl_all = (RelativeLayout)findViewById(R.id.rl_all);
		fragments = new ArrayList<Fragment>();
		routeSearch = new RouteSearch(context);
		routeSearch.setRouteSearchListener(this);
		if (aMap == null) {
			aMap = mp_route.getMap();
		}

		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		setScollLayout();
	}
	private void setScollLayout(){
		// Called from onCreate, before the container is laid out, its height reads 0, so the
		// drawer's maximum offset falls back to 40% of the screen height, e.g. 768 px on a 1920 px
		// screen.
		int _height = rl_all.getHeight();
		scroll_down_layout.setMinOffset(0);
		if (_height == 0) {
			scroll_down_layout.setMaxOffset((int) (SystemUtil.getScreenHeight(this) * (0.4)));
		} else {
			// When the height is known, 50 px of the container are left uncovered.
			scroll_down_layout.setMaxOffset(_height-50 );
		}
		scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 200));
		scroll_down_layout.setIsSupportExit(true);
		scroll_down_layout.setAllowHorizontalScroll(true);
		scroll_down_layout
				.setOnScrollChangedListener(mOnScrollChangedListener);
		// The drawer starts in its exit state with a fully transparent background; the scroll
		// listener then sets opacity from its progress.
		scroll_down_layout.setToExit();
		scroll_down_layout.getBackground().setAlpha(0);
		
		
		// The pager is resized to the container height only when that height is known.
		if(_height != 0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_pager.getLayoutParams();
			params.height = _height;
			view_pager.setLayoutParams(params);
		}
	}
	private void initDate() {
		// 从Intent取出公交路线、公交路线结果及当前位置
		mBusPath = getIntent().getParcelableExtra("bus_path");
		mResult = getIntent().getParcelableExtra("bus_result");
		Bundle bundle = getIntent().getExtras();
		index = bundle.getInt("position");
		// Fragments and the pager adapter are built only when both route extras are present.
		if(mBusPath != null && mResult != null && index >= 0){
			
			// One fragment per plan, so pager position i shows plan i, the same index setMapLine
			// uses.
			for (int i = 0; i < mResult.getPaths().size(); i++) {
				BusDetailItemFragment fragment = new BusDetailItemFragment();
				fragment.initBusStep(mResult.getPaths().get(i).getSteps(), mResult.getPaths().get(i),mResult.getPaths().size(),i);
				fragments.add(fragment);
			}

			FragmentPagerAdapter mAdatper = new FragmentPagerAdapter(getSupportFragmentManager()){
				@Override
				public Fragment getItem(int position) {
					return fragments.get(position);
				}

				@Override
				public int getCount() {
					return fragments.size();
				}
			};
			
			view_pager.setAdapter(mAdatper);
			view_pager.setCurrentItem(index);
		}
		setMapLine(index);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				// The redraw runs 350 ms later on a Handler of the main thread; each run starts a
				// new search batch, so replies still pending for earlier plans are ignored.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setMapLine(position);
					}
				},350);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view's lifecycle calls are forwarded from each matching activity callback so it
		// can start, pause, save and release its rendering.
		mp_route.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mp_route.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mp_route.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mp_route.onDestroy();
	}


	private void setMapLine(final int position){
		// The position must lie within the result's path list.
		buspath = mResult.getPaths().get(position);
		JudgeDistance(buspath);
	}
	private void updateMap(){
		// Every ride reply calls this method; only the one that brings callCount to zero gets past
		// this check and draws.
		if(callCount != 0) return;
		// Clearing first removes the overlays of the previously drawn plan.
		aMap.clear();
		mBusRideRouteOverlay = new BusRideRouteOverlay(TextActivity.this, aMap, buspath,
				posInt, mResult.getStartPos(),
				mResult.getTargetPos());
		mBusRideRouteOverlay.addToMap();
		// Each fetched ride path is drawn as its own overlay between its result's start and target
		// points.
		if(ridePaths.size() != 0){
			for (int i = 0; i < ridePaths.size(); i++) {
				mRideRouteNoOverlay = new RideRouteNoOverlay(TextActivity.this, aMap, ridePaths.get(i),
						rideRouteResults.get(i).getStartPos(),
						rideRouteResults.get(i).getTargetPos());
				mRideRouteNoOverlay.addToMap();
			}
		}
		// The camera fits only the bus overlay's points, with 30 px padding; ride overlays do not
		// widen the bounds.
		LatLngBounds.Builder builder = LatLngBounds.builder();
		List<LatLng> latLngs = new ArrayList<LatLng>();
		latLngs.addAll(mBusRideRouteOverlay.getAllLatLng());
		for (int i = 0; i < latLngs.size(); i++) {
			builder.include(latLngs.get(i));
		}
		LatLngBounds mLatLngBounds = builder.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 30));

		//添加adapter
		List<BusStep> busSteps = new ArrayList<BusStep>();
		busSteps.addAll(buspath.getSteps());
		// The adapter gets the steps together with the ride lists, ordered as posInt; an exception
		// here is swallowed, leaving the list's earlier adapter in place.
		try {
			adapter = new BusSegmentListAdapter2(TextActivity.this, busSteps,ridePaths,rideRouteResults);
			ulv_bus_dtail.setAdapter(adapter);
		}
		catch (Exception e){
		}
	}


	/**
	 * Number of ride searches of the current batch that have not answered yet.
	 */
	int callCount;
	/**
	 * Incremented for every path; replies to searches issued for an older value are ignored.
	 */
	int searchSeq;
	/**
	 * Tag and slot of the reply being handled, set by the per-search listener just before it calls
	 * onRideRouteSearched.
	 */
	int replySeq;
	int replySlot;
	private void JudgeDistance(BusPath buspath) {
		// Bumping searchSeq before the early return below makes every outstanding reply from an
		// earlier plan stale.
		callCount = 0;
		searchSeq++;
		List<BusStep> busSteps = new ArrayList<BusStep>();
		// A plan without steps returns here without clearing the lists or redrawing, so the map
		// keeps its last drawing.
		if (buspath.getSteps() == null) {
			return;
		}
		busSteps.addAll(buspath.getSteps());
		// The three lists are emptied together so rideDate's slot numbers start again at 0.
		posInt.clear();
		ridePaths.clear();
		rideRouteResults.clear();
		// 步行距离超过1000米的路段改为骑行路线
		for (int i = 0; i < busSteps.size(); i++) {
			// Strictly more than 1000 m, so a 1000 m walk stays walking. Example: walks of 1200 m
			// at step 1 and 800 m at step 3 give posInt [1] and callCount 1.
			if((null != busSteps.get(i).getWalk()) && (busSteps.get(i).getWalk().getDistance() > 1000)){
				posInt.add(i);
				callCount ++;
			}
		}
		if(callCount > 0){
			// Each result is stored in the slot of its walk, whatever order the callbacks arrive in.
			for (int i = 0; i < callCount; i++) {
				// Searches are started in posInt order, so search i takes slot i.
				rideDate(busSteps.get(posInt.get(i)).getWalk().getOrigin(), busSteps.get(posInt.get(i)).getWalk().getDestination());
			}

		}else{
			// With no long walks the plan is drawn at once.
			if(callCount == 0) updateMap();
		}
	}
	private void rideDate(LatLonPoint start, LatLonPoint end){
		// The batch tag is captured and the next slot reserved before the asynchronous call, so a
		// reply lands in its own slot whatever order replies arrive in; a separate RouteSearch per
		// call lets each listener carry its own tag and slot.
		final int seq = searchSeq;
		final int slot = ridePaths.size();
		ridePaths.add(null);
		rideRouteResults.add(null);
		RouteSearch search = new RouteSearch(context);
		search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onBusRouteSearched(BusRouteResult r, int c) {}
			@Override
			public void onDriveRouteSearched(DriveRouteResult r, int c) {}
			@Override
			public void onWalkRouteSearched(WalkRouteResult r, int c) {}
			@Override
			public void onRideRouteSearched(RideRouteResult r, int c) {
				replySeq = seq;
				replySlot = slot;
				TextActivity.this.onRideRouteSearched(r, c);
			}
		});
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,
				end);
		// 第一个参数表示路径规划的起点和终点，第二个参数表示计算路径的模式
		RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(
				fromAndTo, 0);
		search.calculateRideRouteAsyn(query);
		// One loading dialog is shown per search, and each reply ends loading in
		// onRideRouteSearched.
		DialogHelper.showLoading(context, "");
	}
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

	}

	/**
	 * 步行路线规划结果
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult mRideRouteResult, int errorCode) {
		// Loading ends before the staleness check, so replies from abandoned batches still close
		// their dialog.
		DialogHelper.endLoading();
		if (replySeq != searchSeq) return;
		if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
			if (mRideRouteResult.getPaths().size() > 0) {
				// Only the first returned path is kept.
				ridePaths.set(replySlot, mRideRouteResult.getPaths().get(0));
				rideRouteResults.set(replySlot, mRideRouteResult);
			}
		}
		// With no path or on failure, the slot stays empty and is dropped, with its walk index,
		// once every search has answered.
		if(callCount > 0){
			// Each current reply counts down once, whether it succeeded or not.
			callCount--;
			if (callCount == 0) {
				// Walking backwards keeps the indices still to visit valid while removing, and
				// removing the same index from all three lists keeps them aligned. Example: posInt
				// [1,4,6] with slot 1 empty becomes [1,6].
				for (int i = ridePaths.size() - 1; i >= 0; i--) {
					if (ridePaths.get(i) == null) {
						ridePaths.remove(i);
						rideRouteResults.remove(i);
						posInt.remove(i);
					}
				}
			}
			updateMap();
		}
	}

}
