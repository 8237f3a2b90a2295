/*
 * Shows one vehicle listing, passed in the Intent as a serialized FindHaveVehicleMDL under "mdl",
 * and lets the user phone its contact. initView binds the views and the call button, and initData
 * fills them once. If no model was passed, the fields stay empty and the call button does nothing.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.model.FindHaveVehicleMDL;
import com.uroad.lib.imageloader.ImageLoaderHelper;
import com.uroad.lib.util.sys.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CarPublicDetailActivity extends BaseActivity implements View.OnClickListener {
    FindHaveVehicleMDL findHaveVehicleMDL;
    Context context = this;
    ImageView im_car_pic;
    TextView tv_time_detail, tv_address_start, tv_address_end, tv_car_startus, tv_car_seat, tv_car_num, tv_ren;
    Button btn_phone;
    /**
     * Formats the start time as month and day only, in the form "03月15日", with no year or hour.
     */
    private SimpleDateFormat day = new SimpleDateFormat("MM月dd日");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_car_public_detail);
        setTitle("车辆详情");
        initView();
        initData();
    }

    private void initView() {
        im_car_pic = (ImageView) findViewById(R.id.im_car_pic);
        tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
        tv_address_start = (TextView) findViewById(R.id.tv_address_start);
        tv_address_end = (TextView) findViewById(R.id.tv_address_end);
        tv_car_startus = (TextView) findViewById(R.id.tv_car_startus);
        tv_car_seat = (TextView) findViewById(R.id.tv_car_seat);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_ren = (TextView) findViewById(R.id.tv_ren);

        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_phone.setOnClickListener(this);
    }

    private void initData() {
        findHaveVehicleMDL = (FindHaveVehicleMDL) getIntent().getSerializableExtra("mdl");
        if (findHaveVehicleMDL == null) return;
        ImageLoaderHelper.getInstance().loadImage(context, findHaveVehicleMDL.getVehicleAvatar(), im_car_pic);
        tv_time_detail.setText(day.format(new Date(findHaveVehicleMDL.getStartTime())));
        tv_address_start.setText(findHaveVehicleMDL.getStartCity());
        tv_address_end.setText(findHaveVehicleMDL.getEndCity() + "");
        // Range codes 1, 2 and 3 select the within-city, within-province and out-of-province
        // labels. Any other value leaves the text view as the layout set it.
        if (findHaveVehicleMDL.getDrivingRange() == 1) {
            tv_car_startus.setText("市内");
        } else if (findHaveVehicleMDL.getDrivingRange() == 2) {
            tv_car_startus.setText("省内");
        } else if (findHaveVehicleMDL.getDrivingRange() == 3) {
            tv_car_startus.setText("省外");
        }
        tv_car_seat.setText(findHaveVehicleMDL.getVehicleSeating());
        tv_car_num.setText(findHaveVehicleMDL.getAvailableVehicleCount());
        // The contact line shows the company name, so getUserInfo must return a non-null object
        // here.
        tv_ren.setText("联系人：" + findHaveVehicleMDL.getUserInfo().getCompanyName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone:
                // Checks the model again because the button is active even when initData returned
                // early.
                if (findHaveVehicleMDL == null) return;
                SystemUtil.CallPhone2(context, findHaveVehicleMDL.getUserInfo().getPhone());
                break;
        }
    }
}
