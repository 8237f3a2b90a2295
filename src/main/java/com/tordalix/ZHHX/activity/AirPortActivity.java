/*
 * Drives a schedule-query screen with a toggle row, a side panel and a bottom seven-day picker.
 * Tapping rl_open_yes flips isAgreement and swaps its check image. Tapping the right title text
 * opens a panel below it. Tapping rl_goto_day first fills weekStrs and DayTime from today's date
 * through getWeek and getWeeks, then opens the bottom popup, whose cells initView1 binds from
 * those lists and stepDay moves through. Both popups dim the window with backgroundAlpha while
 * open, and both set the isPopuDismiss flag that onBackPressed reads to close a popup before
 * finishing.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.uroad.lib.util.data.DateTimeUtil;
import com.uroad.lib.util.sys.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AirPortActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;

    TextView tv_right;
    PopupWindow mPopupWindow;
    PopupWindow mPopupWindow_1;
    View view;
    View view_1;
    ImageView iv_open_yes;
    RelativeLayout rl_goto_day;
    RelativeLayout rl_open_yes;
    /**
     * Weekday labels for the seven days starting today, in display order; filled once, on the
     * first open of the day picker.
     */
    List<String> weekStrs; //星期
    /**
     * yyyy-MM-dd strings for today and the next six days, filled by getWeeks; index i lines up
     * with DayType and with the i-th type cell.
     */
    List<String> DayTime; //日期
    /**
     * Copy of Days, so index i gives the relative label for DayTime entry i.
     */
    List<String> DayType;
    String[] Days = {"今天", "明天", "后天", "四天后", "五天后", "六天后", "七天后"};
    /**
     * Starts true to match the checked image set in initView.
     */
    boolean isAgreement = true;
    /**
     * True while neither popup is showing; set false on each show and back to true by the dismiss
     * listeners or onBackPressed.
     */
    boolean isPopuDismiss = true;
    /**
     * Position i is the label for Calendar.DAY_OF_WEEK i + 1, Sunday first, which getWeeks relies
     * on to rotate the week.
     */
    String[] weekDate = {"日", "一", "二", "三", "四", "五", "六"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_air_port);
        setTitle("班次查询");
        setRightText("", R.mipmap.ic_airport_user);
        initView();
        initDate();
    }


    private void initView() {
        iv_open_yes = (ImageView) findViewById(R.id.iv_open_yes);
        rl_open_yes = (RelativeLayout) findViewById(R.id.rl_open_yes);
        rl_goto_day = (RelativeLayout) findViewById(R.id.rl_goto_day);
        tv_right = getRight();

        rl_open_yes.setOnClickListener(this);
        rl_goto_day.setOnClickListener(this);

        iv_open_yes.setImageResource(R.mipmap.ic_airport_checked);
        weekStrs = new ArrayList<>();
        DayTime = new ArrayList<>();
        DayType = new ArrayList<>(Arrays.asList(Days));

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiderbar(tv_right);
            }
        });

    }


    private void initDate() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_open_yes:
                if (isAgreement) {
                    isAgreement = false;
                    iv_open_yes.setImageResource(R.mipmap.ic_airport_uncheck);
                } else {
                    isAgreement = true;
                    iv_open_yes.setImageResource(R.mipmap.ic_airport_checked);
                }
                break;

            case R.id.rl_goto_day:
                // The week is built only on the first open, and later opens reuse the lists. The
                // popup built from them is reused too, so its labels stay as they were at the
                // first open. Filling must come before showBottomPopu, because initView1 reads
                // indexes 0 to 6 of weekStrs and DayTime.
                if (weekStrs.size() == 0) {
                    String currentTime = DateTimeUtil.getCurrTime("yyyy-MM-dd");
                    String week = getWeek(currentTime);
                    List<String> weeks = getWeeks(week, currentTime);
                    weekStrs.addAll(weeks);
                }
                showBottomPopu();
                break;
        }
    }


    private void showSiderbar(View v) {
        // Created once with the anchor view as placeholder content; setContentView below replaces
        // it with the inflated panel on every show.
        if (mPopupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.view_airport_right, null);
            SystemUtil.getScreenHeight(this);
            SystemUtil.dip2px(context, 45.0f);
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mPopupWindow.setContentView(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x66FFFFFF));

        mPopupWindow.setAnimationStyle(R.style.AnimationRightFade);
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Shown directly below the anchor with no offset; the flag and the dimming are set after,
        // so the dismiss listener can undo both.
        mPopupWindow.showAsDropDown(v, 0, 0);
        isPopuDismiss=false;
        backgroundAlpha(0.6f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopuDismiss=true;
                backgroundAlpha(1f);
            }
        });

    }

    private void showBottomPopu() {

        // Built once. initView1 runs only here, so the cell bindings and arrow listeners are set
        // up on the first open alone, and dayIndex carries over between opens.
        if (mPopupWindow_1 == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view_1 = mLayoutInflater.inflate(R.layout.popu_bottom_calander, null);
            initView1(view_1);
            mPopupWindow_1 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow_1.setContentView(view_1);
        mPopupWindow_1.setFocusable(true);
        mPopupWindow_1.setOutsideTouchable(true);
        mPopupWindow_1.setBackgroundDrawable(new ColorDrawable(0x66FFFFFF));

        mPopupWindow_1.setAnimationStyle(R.style.AnimationBottomFade);
        backgroundAlpha(0.5f);
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        View inflate = getWindow().getDecorView();
        // Anchored to the decor view so the popup sits at the bottom of the whole window, centred
        // horizontally.
        mPopupWindow_1.showAtLocation(inflate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        isPopuDismiss=false;
        mPopupWindow_1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopuDismiss=true;
                backgroundAlpha(1f);
            }
        });

    }

    private void initView1(View v) {
        TextView tv_calander_1 = (TextView) v.findViewById(R.id.tv_calander_1);
        TextView tv_calander_2 = (TextView) v.findViewById(R.id.tv_calander_2);
        TextView tv_calander_3 = (TextView) v.findViewById(R.id.tv_calander_3);
        TextView tv_calander_4 = (TextView) v.findViewById(R.id.tv_calander_4);
        TextView tv_calander_5 = (TextView) v.findViewById(R.id.tv_calander_5);
        TextView tv_calander_6 = (TextView) v.findViewById(R.id.tv_calander_6);
        TextView tv_calander_7 = (TextView) v.findViewById(R.id.tv_calander_7);
        View tv_type_1 = v.findViewById(R.id.tv_type_1);
        View tv_type_2 = v.findViewById(R.id.tv_type_2);
        View tv_type_3 = v.findViewById(R.id.tv_type_3);
        View tv_type_4 = v.findViewById(R.id.tv_type_4);
        View tv_type_5 = v.findViewById(R.id.tv_type_5);
        View tv_type_6 = v.findViewById(R.id.tv_type_6);
        View tv_type_7 = v.findViewById(R.id.tv_type_7);
        ImageView iv_to_before_day = (ImageView) v.findViewById(R.id.iv_to_before_day);
        ImageView iv_to_next_day = (ImageView) v.findViewById(R.id.iv_to_next_day);
        TextView tv_type_day = (TextView) v.findViewById(R.id.tv_type_day);
        TextView tv_day_date = (TextView) v.findViewById(R.id.tv_day_date);

        tv_calander_1.setText(weekStrs.get(0));
        tv_calander_2.setText(weekStrs.get(1));
        tv_calander_3.setText(weekStrs.get(2));
        tv_calander_4.setText(weekStrs.get(3));
        tv_calander_5.setText(weekStrs.get(4));
        tv_calander_6.setText(weekStrs.get(5));
        tv_calander_7.setText(weekStrs.get(6));

        tv_type_day.setText(DayType.get(0));
        tv_day_date.setText(DayTime.get(0));

        // Only the first cell is highlighted, matching dayIndex starting at 0 and the today labels
        // set above.
        tv_type_1.setBackgroundResource(R.color.text_light_blue);
        tv_type_2.setBackgroundResource(R.color.view_back_1);
        tv_type_3.setBackgroundResource(R.color.view_back_1);
        tv_type_4.setBackgroundResource(R.color.view_back_1);
        tv_type_5.setBackgroundResource(R.color.view_back_1);
        tv_type_6.setBackgroundResource(R.color.view_back_1);
        tv_type_7.setBackgroundResource(R.color.view_back_1);

        // Held in a final array so both arrow listeners hand the same cells to stepDay.
        final View[] types = {tv_type_1, tv_type_2, tv_type_3, tv_type_4, tv_type_5, tv_type_6, tv_type_7};
        iv_to_before_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepDay(-1, types, tv_type_day, tv_day_date);
            }
        });
        iv_to_next_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepDay(1, types, tv_type_day, tv_day_date);
            }
        });

    }

    /**
     * Index of the highlighted day, 0 to 6; it defaults to 0, the today cell highlighted in
     * initView1.
     */
    int dayIndex;

    /**
     * Shows the day one step back or on, within the seven days, and highlights its cell.
     */
    private void stepDay(int step, View[] types, TextView tv_type_day, TextView tv_day_date) {
        int i = dayIndex + step;
        // Bounds follow DayTime's size, so stepping back from 0 or forward from 6 does nothing.
        // For example, at dayIndex 6 with step 1, i is 7, which equals the size of 7, so the
        // method returns. If DayTime is empty, every step returns here.
        if (i < 0 || i >= DayTime.size()) return;
        // The old cell is reset before the new one is lit, so one cell stays highlighted.
        types[dayIndex].setBackgroundResource(R.color.view_back_1);
        types[i].setBackgroundResource(R.color.text_light_blue);
        tv_type_day.setText(DayType.get(i));
        tv_day_date.setText(DayTime.get(i));
        dayIndex = i;
    }

    /**
     * Sets the alpha of the activity window, from 0 to 1; the popups pass 0.5 or 0.6 when shown
     * and 1 when dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Rotates weekDate so it starts at Bweek's weekday and, along the way, appends seven dates
     * from time onward to DayTime. For a Wednesday, Bweek is "三", found at index 3, so the result
     * is 三 四 五 六 日 一 二. If no label matches, null is returned and DayTime is untouched.
     */
    private List<String> getWeeks(String Bweek, String time) {

        List<String> week = new ArrayList<>(Arrays.asList(weekDate));

        if (week.size() <= 0)
            return null;
        for (int i = 0; i < week.size(); i++) {
            if (Bweek.contains(week.get(i))) {
                List<String> weeks=new ArrayList<>();
                Date curr_date = getDate(time);
                // When time fails to parse, DayTime is left as it was, but the rotated labels are
                // still returned.
                if (curr_date != null) {
                    for (int j = 0; j < 7; j++) {
                        Date dateAfter = DateTimeUtil.getDateAfter(curr_date, j);
                        String time_after = DateTimeUtil.dateToString(dateAfter, "yyyy-MM-dd");
                        DayTime.add(time_after);
                    }
                }
                // The tail from the match, then the head before it, gives the week in order
                // starting from Bweek.
                weeks.addAll(week.subList(i, week.size()));
                weeks.addAll(week.subList(0, i));
                return weeks;
            }
        }
        return null;
    }


    /**
     * Parses a yyyy-MM-dd string; on a parse failure the message is printed and null is returned.
     */
    private Date getDate(String time) {
        Date strtodate = null;
        try {
            strtodate = new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            String message = e.getMessage();
            System.out.println(message);
        }
        return strtodate;
    }

    /**
     * Maps a yyyy-MM-dd date to its weekday label through Calendar.DAY_OF_WEEK, where 1 is Sunday
     * and 7 is Saturday. If parsing fails, the Calendar keeps the current time from getInstance,
     * so today's weekday is returned. Only one branch can match, so the result is a single
     * character.
     */
    public static String getWeek(String time) {

        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }

    @Override
    public void onBackPressed() {
        // While a popup is open, back calls dismiss on each popup that exists instead of leaving.
        // Only when none is open does it finish the activity, without calling the superclass.
        if (!isPopuDismiss) {
            if (mPopupWindow != null) mPopupWindow.dismiss();
            if (mPopupWindow_1 != null) mPopupWindow_1.dismiss();
            isPopuDismiss=true;
        } else {
            finish();
        }
    }

}
