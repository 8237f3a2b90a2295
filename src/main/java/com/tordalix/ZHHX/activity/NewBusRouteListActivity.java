/*
 * Shows the bus transit options from a route search: a map with the selected path drawn, a
 * swipeable pager with one detail page per path, and a sliding panel listing the selected path's
 * steps. The search result and starting index arrive in the intent. initDate builds the pages and
 * draws the first path. Each later page change redraws the map and step list through setMapLine
 * after a short delay. The Handler used for that delay is cleared in onDestroy.
 */
package com.tordalix.ZHHX.activity;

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
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSegmentListAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.fragment.BusDetailItemFragment;
import com.tordalix.ZHHX.route.BusRouteOverlay;
import com.uroad.lib.util.sys.SystemUtil;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;
import com.yinglan.scrolllayout.content.ContentScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 *显示公交结果列表详情
 * */
public class NewBusRouteListActivity extends BaseActivity {
    int screenHeight;
    ScrollLayout scroll_down_layout;
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {

            // Fades the panel background as it is dragged. Progress 0 gives alpha 255, 0.4 gives
            // 255 - 102 = 153, and 1 gives 0. Values past 255 are clamped.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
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
    };
    MapView mp_route;
    AMap aMap;
    BusRouteResult mResult;                                 //公交路径规划结果对象
    BusRouteOverlay mBusrouteOverlay;
    ViewPager view_pager;
    List<Fragment> fragments;
    BusSegmentListAdapter adapter;
    LinearLayout rl_content;
    RelativeLayout rl_all;
    ContentScrollView content_scroll_layout;
    ContentListView ulv_bus_dtail;
    /**
     * Index of the path chosen on the previous screen, from the position extra; it selects both
     * the first pager page and the first path drawn.
     */
    int index;
    BusPath mBusPath;
    /**
     * Created with the activity on the main thread, so delayed redraws run there; onDestroy
     * removes them.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_new_bus_route_list);
        setTitle("线路规划");

        initView();
        initDate();
        // The MapView needs onCreate with the saved state; the rest of its lifecycle is forwarded
        // in onResume, onPause, onSaveInstanceState and onDestroy below.
        mp_route.onCreate(savedInstanceState);
    }

    private void initView() {
        screenHeight = SystemUtil.getScreenHeight(this);
        mp_route = (MapView) findViewById(R.id.mp_route);
        scroll_down_layout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        content_scroll_layout=(ContentScrollView)findViewById(R.id.content_scroll_layout);
        ulv_bus_dtail=(ContentListView)findViewById(R.id.list_view);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rl_content = (LinearLayout) findViewById(R.id.rl_content);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        fragments = new ArrayList<>();

        // The map is fetched once from the MapView; zoom buttons, the my-location button and tilt
        // gestures are switched off.
        if(aMap==null){
            aMap=mp_route.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        setScollLayout();
    }

    private void setScollLayout() {
        // Before the first layout pass getHeight returns 0, so the maximum offset falls back to
        // 40% of screen height (a 2000 px screen gives 800). Once laid out, it is the height minus
        // 50, and the pager is resized to that height.
        int height = rl_all.getHeight();
        scroll_down_layout.setMinOffset(0);
        if (height == 0) {
            scroll_down_layout.setMaxOffset((int) (SystemUtil.getScreenHeight(this) * 0.4));
        } else {
            scroll_down_layout.setMaxOffset(height - 50);
        }
        // Exit offset is 200 dp; with exit supported and setToExit, the panel starts collapsed
        // with a fully transparent background.
        scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 200));
        scroll_down_layout.setIsSupportExit(true);
        scroll_down_layout.setAllowHorizontalScroll(true);
        scroll_down_layout.setOnScrollChangedListener(mOnScrollChangedListener);
        scroll_down_layout.setToExit();
        scroll_down_layout.getBackground().setAlpha(0);

        if (height != 0) {
            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) view_pager.getLayoutParams();
            param1.height = height;
            view_pager.setLayoutParams(param1);
        }

    }


    private void initDate() {
        mBusPath = this.getIntent().getParcelableExtra("bus_path");
        mResult = this.getIntent().getParcelableExtra("bus_result");
        index = getIntent().getExtras().getInt("position");
        // Pages are built only when both parcels are present and the index is non-negative; each
        // fragment gets its path's steps, the path, the total count and its own index.
        if (mBusPath != null && mResult != null && index >= 0) {
            for (int i = 0; i < mResult.getPaths().size(); i++) {
                BusDetailItemFragment mBusDetailItemFragment = new BusDetailItemFragment();
                mBusDetailItemFragment.initBusStep(mResult.getPaths().get(i).getSteps(), mResult.getPaths().get(i), mResult.getPaths().size(), i);
                fragments.add(mBusDetailItemFragment);
            }
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };

            view_pager.setAdapter(adapter);
            // Opening on the chosen index keeps the pager page and the drawn route in step.
            view_pager.setCurrentItem(index);
        }
        // The listener is attached after setCurrentItem, so the first page is drawn here directly
        // rather than through onPageSelected.
        setMapLine(index);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The redraw waits 350 ms after a page is selected, so map work starts once the
                // swipe settles; each selection posts its own redraw, and they run in order.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        setMapLine(position);
                    }
                }, 350);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        mp_route.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mp_route.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mp_route.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Pending redraws are dropped before teardown so setMapLine cannot touch a destroyed map.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mp_route.onDestroy();
    }

    private void setMapLine(int position) {
        // Clears the map first, so only the selected path's overlay remains, built with the
        // search's start and target positions.
        BusPath mBusPath = mResult.getPaths().get(position);
        aMap.clear();
        mBusrouteOverlay = new BusRouteOverlay(this, aMap, mBusPath, mResult.getStartPos(), mResult.getTargetPos());
        mBusrouteOverlay.addToMap();
        // The camera fits every point of the overlay, with 30 px of padding.
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        List<LatLng> isList = new ArrayList<>();
        isList.addAll(mBusrouteOverlay.getAllLatLng());
        for (int i = 0; i < isList.size(); i++) {
            build.include(isList.get(i));
        }
        LatLngBounds bounds = build.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));

        // The steps are copied into a new list with a fresh adapter; an exception while building
        // it leaves the list's previous adapter in place.
        List<BusStep> busSteps = new ArrayList<>();
        busSteps.addAll(mResult.getPaths().get(position).getSteps());
        try {
            adapter = new BusSegmentListAdapter(NewBusRouteListActivity.this, busSteps);
            ulv_bus_dtail.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

}
