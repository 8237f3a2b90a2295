/*
 * Bus query screen with three tabs, each a fragment hosted in ll_content: stop search, transfer
 * search and line search. onCreate builds the views, then initData adds the line-search fragment
 * as the first page. After that, onClick switches tabs by hiding the current fragment and adding
 * or showing the target, so each fragment keeps its state. clickType, mCurrFragment and the button
 * selection must stay in step, and a location is requested once if none is cached.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.fragment.BusInquireFragment;
import com.tordalix.ZHHX.fragment.BusLineFragment;
import com.tordalix.ZHHX.fragment.OnlyBusLineFragment;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class InquireBusActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;

    LinearLayout ll_content;
    private FragmentManager manager;
    Button btn_bus_num, btn_bus_state, btn_bus_line;
    FragmentTransaction transaction;
    BusInquireFragment fragment_1;
    BusLineFragment fragment_2;
    OnlyBusLineFragment fragment_3;
    /**
     * The fragment now visible; every tab switch hides it before showing the next one, so it must
     * always point at the shown fragment.
     */
    Fragment mCurrFragment;
    TextView tv_right;
    /**
     * Visible tab: 1 stop, 2 transfer, 3 line. It starts at 3 to match the fragment added in
     * initData and the preselected btn_bus_line, so tapping the current tab does nothing.
     */
    int clickType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_inquire_bus);
        setTitle("公交线路查询");
        setRightText("搜索", 0);
        initView();
        initData();
    }

    private void initView() {
        btn_bus_num = (Button) findViewById(R.id.btn_bus_num);
        btn_bus_state = (Button) findViewById(R.id.btn_bus_state);
        btn_bus_line = (Button) findViewById(R.id.btn_bus_line);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_right = getRight();
        // The search action in the title bar belongs only to the transfer tab, so it starts hidden
        // and onClick shows it just for tab 2.
        tv_right.setVisibility(View.GONE);
        btn_bus_line.setSelected(true);
        btn_bus_num.setOnClickListener(this);
        btn_bus_state.setOnClickListener(this);
        btn_bus_line.setOnClickListener(this);

        // A location cached in CurrApplication is reused; otherwise locating starts and
        // afterLocation receives the result.
        if (CurrApplication.mloction == null) {
            openLocation(null);
        }

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // fragment_2 exists from initData on, and this button is visible only while the
                // transfer tab is shown.
                fragment_2.skipInterface();
            }
        });

    }

    private void initData() {


        fragment_1 = new BusInquireFragment();
        fragment_2 = new BusLineFragment();
        fragment_3 = new OnlyBusLineFragment();

        manager = getSupportFragmentManager();
        // Only fragment_3 is added at first; the other two are added on their first use in
        // onClick.
        transaction = manager.beginTransaction();
        transaction.add(R.id.ll_content, fragment_3);
        transaction.show(fragment_3);
        transaction.commit();

        mCurrFragment = fragment_3;

    }

    @Override
    public void afterLocation(LocationMDL loc) {
        super.afterLocation(loc);
        // A null location is not stored, and fragment_1 is told only once it has been added;
        // location is closed whether or not a result arrived.
        if (loc != null) {
            CurrApplication.mloction = loc;
            if (fragment_1.isAdded()) fragment_1.afterLoc();
        }
        closeLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bus_num:
                // Example: on tab 3, tapping btn_bus_num sets clickType to 1, selects that button,
                // hides fragment_3 and adds fragment_1; a second tap on it is ignored by this
                // check.
                if (clickType != 1) {
                    clickType = 1;
                    choiceSelector(1);
                    tv_right.setVisibility(View.GONE);
                    if (manager == null)
                        manager = getSupportFragmentManager();
                    setTitle("公交站点查询");
                    FragmentTransaction transaction =
                            getSupportFragmentManager().beginTransaction();
                    if (!fragment_1.isAdded()) { // 先判断是否被add过
                        transaction.hide(mCurrFragment).add(R.id.ll_content,
                                fragment_1).commit(); // 隐藏当前的fragment，add下一个到Activity中
                    } else {
                        transaction.hide(mCurrFragment).show(fragment_1).commit(); // 隐藏当前的fragment，显示下一个
                    }
                    // Updated after the commit call so that the next switch hides this fragment.
                    mCurrFragment = fragment_1;
                }
                break;
            case R.id.btn_bus_state:
                if (clickType != 2) {
                    clickType = 2;
                    choiceSelector(2);
                    tv_right.setVisibility(View.VISIBLE);
                    if (manager == null)
                        manager = getSupportFragmentManager();
                    setTitle("公交换乘查询");
                    FragmentTransaction transaction =
                            getSupportFragmentManager().beginTransaction();
                    if (!fragment_2.isAdded()) { // 先判断是否被add过
                        transaction.hide(mCurrFragment).add(R.id.ll_content,
                                fragment_2).commit(); // 隐藏当前的fragment，add下一个到Activity中
                    } else {
                        transaction.hide(mCurrFragment).show(fragment_2).commit(); // 隐藏当前的fragment，显示下一个
                    }
                    mCurrFragment = fragment_2;
                }
                break;
            case R.id.btn_bus_line:
                if (clickType != 3) {
                    clickType = 3;
                    choiceSelector(3);
                    tv_right.setVisibility(View.GONE);
                    if (manager == null)
                        manager = getSupportFragmentManager();
                    setTitle("公交线路查询");
                    FragmentTransaction transaction =
                            getSupportFragmentManager().beginTransaction();
                    if (!fragment_3.isAdded()) { // 先判断是否被add过
                        transaction.hide(mCurrFragment).add(R.id.ll_content,
                                fragment_3).commit(); // 隐藏当前的fragment，add下一个到Activity中
                    } else {
                        transaction.hide(mCurrFragment).show(fragment_3).commit(); // 隐藏当前的fragment，显示下一个
                    }
                    mCurrFragment = fragment_3;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks exactly one tab button as selected for values 1 to 3; any other value changes nothing.
     */
    private void choiceSelector(int arg0) {
        if (arg0 == 1) {
            btn_bus_num.setSelected(true);
            btn_bus_state.setSelected(false);
            btn_bus_line.setSelected(false);
        } else if (arg0 == 2) {
            btn_bus_num.setSelected(false);
            btn_bus_state.setSelected(true);
            btn_bus_line.setSelected(false);
        } else if (arg0 == 3) {
            btn_bus_num.setSelected(false);
            btn_bus_state.setSelected(false);
            btn_bus_line.setSelected(true);
        }
    }

    /**
     * Returns an empty list, so no view is exempt; it also creates fragment_2 if that field is
     * still null.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> list = new ArrayList<View>();
        if (fragment_2 == null) {
            fragment_2=new BusLineFragment();
        }

        return list;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first goes to DisplayUtils.hideInputWhenTouchOtherView with the exclusion
        // list and is then dispatched as usual; the return value comes only from the normal
        // dispatch.
        DisplayUtils.hideInputWhenTouchOtherView(this, ev,
                getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }


}
