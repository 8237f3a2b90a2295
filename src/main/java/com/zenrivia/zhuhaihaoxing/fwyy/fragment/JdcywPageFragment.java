/*
 * Shows a page with a radio group of business types. getPlace maps the checked button to an index
 * from 0 to 5. The two getters use that index to read parallel string arrays of codes and names.
 * An index of -1, meaning no button or an unknown button is checked, makes the array access throw,
 * which both getters catch and replace with "0".
 */
package com.zenrivia.zhuhaihaoxing.fwyy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zenrivia.zhuhaihaoxing.R;

public class JdcywPageFragment extends Fragment {

	/** 业务类型*/
	private RadioGroup rgpType;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_jdcyw_page_fragment, container, false);
		
		// rgpType is set only here, so the getters work only after the view has been created.
		rgpType = (RadioGroup)view.findViewById(R.id.zhuhaihaoxing_jdcyw_pager_rgp_type);
		return view;
	}
	
	/**
	 * 获取code值
	 * @return
	 */
	public String getRadioGroupValue(){
		String arrCode[] = getResources().getStringArray(R.array.zhuhaihaoxing_ywxz_type_value);
		String code;
		try{
			// Example: the third listed button checked gives index 2, so arrCode[2] is returned.
			code = arrCode[getPlace()];
		}catch(Exception e){
			e.printStackTrace();
			code = "0";
		}
		return code;
	}
	
	/**
	 * 获取类型名称值
	 * @return
	 */
	public String getRadioGroupName(){
		String arrCode[] = getResources().getStringArray(R.array.zhuhaihaoxing_ywxz_type_name);
		String name;
		try{
			name = arrCode[getPlace()];
		}catch(Exception e){
			e.printStackTrace();
			// Names fall back to "0" as well, matching the code fallback.
			name = "0";
		}
		return name;
	}
	
	/**
	 * 获取radioGroup中的位置
	 * @return 排列顺序以0开始  出错时返回-1
	 */
	public int getPlace(){
		int flag = -1;
		int id = rgpType.getCheckedRadioButtonId();
		// The case order defines the index used for both arrays, so their entries must follow the
		// same order; an array shorter than the index also falls back to "0".
		switch(id){
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_jdcdy:
			flag = 0;
			break;
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_bhp:
			flag = 1;
			break;
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_djs:
			flag = 2;
			break;
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_hgdj:
			flag = 3;
			break;
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_gzxx:
			flag = 4;
			break;
		case R.id.zhuhaihaoxing_jszyw_pager_rbtn_lhgbz:
			flag = 5;
			break;
		}
		return flag;
	}
}
