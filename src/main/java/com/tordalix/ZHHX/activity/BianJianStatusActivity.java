/*
 * Fetches border-inspection station statuses and lists one row per station. initDate sends the
 * getBJStationZT request and shows a loading dialog. OnHttpTaskComplete ends the dialog, parses
 * the reply, appends the stations to the list the adapter was built on, and refreshes it. Each row
 * shows the station name and up to four icons, one per ztlist entry, chosen by the entry's type
 * and zt codes.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.model.GetBJStationZTMDL;
import com.tordalix.ZHHX.webService.BjnewsWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BianJianStatusActivity extends BaseActivity {

    Context context = this;
    ListView lv_status;

    /**
     * Backing list shared with the adapter; replies are appended to it, so it is filled in place
     * rather than replaced.
     */
    List<GetBJStationZTMDL> getBJStationZTMDLs;
    CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_bian_jian_status);
        setTitle("边检通关状态");
        initView();
        initDate();
    }

    private void initView() {
        lv_status = (ListView) findViewById(R.id.lv_status);
        getBJStationZTMDLs = new ArrayList<>();
        adapter = new CommonAdapter<GetBJStationZTMDL>(context, R.layout.item_bus_status, getBJStationZTMDLs) {
            @Override
            protected void convert(ViewHolder viewHolder, GetBJStationZTMDL item, int position) {
                viewHolder.setText(R.id.tv_customs_state,item.getName());
                ImageView iv_zt_1 = (ImageView) viewHolder.getView(R.id.iv_customs_1);
                ImageView iv_zt_2 = (ImageView) viewHolder.getView(R.id.iv_customs_2);
                ImageView iv_zt_3 = (ImageView) viewHolder.getView(R.id.iv_customs_3);
                ImageView iv_zt_4 = (ImageView) viewHolder.getView(R.id.iv_customs_4);

                // All four slots are hidden first, so a row shows only as many icons as its ztlist
                // has entries. With two entries, slots 1 and 2 appear and slots 3 and 4 stay
                // hidden.
                iv_zt_1.setVisibility(View.INVISIBLE);
                iv_zt_2.setVisibility(View.INVISIBLE);
                iv_zt_3.setVisibility(View.INVISIBLE);
                iv_zt_4.setVisibility(View.INVISIBLE);

                for (int i = 0; i < item.getZtlist().size(); i++) {
                    String type = item.getZtlist().get(i).getType();
                    String zt = item.getZtlist().get(i).getZt();
                    int resid=0;
                    // Entries 0 to 2 map to slots 1 to 3, and every later entry maps to slot 4.
                    // With five entries, the fifth overwrites the fourth's icon.
                    if (i == 0) {
                        resid = R.id.iv_customs_1;
                    } else if (i == 1) {
                        resid = R.id.iv_customs_2;
                    } else if (i == 2) {
                        resid = R.id.iv_customs_3;
                    } else {
                        resid = R.id.iv_customs_4;
                    }
                    // The slot is shown before the image is chosen. A zt other than "1"–"3" leaves
                    // the slot without an image.
                    viewHolder.setVisible(resid,true);
                    viewHolder.setImageResource(resid, 0);
                    // type picks the icon family and zt picks its open, busy or closed variant.
                    if (type.equals("1")) { //人工
                        if (zt.equals("1")) { //开启
                            viewHolder.setImageResource(resid, R.mipmap.ic_man_open);
                        } else if (zt.equals("2")) { //繁忙
                            viewHolder.setImageResource(resid, R.mipmap.ic_man_busy);
                        } else if (zt.equals("3")) { //关闭
                            viewHolder.setImageResource(resid, R.mipmap.ic_man_close);
                        }
                    } else if (type.equals("2")) { //车
                        if (zt.equals("1")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_car_open);
                        } else if (zt.equals("2")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_car_busy);
                        } else if (zt.equals("3")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_car_close);
                        }
                    } else if (type.equals("3")) { //巴士
                        if (zt.equals("1")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_bus_open);
                        } else if (zt.equals("2")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_bus_busy);
                        } else if (zt.equals("3")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_bus_close);
                        }
                    } else if (type.equals("4")) { //船
                        if (zt.equals("1")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_ship_open);
                        } else if (zt.equals("2")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_ship_busy);
                        } else if (zt.equals("3")) {
                            viewHolder.setImageResource(resid, R.mipmap.ic_ship_close);
                        }
                    } else {
                        // an unknown type leaves its slot without an image
                        continue;
                    }
                }

            }
        };
        lv_status.setAdapter(adapter);
    }

    private void initDate() {
        // The method name doubles as the tag that OnHttpTaskComplete checks to route the reply.
        doRequest(BjnewsWS.getBJStationZT, BjnewsWS.getBJStationZTParams(), BjnewsWS.getBJStationZT);
        // Loading is shown after the request is issued; OnHttpTaskComplete ends it for every
        // reply, whatever its method.
        DialogHelper.showLoading(context, "");
    }

    @Override
    public void OnHttpTaskComplete(String result, String method) {
        super.OnHttpTaskComplete(result, method);
        DialogHelper.endLoading();
        // Parsed for every method, though only getBJStationZT replies are handled below.
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (method.equals(BjnewsWS.getBJStationZT)) {
            boolean statu = FastJsonUtils.getJsonStatu(jsonObject);
            if (statu) {
                List<GetBJStationZTMDL> getBJStationZTMDLs1 =
                        FastJsonUtils.parseDataArrayJSON(jsonObject, GetBJStationZTMDL.class);
                // New stations are appended, so a second reply would add to the rows already
                // shown; notifyDataSetChanged makes the list redraw.
                getBJStationZTMDLs.addAll(getBJStationZTMDLs1);
                adapter.notifyDataSetChanged();
            } else {
                // On a failed status, the server's error message is shown as a short toast and the
                // list is left as it is.
                String errMsg = FastJsonUtils.getErrMsg(jsonObject);
                showShortToast(errMsg);
            }
        }
    }
}
