/*
 * Provides a text field that runs an AMap POI search limited to "珠海" on every text change and
 * shows the hits in a list directly below itself. The list view is inflated once and added to a
 * parent layout set by the caller. A clear icon appears at the right edge while there is text, and
 * tapping it empties the field. Choosing a row puts its title into the field and saves its
 * coordinate in point; the internal watcher is detached meanwhile so the choice starts no new
 * search. A parent must be set through setFatherRelativeLayouyt or setFatherLinearLayout before
 * results arrive, and results whose query differs from the latest searchQuery are ignored.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 实现自定义的站点选择的自动完成
 */
public class StationAutoCompleteTextView extends EditText implements
		PoiSearch.OnPoiSearchListener {

	private Context context;

	private Drawable imgClear;
	/**
	 * Holds the chosen POI's coordinate; it is null until a row is picked and reset by every new
	 * search, so edited text never keeps an old coordinate.
	 */
	private LatLonPoint point;

	/**
	 * Holds the most recent query, which onPoiSearched compares against to drop replies to older
	 * searches.
	 */
	PoiSearch.Query searchQuery;

	MyTextWatcher myTextWatcher = null;
	/**
	 * Width of the tappable clear zone, set to two thirds of the measured height.
	 */
	private int margin = 0;

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Every change starts a search, including one that leaves the field empty.
			startAsy();

			if (myTextWatcher != null) {
				myTextWatcher.onTextChanged(s, start, before, count);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			if (myTextWatcher != null) {
				myTextWatcher.beforeTextChanged(s, start, count, after);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Empty text hides the result list and the clear icon.
			if (s.length() == 0) {
				removeTheShowView();
				StationAutoCompleteTextView.this.setCompoundDrawables(null,
						null, null, null);
			} else {

				StationAutoCompleteTextView.this.setCompoundDrawables(null,
						null, imgClear, null);
			}

			if (myTextWatcher != null) {
				myTextWatcher.afterTextChanged(s);
			}

		}
	};

	private OnTouchListener textOnTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();

				// a tap on the clear icon at the right edge empties the text
				if (curX > v.getWidth() - margin) {

					if (!getText().toString().equals("")) {
						setText("");
					}

				}
				break;
			default:
				break;
			}

			// Returning false lets the EditText still handle the touch, for example focus and
			// cursor placement.
			return false;
		}
	};

	public interface MyTextWatcher {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	/**
	 * 添加用另一个Textwatcher
	 */
	public void addMyTextWatcher(MyTextWatcher myTextWatcher) {
		// Only one external watcher is kept; setting another replaces it.
		this.myTextWatcher = myTextWatcher;
	}

	/**
	 * 移除Textwatcher
	 */
	public void removeMyTextWatcher() {
		myTextWatcher = null;
	}

	ArrayList<HashMap<String, String>> memoryData = null;

	private HashMap<String, String> choiseMap = null;

	/**
	 * One params object is reused, and its margins and width are recomputed each time the list is
	 * shown.
	 */
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	public StationAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setPopw();

		this.addTextChangedListener(watcher);

		this.setOnTouchListener(textOnTouch);

		imgClear = context.getResources().getDrawable(
				R.drawable.edit_clear);

		ViewTreeObserver vto = getViewTreeObserver();
		// Runs once after the first measure. With a height of 60 px, the icon becomes 40x40 and
		// taps in the last 40 px clear the text. Returning false skips that one draw pass, and the
		// listener removes itself.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				int height = getMeasuredHeight();

				margin = height * 2 / 3;
				imgClear.setBounds(0, 0, height * 2 / 3, height * 2 / 3);
				getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

	public void addWatcher() {
		this.addTextChangedListener(watcher);

	}

	public void removeWathcer() {
		this.removeTextChangedListener(watcher);
	}

	/**
	 * Clears the old rows at once so they are not shown while the new asynchronous search runs. It
	 * requests page 0 with 20 results, no category, and the city name as the limit.
	 */
	public void startAsy() {

		if (mList == null) {
			mList = new ArrayList<PoiItem>();
		}
		mList.clear();
		mAdapter.notifyDataSetChanged();
		point = null;
		searchQuery = new PoiSearch.Query(this.getText().toString(), "", "珠海");
		searchQuery.setPageNum(0);
		searchQuery.setPageSize(20);

		PoiSearch poiSearch = new PoiSearch(context, searchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}

	public void setChoiseMap(HashMap<String, String> map) {
		this.choiseMap = map;
	}

	/**
	 * Selects which parent gets the list; whichever setter ran last decides.
	 */
	private boolean isRLayout = false;

	public void setFatherRelativeLayouyt(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
		isRLayout = true;
	}

	public void setFatherLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
		isRLayout = false;
	}

	public void setMemoryData(ArrayList<HashMap<String, String>> memoryData) {
		this.memoryData = memoryData;
	}

	public void removeTheShowView() {
		if (popView.isShown()) {
			if (isRLayout) {
				relativeLayout.removeView(popView);
			} else {
				linearLayout.removeView(popView);
			}

		}
	}

	public boolean isListShowing() {

		return popView.isShown();
	}

	RelativeLayout relativeLayout = null;

	LinearLayout linearLayout = null;

	private View popView = null;

	private ListView mlistView = null;

	private List<PoiItem> mList = null;

	private AutoCompleteAdapter mAdapter = null;

	/**
	 * Creates the popup, list view and adapter only once. mList is set here so getCount works
	 * before any search.
	 */
	private void setPopw() {

		mList = new ArrayList<PoiItem>();

		if (popView == null) {

			popView = View.inflate(context, R.layout.popview, null);

		}

		if (mlistView == null) {
			mlistView = (ListView) popView.findViewById(R.id.pop_listview);

			mlistView.setItemsCanFocus(true);
			mlistView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Detached so the setText below does not start a search and reopen the
							// list.
							removeTextChangedListener(watcher);

							setText(mList.get(position).getTitle());
							point = mList.get(position).getLatLonPoint();

							if (isRLayout) {
								relativeLayout.removeView(popView);
							} else {
								linearLayout.removeView(popView);
							}

							addTextChangedListener(watcher);

						}
					});

		}

		if (mAdapter == null) {
			mAdapter = new AutoCompleteAdapter(context);
		}

		mlistView.setAdapter(mAdapter);

	}

	/**
	 * 
	 * 自动完成列表的适配器
	 */
	private class AutoCompleteAdapter extends BaseAdapter {

		private Context context;

		public AutoCompleteAdapter(Context context) {

			this.context = context;

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Wrapper wrapper = null;

			if (convertView == null) {

				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.simple_dropdown_item_line, parent, false);
				wrapper = new Wrapper();
				wrapper.textName = (TextView) convertView
						.findViewById(R.id.text_name);

				convertView.setTag(wrapper);
			} else {
				wrapper = (Wrapper) convertView.getTag();
			}

			// The guard keeps getView from reading a list that was emptied by startAsy.
			if (mList.size() > 0) {
				wrapper.textName.setText(mList.get(position).getTitle());
			}

			return convertView;

		}

		/**
		 * 
		 * 用于复用的存储类,存放复用行View的控件以加速
		 */
		private class Wrapper {
			TextView textName;
		}
	}

	/**
	 * With empty input it returns the first ten entries. Otherwise it keeps, in order, every entry
	 * whose "name" starts with the input, for example "Gong" matching "Gongbei".
	 */
	private ArrayList<HashMap<String, String>> getSimilarString(String edt,
			ArrayList<HashMap<String, String>> datas) {
		ArrayList<HashMap<String, String>> similars = new ArrayList<HashMap<String, String>>();
		if (edt.equals("")) {
			for (int i = 0; i < 10; i++) {
				similars.add(datas.get(i));
			}
			return similars;
		} else {
			for (HashMap<String, String> s : datas) {
				if (s.get("name").startsWith(edt)) {

					similars.add(s);
				}

			}

			return similars;
		}

	}

	public HashMap<String, String> getChoiseMap() {
		return choiseMap;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// Replies to older queries and empty results are ignored; rows cleared by startAsy stay
		// cleared in that case.
		if (result != null && result.getQuery() != null
				&& result.getQuery().equals(searchQuery)
				&& result.getPois().size() > 0) {
			// The adapter reads this field directly, so replacing the list is enough for it to see
			// the new results.
			mList = result.getPois();

			if (mList.size() > 0) {

				if (!popView.isShown()) {

					int[] xy = new int[2];
					getLocationInWindow(xy);
					// Places the list just below the field. For example, a window y of 300, a
					// status bar of 50 and a height of 80 give a top margin of 330, and left and
					// width match the field.
					layoutParams.topMargin = xy[1] - Utils.StatusBarHeight
							+ this.getHeight();
					layoutParams.leftMargin = xy[0];
					layoutParams.width = this.getWidth();

					if (isRLayout) {
						relativeLayout.addView(popView, layoutParams);
					} else {
						linearLayout.addView(popView, layoutParams);
					}

					popView.setFocusable(true);
				}

				mAdapter.notifyDataSetInvalidated();

			} else {
				if (isRLayout) {
					relativeLayout.removeView(popView);
				} else {
					linearLayout.removeView(popView);
				}

			}
		}

	}
}
