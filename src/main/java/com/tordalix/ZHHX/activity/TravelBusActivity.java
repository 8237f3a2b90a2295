/*
 * Entry screen for the charter-bus features that, when a user is logged in, signs them in to an
 * external service by phone number. The returned id is kept in the static
 * CurrApplication.SparkCarUserId. The three rows open their screens whether or not that sign-in
 * has succeeded.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.MobileExternalLoginMDL;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.HashMap;

public class TravelBusActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_my_bus;
    LinearLayout ll_car_hall;
    LinearLayout ll_my_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_travel_bus);
        setTitle("旅游包车");
        initView();
        initData();
    }

    private void initView() {
        ll_my_list = (LinearLayout) findViewById(R.id.ll_my_list);
        ll_car_hall = (LinearLayout) findViewById(R.id.ll_car_hall);
        ll_my_bus = (LinearLayout) findViewById(R.id.ll_my_bus);
        ll_my_bus.setOnClickListener(this);
        ll_car_hall.setOnClickListener(this);
        ll_my_list.setOnClickListener(this);
    }

    private void initData() {

        if (CurrApplication.mUserMdl != null) {

            // The request is skipped when an id is already held, so it only goes out while
            // SparkCarUserId is still null.
            if (CurrApplication.SparkCarUserId == null) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("phone", CurrApplication.mUserMdl.getPhone());
                // The phone number is the only parameter; the tag "mobileExternalLogin" is passed
                // with the request, but the response handler does not check it.
                String url = Constant.HTTP_URL + "/ZHpicadmin/index.php/Api/FunctionClass/mobileExternalLogin";
                doAllUrlRequest(url, stringStringHashMap, "mobileExternalLogin");
                // The loading dialog opened here is closed in OnHttpTaskComplete.
                DialogHelper.showLoading(this, "");
            }
        } else {
            // Without a logged-in user no request is sent and SparkCarUserId is left unchanged.
            showShortToast("您还未登陆！请登陆");
        }

    }

    @Override
    public void OnHttpTaskComplete(String json, String url) {
        super.OnHttpTaskComplete(json, url);
        // The dialog is ended before parsing, so it closes even when the status check fails.
        DialogHelper.endLoading();
        JSONObject jsonObject = JSONObject.parseObject(json);
        // The id is stored only on a successful status; otherwise SparkCarUserId stays null and
        // the next onCreate with a logged-in user tries again.
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            MobileExternalLoginMDL object = FastJsonUtils.parseDataObjectJSON(jsonObject, MobileExternalLoginMDL.class);
            CurrApplication.SparkCarUserId = object.getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_car_hall:
                openActivity(PublishCarListActivity.class);// 搜车大厅
                break;
            case R.id.ll_my_bus:
                openActivity(MyBusActivity.class); // 我要包车
                break;
            case R.id.ll_my_list:
                openActivity(MyListActivity.class); // 我的订单
                break;
        }
    }

}
