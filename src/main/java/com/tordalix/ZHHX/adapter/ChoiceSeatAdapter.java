package com.tordalix.ZHHX.adapter;

import android.content.Context;

/**
 * 选择座位数 (我要包车), the same rows as the car count list.
 */
public class ChoiceSeatAdapter extends ChoiceCarNumAdapter {

	public ChoiceSeatAdapter(Context context) {
		super(context);
	}
}
