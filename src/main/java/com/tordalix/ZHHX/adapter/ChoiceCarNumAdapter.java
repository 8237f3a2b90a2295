package com.tordalix.ZHHX.adapter;

import android.content.Context;

import java.util.List;

/**
 * 选择车辆数 (我要包车), the same rows as the province list.
 */
public class ChoiceCarNumAdapter extends ChoiceProvinceAdapter {

	public ChoiceCarNumAdapter(Context context) {
		super(context);
	}

	public void setData(List<String> items, String selected) {
		setData(items.toArray(new String[0]), selected);
	}
}
