package com.tordalix.ZHHX.adapter;

import android.content.Context;

/**
 * 选择列表 (包车大厅的城市), the same rows as the province list.
 */
public class ChoiceCityAdapter extends ChoiceProvinceAdapter {

	public ChoiceCityAdapter(Context context) {
		super(context);
	}
}
