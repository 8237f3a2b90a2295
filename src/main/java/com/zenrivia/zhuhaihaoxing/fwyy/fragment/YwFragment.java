/*
 * Builds one radio button per BespokeIndustry handed to the constructor and reports which one the
 * user checked. Each button's view id is set to its index in the list, so getIndustry maps the
 * checked id straight back into the same list. The list comes only through the one-argument
 * constructor; an instance made with the empty constructor shows no buttons, and its getIndustry
 * returns null.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.model.BespokeIndustry;

import java.util.List;

/**
 * 业务选择 ---车辆业务 界面
 */
@SuppressLint("ValidFragment")
public class YwFragment extends Fragment {

	private RadioGroup rgpType;
	private List<BespokeIndustry> bIndustries;// 业务类型
	/**
	 * Set to the first entry once the buttons are built, then replaced by each successful
	 * getIndustry call.
	 */
	private BespokeIndustry bIndustry;

	public YwFragment() {

	}

	/**
	 * A null list is ignored, which leaves bIndustries null so that initGadioGroup adds nothing.
	 */
	public YwFragment(List<BespokeIndustry> list) {
		if (list != null) {
			bIndustries = list;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_page_fragment, container, false);

		rgpType = (RadioGroup) view.findViewById(R.id.zhuhaihaoxing_jszyw_pager_rgp_type);

		// 动态添加RadioGroup
		initGadioGroup();
		return view;
	}

	/**
	 * 初始化RadioGroup
	 */
	private void initGadioGroup() {

		// With no industries the group stays empty and bIndustry stays null.
		if (bIndustries == null || bIndustries.size() == 0) {
			return;
		}

		for (int i = 0; i < bIndustries.size(); i++) {
			RadioGroup.LayoutParams rgParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			BespokeIndustry bIndustry = bIndustries.get(i);
			RadioButton tempButton;
			// Only the first button is inflated from the separate top layout; the rest share the
			// regular one.
			if (i == 0) {
				tempButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_rbutton_top, null);
			} else {
				tempButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_rbutton, null);
			}
			// 按钮id即为列表下标
			tempButton.setId(i);
			tempButton.setTextSize(17);
			tempButton.setButtonDrawable(R.drawable.zhuhaihaoxing_ywxz_radiobutton);
			tempButton.setText(bIndustry.getName());
			tempButton.setLayoutParams(rgParams);
			// Buttons are added in list order, so three industries give ids 0, 1 and 2, matching
			// their list indexes.
			rgpType.addView(tempButton, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		}
		bIndustry = bIndustries.get(0);
	}

	/**
	 * 获得业务类型
	 */
	public BespokeIndustry getIndustry() {
		BespokeIndustry industry = null;
		try {
			// This returns -1 when nothing is checked, so get(-1) throws and the method returns
			// null. It also returns null when the view or the list does not exist yet.
			int rbtnId = rgpType.getCheckedRadioButtonId();
			bIndustry = bIndustries.get(rbtnId);
			industry = bIndustry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return industry;
	}
}
