/*
 * Shows the driving-licence business choices as a radio group and turns the checked button into a
 * position. That position indexes two shared string arrays, one for the business code and one for
 * its display name. onCreateView must run before any getter, because the position is read from the
 * inflated group.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zenrivia.zhuhaihaoxing.R;

/**
 * 业务选择  ----驾驶证业务   界面
 */
public class JszywFragment extends Fragment {

	/**
	 * Bound in onCreateView and null before then, so calling getPlace earlier throws.
	 */
	private RadioGroup rgpType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_jszyw_page_fragment, container, false);

		rgpType = (RadioGroup) view.findViewById(R.id.zhuhaihaoxing_jszyw_pager_rgp_type);// 业务类型

		return view;
	}

	/**
	 * 获得业务类型
	 */
	public String getRadioGroupValue() {

		String[] value = this.getResources().getStringArray(R.array.zhuhaihaoxing_ywxz_type_value);
		String type;
		// A position of -1 when no button is checked, a position past the array end, or a null
		// group all throw here, and the method then returns "0".
		try {
			type = value[getPlace()];
		} catch (Exception e) {
			e.printStackTrace();
			type = "0";
		}
		return type;

	}

	/**
	 * 获得业务名称
	 */
	public String getRadioGroupName() {
		String[] value = this.getResources().getStringArray(R.array.zhuhaihaoxing_ywxz_type_name);
		String type;
		try {
			// Uses the same fallback as getRadioGroupValue, so a failed lookup returns "0" instead
			// of a name.
			type = value[getPlace()];
		} catch (Exception e) {
			e.printStackTrace();
			type = "0";
		}
		return type;
	}

	/**
	 * 获得业务顺序
	 */
	public int getPlace() {
		// Positions run from 6 to 13, so the two arrays need at least 14 entries for every button
		// to resolve, e.g. the xczgsq button reads entry 12. The value stays -1 when none of these
		// buttons is checked.
		int place = -1;
		int rbtnId = rgpType.getCheckedRadioButtonId();
		if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_qmhz == rbtnId) {
			place = 6;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_zxjsz == rbtnId) {
			place = 7;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_yqhz == rbtnId) {
			place = 8;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_jsrhz == rbtnId) {
			place = 9;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_ddnlhz == rbtnId) {
			place = 10;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_jszsy == rbtnId) {
			place = 11;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_xczgsq == rbtnId) {
			place = 12;
		} else if (R.id.zhuhaihaoxing_jszyw_pager_rbtn_yshz == rbtnId) {
			place = 13;
		}
		return place;
	}
}
