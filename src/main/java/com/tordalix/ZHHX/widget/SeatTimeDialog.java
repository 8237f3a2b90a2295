/*
 * Shows a dialog with three wheel pickers for month, day and time slot and, on confirmation,
 * writes the chosen labels joined by spaces into the TextView passed to the constructor. initData
 * fills the wheels from string resources and DataUtil. It also wires listeners so that a month
 * change rebuilds the day list, and a month or day change rebuilds and resets the time list.
 * initView restyles the wheels by reflection and hooks up the confirm text. isToday recomputes
 * timeArrays from the current day and month selection, so it must run after those wheels hold
 * their values.
 */
package com.tordalix.ZHHX.widget;

import android.app.Activity;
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
import com.tordalix.ZHHX.utils.DataUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class SeatTimeDialog extends Dialog implements View.OnClickListener{

    private NumberPicker mouthPicker;
    private NumberPicker timePicker;
    private NumberPicker dayPicker;
    private TextView tv_seatTimeChecked;
    private String [] mouthArrays;
    private String [] dayArrays;
    private String [] timeArrays;
    private int changeMonth;
    private TextView tv_seate_time;
    private Context context;
    private Calendar calendar;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String[] surMonthArray;
    private DataUtil dateUtil;

    /**
     * Runs initData before initView so the wheels have ranges and labels before styling and the
     * confirm handler are attached; the cast to Activity throws ClassCastException for any other
     * kind of Context.
     */
    private SeatTimeDialog(Context context, int themeResId,TextView view) {
        super(context, themeResId);
        this.context = context;
        tv_seate_time=view;
        View contentView = getLayoutInflater().inflate(R.layout.dialog_seat_time, null);
        mouthPicker = (NumberPicker)contentView.findViewById(R.id.mouthpicker);
        timePicker = (NumberPicker)contentView.findViewById(R.id.timepeicker);
        dayPicker = (NumberPicker)contentView.findViewById(R.id.daypeicker);
        tv_seatTimeChecked = (TextView)contentView.findViewById(R.id.tv_seattime_checked);
        dateUtil=new DataUtil((Activity)context);
        initData();
        initView();
        setContentView(contentView);
    }

    private void initView() {

        changeDivideColor(mouthPicker);
        changeDivideColor(timePicker);
        changeDivideColor(dayPicker);

        setNumberPickerTextColor(mouthPicker, Color.parseColor("#000000"));
        setNumberPickerTextColor(timePicker, Color.parseColor("#000000"));
        setNumberPickerTextColor(dayPicker, Color.parseColor("#000000"));

        tv_seatTimeChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are read by wheel index from the arrays currently backing each wheel, so
                // surMonthArray is used rather than mouthArrays because it is what the month wheel
                // displays.
                String monthSelectedItem= surMonthArray[mouthPicker.getValue()];
                String daySelectedItem=dayArrays[dayPicker.getValue()];
                String timeSelectedItem=timeArrays[timePicker.getValue()];
                String time= monthSelectedItem+" "+ daySelectedItem +" "+ timeSelectedItem;
                tv_seate_time.setText(time);
                dismiss();
            }
        });
    }

    private void initData() {
        calendar= Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2; month labels are compared later as
        // month+1 followed by 月, for example 3月.
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);
        hour=calendar.get(Calendar.HOUR_OF_DAY);
        minute=calendar.get(Calendar.MINUTE);
        mouthArrays=context.getResources().getStringArray(R.array.month_array);
        // 月份选择器
        surMonthArray=dateUtil.switchArray(mouthArrays,month+1,mouthArrays.length);
        // The range runs from 0 to length-1 and setDisplayedValues maps each index to a label, so
        // the wheel's value is an index into surMonthArray.
        mouthPicker.setMinValue(0);
        mouthPicker.setMaxValue(surMonthArray.length-1);
        mouthPicker.setDisplayedValues(surMonthArray);

        mouthPicker.setValue(0);
        mouthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int i, int i1) {
                String item=surMonthArray[i1];
                // Drops the last character of the label and makes the month zero-based, so 3月
                // gives 3 and then 2; a label without a numeric prefix would throw
                // NumberFormatException.
                changeMonth=Integer.parseInt(item.substring(0,item.length()-1))-1;
                dayArrays=dateUtil.getMonthDay(changeMonth);
                // 日期选择器
                dayPicker.setMinValue(0);
                // NumberPicker rejects a displayed array shorter than its current range, so a
                // longer list gets its labels before the max is raised, and a shorter list gets
                // its max lowered before the labels are set.
                if (dayArrays.length-1>dayPicker.getMaxValue()){
                    dayPicker.setDisplayedValues(dayArrays);
                    dayPicker.setMaxValue(dayArrays.length-1);
                }else{
                    dayPicker.setMaxValue(dayArrays.length-1);
                    dayPicker.setDisplayedValues(dayArrays);
                }
                // The day wheel is reset before isToday runs because isToday reads this wheel's
                // current value to decide whether today is selected.
                dayPicker.setValue(0);
                isToday();
                // 时间选择器
                timePicker.setMinValue(0);
                if (timeArrays.length-1>timePicker.getMaxValue()){
                    timePicker.setDisplayedValues(timeArrays);
                    timePicker.setMaxValue(timeArrays.length-1);
                }else{
                    timePicker.setMaxValue(timeArrays.length-1);
                    timePicker.setDisplayedValues(timeArrays);
                }
                // The time wheel returns to its first entry because the old index may lie past the
                // end of the rebuilt list.
                timePicker.setValue(0);
            }
        });

        dayArrays=dateUtil.getMonthDay(month);
        // 日期选择器
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(dayArrays.length-1);
        dayPicker.setDisplayedValues(dayArrays);
        dayPicker.setValue(0);
        // Unlike a month change, a day change keeps the day list and only recomputes and resets
        // the time list.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int i, int i1) {
                //更改日
                isToday();
                // 时间选择器
                timePicker.setMinValue(0);
                if (timeArrays.length-1>timePicker.getMaxValue()){
                    timePicker.setDisplayedValues(timeArrays);
                    timePicker.setMaxValue(timeArrays.length-1);
                }else{
                    timePicker.setMaxValue(timeArrays.length-1);
                    timePicker.setDisplayedValues(timeArrays);
                }
                timePicker.setValue(0);
            }
        });

        // 初次需要验证是否是今天
        isToday();
        // 时间选择器
        timePicker.setMinValue(0);
        // timeArrays is only assigned inside isToday, so that call must come before this length is
        // read.
        timePicker.setMaxValue(timeArrays.length-1);
        timePicker.setDisplayedValues(timeArrays);
        timePicker.setValue(0);
    }

    /**
     * Reloads the full time list on each call. Only when the selected labels equal today's, such
     * as 15日 and 3月 for March 15, does it replace the list with dateUtil.switchArray's result,
     * using a start value that grows by two per hour.
     */
    private void isToday() {
        timeArrays=context.getResources().getStringArray(R.array.integral_time_array);
        // 判断是不是当月当日
        if (dayArrays[dayPicker.getValue()].equals(day+"日")&& surMonthArray[mouthPicker.getValue()].equals(month+1+"月")){
            // At 9:40 the start is (9+2)*2-1 = 21, and at 9:10 it is (9+2)*2-2 = 20; exactly 30
            // minutes takes the second branch.
            if (minute>30){
                timeArrays=dateUtil.switchArray(timeArrays,(hour+2)*2-1, timeArrays.length);
            }else{
                timeArrays=dateUtil.switchArray(timeArrays,(hour+2)*2-2, timeArrays.length);
            }
        }
    }

    /**
     * 分割线颜色
     */
    private void changeDivideColor(NumberPicker picker){
        // 不可编辑
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Finds the private NumberPicker field by name and replaces its divider drawable with a
        // green ColorDrawable; if no field matches, the loop ends with nothing changed, and a
        // failure inside set is ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#7ed075"));
                    pf.set(picker, colorDrawable);
                }
                catch (Exception e) {
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog without writing anything to the target TextView.
        dismiss();
    }

    /**
     * 设置滚轮选择器文字颜色
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPickerTemp, int color) {
        // Returns true only if an EditText child was found and both the wheel's private paint and
        // that child's text colour were set; a reflection failure is printed and leaves the result
        // unchanged for that child.
        boolean result = false;
        final int childCount = numberPickerTemp.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = numberPickerTemp.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPickerTemp.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPickerTemp)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Invalidates so the wheel redraws with the new paint colour.
                    numberPickerTemp.invalidate();
                    result = true;
                } catch (NoSuchFieldException e) {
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
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setGravity(Gravity.CENTER);
        // 处理窗口大小为屏幕的百分比
        Display displau = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 80 percent of the display width, so 1080 px gives 864, and the cast drops
        // any fraction.
        p.width = (int) (displau.getWidth() * 0.8);
        getWindow().setAttributes(p);
    }

    public SeatTimeDialog(Context context, TextView view) {
        // Public entry point; it always applies the dialog_custom style.
        this(context, R.style.dialog_custom,view);
    }
}
