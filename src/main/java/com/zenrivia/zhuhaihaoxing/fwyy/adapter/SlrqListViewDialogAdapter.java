/*
 * Adapter behind the date list in the date dialog: setAlertData swaps its contents, and each row
 * shows an OrderDate's key in a reused or newly inflated item view.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the date rows in SlrqListViewDialog. Each row shows the date key.
 */
public class SlrqListViewDialogAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<OrderDate> list = null;

	public SlrqListViewDialogAdapter(Context context){
		list = new ArrayList<OrderDate>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the adapter's contents with the entries of arg and refreshes the list.
	 */
	public void setAlertData(List<OrderDate> arg){
		// Clears and refills the same list instance, so the adapter never loses its list; arg must
		// not be null, since addAll(null) throws.
		if(list.size() >0)list.clear();
		list.addAll(arg);
		this.notifyDataSetChanged();
	}

	/**
	 * A position at or past the end returns null instead of throwing; a negative position still
	 * throws.
	 */
	public OrderDate getData(int position){
		if(list == null || list.size() <= position)
			return null;
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getData, an out-of-range position throws here.
		return list.get(arg0) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; otherwise the row view is reused and only its text
		// is replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_yysj_list_item, null);
		}
		TextView tvDate = (TextView) convertView.findViewById(R.id.zhuhaihaoxing_fwyy_yysj_item_tv_item);
		tvDate.setText(list.get(position).getKey());
		return convertView;
	}
}
