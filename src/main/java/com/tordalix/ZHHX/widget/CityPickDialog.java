/*
 * Shows a province and city picker dialog that writes the chosen pair into a TextView supplied by
 * the caller. The constructor inflates the layout and finds both NumberPickers, then fills them
 * from string-array resources. It then restyles the pickers through reflection on NumberPicker's
 * private fields. Provinces come from one resource array minus its first entry, and the city list
 * is swapped whenever the province picker's value changes. Tapping the confirm view writes
 * "province city" into the target TextView and dismisses. onCreate centres the window and sets its
 * width to 80% of the display width.
 */
package com.tordalix.ZHHX.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.lang.reflect.Field;

public class CityPickDialog extends Dialog implements View.OnClickListener {

	/**
	 * Its value is used directly as an index into cityArrays, so its range must stay 0 to
	 * cityArrays.length - 1.
	 */
	private NumberPicker cityPicker;
	/**
	 * Its value indexes proviceArrays, with the range set once in initData.
	 */
	private NumberPicker provincePicker;

	/**
	 * Province names with the first resource entry removed, so index n here matches province
	 * picker value n.
	 */
	private String[] proviceArrays;
	/**
	 * Replaced on each province change, and read at confirm time with the city picker's current
	 * value.
	 */
	private String[] cityArrays;

	private TextView tv_cityChecked;
	/**
	 * Caller-owned view that receives the confirmed selection text. Nothing here reads its
	 * previous content.
	 */
	private TextView tv_seate_ridecartime;

	private Context context;

	/**
	 * The order matters because initData calls methods on both pickers, so findViewById must run
	 * first. setContentView comes last, after the pickers are configured.
	 */
	private CityPickDialog(Context context, int theme, TextView tv_seate_ridecartime) {
		super(context, theme);

		this.context = context;
		this.tv_seate_ridecartime = tv_seate_ridecartime;

		View contentView = getLayoutInflater().inflate(R.layout.dialog_city_pick, null);
		cityPicker = (NumberPicker) contentView.findViewById(R.id.citypeicker);
		provincePicker = (NumberPicker) contentView.findViewById(R.id.provicepeicker);
		tv_cityChecked = (TextView) contentView.findViewById(R.id.tv_citypicker_checked);

		initData();

		initView();

		setContentView(contentView);
	}

	/**
	 * Public entry point that always applies the dialog_custom style.
	 */
	public CityPickDialog(Context context, TextView tv_seate_ridecartime) {
		this(context, R.style.dialog_custom, tv_seate_ridecartime);
	}

	private void initView() {
		changeDivideColor(cityPicker);
		changeDivideColor(provincePicker);
		// The boolean result is ignored. If reflection fails, only the wheel colour stays at its
		// default.
		setNumberPickerTextColor(cityPicker, Color.parseColor("#000000"));
		setNumberPickerTextColor(provincePicker, Color.parseColor("#000000"));

		tv_cityChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Built at click time from both pickers, e.g. province value 0 and city value 2
				// give proviceArrays[0] + " " + cityArrays[2].
				String item = proviceArrays[provincePicker.getValue()] + " " + cityArrays[cityPicker.getValue()];
				tv_seate_ridecartime.setText(item);
				dismiss();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String provinceArraysBefore[] = context.getResources().getStringArray(R.array.province_array);
		// The array is one shorter than the resource. An empty resource array would give a size of
		// -1 and throw NegativeArraySizeException.
		proviceArrays = new String[provinceArraysBefore.length - 1];
		// Shifts each entry down by one and skips index 0, e.g. a 35-entry resource yields 34
		// provinces, with resource entry 1 landing at index 0.
		for (int i = 0; i < provinceArraysBefore.length; i++) {
			if (i == 0) {
				continue;
			}
			proviceArrays[i - 1] = provinceArraysBefore[i];
		}
		// The city list starts from the GuangDong array whatever province index 0 holds, and
		// changes only after the province picker fires a value change.
		cityArrays = context.getResources().getStringArray(R.array.GuangDong);

		provincePicker.setMinValue(0);
		// The maximum is length - 1, so every selectable value is a valid index into
		// proviceArrays.
		provincePicker.setMaxValue(proviceArrays.length - 1);
		provincePicker.setDisplayedValues(proviceArrays); // 设置文本
		provincePicker.setValue(0);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The names are matched with exact string equality. A province name not listed
				// below leaves cityArrays holding the previous province's cities.
				if (proviceArrays[provincePicker.getValue()].equals("北京市")) {
					cityArrays = context.getResources().getStringArray(R.array.BeiJing);
				} else if (proviceArrays[provincePicker.getValue()].equals("天津市")) {
					cityArrays = context.getResources().getStringArray(R.array.TianJin);
				} else if (proviceArrays[provincePicker.getValue()].equals("河北省")) {
					cityArrays = context.getResources().getStringArray(R.array.HeBei);
				} else if (proviceArrays[provincePicker.getValue()].equals("山西省")) {
					cityArrays = context.getResources().getStringArray(R.array.ShanXi);
				} else if (proviceArrays[provincePicker.getValue()].equals("内蒙古")) {
					cityArrays = context.getResources().getStringArray(R.array.NeiMengGu);
				} else if (proviceArrays[provincePicker.getValue()].equals("辽宁省")) {
					cityArrays = context.getResources().getStringArray(R.array.LiaoNing);
				} else if (proviceArrays[provincePicker.getValue()].equals("吉林省")) {
					cityArrays = context.getResources().getStringArray(R.array.JiLin);
				} else if (proviceArrays[provincePicker.getValue()].equals("黑龙江省")) {
					cityArrays = context.getResources().getStringArray(R.array.HeiLongJiang);
				} else if (proviceArrays[provincePicker.getValue()].equals("上海市")) {
					cityArrays = context.getResources().getStringArray(R.array.ShangHai);
				} else if (proviceArrays[provincePicker.getValue()].equals("江苏省")) {
					cityArrays = context.getResources().getStringArray(R.array.JiangSu);
				} else if (proviceArrays[provincePicker.getValue()].equals("浙江省")) {
					cityArrays = context.getResources().getStringArray(R.array.ZheJiang);
				} else if (proviceArrays[provincePicker.getValue()].equals("安徽省")) {
					cityArrays = context.getResources().getStringArray(R.array.AnHui);
				} else if (proviceArrays[provincePicker.getValue()].equals("福建省")) {
					cityArrays = context.getResources().getStringArray(R.array.FuJian);
				} else if (proviceArrays[provincePicker.getValue()].equals("江西省")) {
					cityArrays = context.getResources().getStringArray(R.array.JiangXi);
				} else if (proviceArrays[provincePicker.getValue()].equals("山东省")) {
					cityArrays = context.getResources().getStringArray(R.array.ShanDong);
				} else if (proviceArrays[provincePicker.getValue()].equals("河南省")) {
					cityArrays = context.getResources().getStringArray(R.array.HeNan);
				} else if (proviceArrays[provincePicker.getValue()].equals("湖北省")) {
					cityArrays = context.getResources().getStringArray(R.array.HuBei);
				} else if (proviceArrays[provincePicker.getValue()].equals("湖南省")) {
					cityArrays = context.getResources().getStringArray(R.array.HuNan);
				} else if (proviceArrays[provincePicker.getValue()].equals("广东省")) {
					cityArrays = context.getResources().getStringArray(R.array.GuangDong);
				} else if (proviceArrays[provincePicker.getValue()].equals("广西")) {
					cityArrays = context.getResources().getStringArray(R.array.GuangXi);
				} else if (proviceArrays[provincePicker.getValue()].equals("海南省")) {
					cityArrays = context.getResources().getStringArray(R.array.HaiNan);
				} else if (proviceArrays[provincePicker.getValue()].equals("重庆市")) {
					cityArrays = context.getResources().getStringArray(R.array.ChongQing);
				} else if (proviceArrays[provincePicker.getValue()].equals("四川省")) {
					cityArrays = context.getResources().getStringArray(R.array.SiChuan);
				} else if (proviceArrays[provincePicker.getValue()].equals("贵州省")) {
					cityArrays = context.getResources().getStringArray(R.array.GuiZhou);
				} else if (proviceArrays[provincePicker.getValue()].equals("云南省")) {
					cityArrays = context.getResources().getStringArray(R.array.YunNan);
				} else if (proviceArrays[provincePicker.getValue()].equals("西藏")) {
					cityArrays = context.getResources().getStringArray(R.array.XiZang);
				} else if (proviceArrays[provincePicker.getValue()].equals("陕西省")) {
					cityArrays = context.getResources().getStringArray(R.array.ShanXi2);
				} else if (proviceArrays[provincePicker.getValue()].equals("甘肃省")) {
					cityArrays = context.getResources().getStringArray(R.array.GanSu);
				} else if (proviceArrays[provincePicker.getValue()].equals("青海省")) {
					cityArrays = context.getResources().getStringArray(R.array.QingHai);
				} else if (proviceArrays[provincePicker.getValue()].equals("宁夏")) {
					cityArrays = context.getResources().getStringArray(R.array.NingXia);
				} else if (proviceArrays[provincePicker.getValue()].equals("新疆")) {
					cityArrays = context.getResources().getStringArray(R.array.XinJiang);
				} else if (proviceArrays[provincePicker.getValue()].equals("台湾省")) {
					cityArrays = context.getResources().getStringArray(R.array.TaiWan);
				} else if (proviceArrays[provincePicker.getValue()].equals("香港")) {
					cityArrays = context.getResources().getStringArray(R.array.XiangGang);
				} else if (proviceArrays[provincePicker.getValue()].equals("澳门")) {
					cityArrays = context.getResources().getStringArray(R.array.AoMen);
				}

				// NumberPicker requires the displayed-values array to cover the whole min..max
				// range. It indexes that array by value, so the array and the maximum must change
				// in a safe order.
				cityPicker.setMinValue(0);
				// When the list grows or keeps its size, the new labels are set first, which
				// already cover the old range, and then the maximum is raised.
				if ((cityArrays.length - 1) >= cityPicker.getMaxValue()) {
					cityPicker.setDisplayedValues(cityArrays); // 设置文本
					cityPicker.setMaxValue(cityArrays.length - 1);
				} else {
					// When the list shrinks, the maximum is lowered first, e.g. from 20 to 15 for
					// a 16-city list, so the shorter label array is never smaller than the range.
					cityPicker.setMaxValue(cityArrays.length - 1);
					cityPicker.setDisplayedValues(cityArrays); // 设置文本
				}
			}
		});

		// Initial city setup runs after the listener is attached. setMinValue precedes setMaxValue
		// so the range is set before the labels are applied.
		cityPicker.setMinValue(0);
		cityPicker.setMaxValue(cityArrays.length - 1);
		cityPicker.setDisplayedValues(cityArrays); // 设置文本
		cityPicker.setValue(0);
	}

	/**
	 * 更改分隔线的颜色
	 */
	private void changeDivideColor(NumberPicker numberPicker) {
		//首先应该让NumberPicker不能获取焦点
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		//获取NumberPicker中的所有字段。
		Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();

		// Looks up the private divider field by name among NumberPicker's own declared fields. If
		// no field matches, the loop ends with the picker unchanged.
		for (Field numberPickerField : numberPickerFields) {
			//找到带有SelectionDivider的字段（分隔线）
			if (numberPickerField.getName().equals("mSelectionDivider")) {
				//设置这个字段可以被访问（private的值也可以被修改）
				numberPickerField.setAccessible(true);
				// Any failure to assign is swallowed, so the picker simply keeps its default
				// divider drawable.
				try {
					// 修改颜色为我们自定义
					ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#7ed075"));
					numberPickerField.set(numberPicker, colorDrawable);
				} catch (Exception e) {
				}
				// Stops after the first matching field, since only one field carries that name.
				break;
			}
		}
	}

	/**
	 * Dismisses the dialog whenever this instance is used as a click listener.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * 编辑滚动中间的文字的颜色
	 */
	public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
		// Becomes true only if at least one child EditText had both its paint and its text colour
		// changed.
		boolean result = false;
		// NumberPicker draws the wheel items with its own Paint and shows the selected value in a
		// child EditText, so both must be recoloured.
		final int count = numberPicker.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = numberPicker.getChildAt(i);
			if (child instanceof EditText) {
				try {
					// getDeclaredField searches only the picker's runtime class. For a
					// NumberPicker subclass it throws NoSuchFieldException, and the result stays
					// false.
					Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
					((EditText) child).setTextColor(color);
					// Forces a redraw so the wheel paint's new colour shows without waiting for a
					// scroll.
					numberPicker.invalidate();
					result = true;
				} catch (NoSuchFieldException e) {
					// Errors are only logged, and the loop continues with the remaining children.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is centred. Only its width is set below, and the height is left as the layout
		// gives it.
		getWindow().setGravity(Gravity.CENTER);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// 80% of the default display width, e.g. a 1080-pixel-wide display gives an 864-pixel-wide
		// dialog.
		p.width = (int) (display.getWidth() * 0.8);

		getWindow().setAttributes(p);
	}
}
