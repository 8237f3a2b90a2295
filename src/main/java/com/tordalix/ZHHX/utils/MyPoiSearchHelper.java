/*
 * Keeps one application-wide helper that runs a keyword search in a city through AMap's PoiSearch
 * and converts the first page of places into a PoiResultMDL. Each call builds its own query and
 * search. The reply goes to whichever listener is set when it arrives, so a listener set
 * mid-search receives the older reply. The keyword travels back with the result so callers can
 * tell replies apart.
 */
package com.tordalix.ZHHX.utils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tordalix.ZHHX.model.PoiCitySearchOptionMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.model.PoiResultMDL;

import java.util.ArrayList;
import java.util.List;

/** Keyword POI search in a city; the one listener set last gets the places found. */
public class MyPoiSearchHelper {

	public interface PoiSearchResultListener {
		void onGetPoiResult(PoiResultMDL poiResultMDL, String keyword);

		void onGetPoiFail(String failMsg);
	}

	private static MyPoiSearchHelper instance;
	private final Context context;
	private PoiSearchResultListener listener;

	private MyPoiSearchHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MyPoiSearchHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyPoiSearchHelper(context);
		}
		return instance;
	}

	public void setPoiSearchResultListener(PoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchPoi(PoiCitySearchOptionMDL option) {
		final String keyword = option.getKeyword();
		// The empty string leaves the place category open, so only the keyword and the city narrow
		// the search.
		PoiSearch.Query query = new PoiSearch.Query(keyword, "", option.getCity());
		query.setPageSize(option.getPageCapacity());
		// Only the first page is asked for, holding at most pageCapacity places.
		query.setPageNum(0);
		PoiSearch search = new PoiSearch(context, query);
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				if (listener == null) {
					return;
				}
				// Any code but success, or a null result, is reported as a failure message ending
				// in that code.
				if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
					listener.onGetPoiFail("搜索失败：" + rCode);
					return;
				}
				List<PoiInfoMDL> all = new ArrayList<PoiInfoMDL>();
				for (PoiItem item : result.getPois()) {
					PoiInfoMDL poi = new PoiInfoMDL();
					poi.setName(item.getTitle());
					poi.setAddress(item.getSnippet());
					poi.setCity(item.getCityName());
					poi.setLatitude(item.getLatLonPoint().getLatitude());
					poi.setLongitude(item.getLatLonPoint().getLongitude());
					all.add(poi);
				}
				PoiResultMDL mdl = new PoiResultMDL();
				mdl.setAllPoi(all);
				listener.onGetPoiResult(mdl, keyword);
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int rCode) {
			}
		});
		search.searchPOIAsyn();
	}
}
