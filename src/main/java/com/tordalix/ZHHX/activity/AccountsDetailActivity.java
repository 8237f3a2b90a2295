/*
 * Lists one trip step's daily departures for a chosen day, starting tomorrow, and lets the user
 * step the day back or forward and pick a departure to go on to ConfirmInderActivity. Intent
 * extras supply the price, step id, plan id and bus price; the price is cut to its integer part
 * for display. Each day change reformats the date label and sends the same step-line detail
 * request again, and its result replaces the list contents and refreshes the adapter. The step id
 * decides how start and end points are parsed from a line name, both for list rows and for the
 * bundle passed on.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.model.StepLineDetailMDL;
import com.tordalix.ZHHX.webService.TripLineWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AccountsDetailActivity extends BaseActivity implements View.OnClickListener {
    String price;
    String stepID;
    String planID;
    float busPrice;
    List<StepLineDetailMDL> mStepLineDetailMDLs;
    Context context = this;
    ListView lv_content;
    CommonAdapter adapter;

    TextView tv_time;

    LinearLayout ll_last_day, ll_next_day;

    /**
     * Offset in days from today: 1 means tomorrow. The previous-day button keeps it at 0 or above.
     */
    int inday = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_accounts_detail);
        setTitle("票务详情");

        initView();
        intDate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The activity closes itself on every resume while GlobalData.Close_Trip is 0.
        if(GlobalData.Close_Trip==0){
            finish();
        }
    }


    private void initView() {
        lv_content = (ListView) findViewById(R.id.lv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);

        ll_last_day = (LinearLayout) findViewById(R.id.ll_last_day);
        ll_next_day = (LinearLayout) findViewById(R.id.ll_next_day);

        ll_last_day.setOnClickListener(this);
        ll_next_day.setOnClickListener(this);
    }

    private void intDate() {
        mStepLineDetailMDLs = new ArrayList<>();

        // getExtras must be non-null, and price must be present, because indexOf is called on it
        // below. A missing stepID falls back to "1".
        price = (String) getIntent().getExtras().get("price");
        stepID = (String) getIntent().getExtras().get("stepID");
        planID = (String) getIntent().getExtras().get("planID");
        busPrice = getIntent().getExtras().getFloat("busPrice");

        if(stepID==null){
            stepID="1";
        }
        // Example: "25.50" gives n=2 and becomes "25"; "25" gives n=-1 and stays; ".5" gives n=0
        // and also stays, because of the n>0 check.
        int n=price.indexOf(".");
        if(n>0){
            price=price.substring(0,n);
        }

        setDayTime(getTomorrow(inday));

        // The adapter holds the same list object, so the later clear/addAll shows up after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<StepLineDetailMDL>(context, R.layout.item_detail_line_bus, mStepLineDetailMDLs) {
            @Override
            protected void convert(ViewHolder holder, StepLineDetailMDL item, int posi) {
                // Takes the first five characters, so "08:30:00" is shown as "08:30"; shorter
                // strings make substring throw.
                String times=item.getDailytime().substring(0,5);
                List<String> strings=new ArrayList<String>();
                strings.addAll(getStartEndPoint(item.getSteplinename()));
                holder.setText(R.id.tv_time, times);
                // getStartEndPoint returns two entries in every branch: start first, then end.
                if(strings.size()==2){
                    String state_point = strings.get(0);
                    String end_point = strings.get(1);

                    holder.setText(R.id.tv_state_point, state_point);
                    holder.setText(R.id.tv_end_point, end_point);
                }
                holder.setText(R.id.tv_dse, item.getDesc());
                holder.setText(R.id.tv_price, "￥" + price);
            }
        };
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> strings=new ArrayList<String>();
                strings.addAll(getStartEndPoint(mStepLineDetailMDLs.get(position).getSteplinename()));

                Bundle bundle=new Bundle();
                bundle.putString("price", price);
                bundle.putString("start_Station", strings.get(0));
                bundle.putString("end_Station", strings.get(1));
                bundle.putString("stepID", stepID);
                // Combines the shown date label, three spaces and the full daily time of the
                // tapped row.
                bundle.putString("time",tv_time.getText().toString()+"   "+mStepLineDetailMDLs.get(position).getDailytime());
                // planID must be non-null here; "style" is only put in the bundle for plan "2".
                if(planID.equals("2")){
                    bundle.putString("style", "直达大型坐席高级");
                }
                bundle.putFloat("busPrice",busPrice);
                openActivity(ConfirmInderActivity.class,bundle);
            }
        });

        getListDate();

    }

    private void setDayTime(Date time) {
        if(time!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String dateString = sdf.format(time);
            tv_time.setText(dateString);
        }
    }

    //获取起始点
    private Collection<? extends String> getStartEndPoint(String lines){
        String state_point="";
        String end_point="";
        if("1".equals(stepID)){
            int s1=lines.indexOf("(");
            int s2=lines.indexOf(")");
            int s3=lines.indexOf("-");
            state_point=lines.substring(s1+1,s3);
            end_point=lines.substring(s3+1,s2);
        }else if("2".equals(stepID)){
            int s1=lines.indexOf("-");
            state_point=lines.substring(0,s1);
            end_point=lines.substring(s1+1);
        }else{
            state_point="珠海";
            end_point="广州南站";
        }
        List<String> strings=new ArrayList<String>();
        strings.add(state_point);
        strings.add(end_point);
        return strings;
    }

    private void getListDate() {
        // The loading dialog is closed in OnHttpTaskComplete, whatever the response status.
        DialogHelper.showLoading(context, "");
        doRequest(TripLineWS.steplinedetail, TripLineWS.steplinedetailParams(stepID), TripLineWS.steplinedetail);
    }

    public Date getTomorrow(int cout) {
        Date date = new Date();//当前日期
        Calendar cal = Calendar.getInstance();//获取一个日历并初始化
        cal.setTime(date);
        int day = cal.get(Calendar.DATE);
        // Adds the offset to the day of the month and relies on Calendar's lenient default, so day
        // 31 plus 1 rolls over to the first of the next month.
        cal.set(Calendar.DATE, day + cout);
        return cal.getTime();
    }

    @Override
    public void OnHttpTaskComplete(String result, String taskName) {
        super.OnHttpTaskComplete(result, taskName);
        // The dialog is ended before parsing, so it closes on error responses too.
        DialogHelper.endLoading();

        JSONObject content= JSONObject.parseObject(result);
        if(FastJsonUtils.getJsonStatu(content)){
            if(taskName.equals(TripLineWS.steplinedetail)){
                // Clearing first keeps rows from the previously shown day out of the new list.
                mStepLineDetailMDLs.clear();
                mStepLineDetailMDLs.addAll(FastJsonUtils.parseDataArrayJSON(content,StepLineDetailMDL.class));
                adapter.notifyDataSetChanged();
            }
        }else{
            showErrorToast(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_last_day:
                // Offset 0 is today, so going further back is refused with a toast.
                if (inday == 0) {
                    showShortToast("抱歉，已经是最后一天了！");
                } else {
                    inday = inday - 1;
                    setDayTime(getTomorrow(inday));
                    getListDate();
                }
                break;
            case R.id.ll_next_day:
                // Moving forward has no upper limit on the offset.
                inday = inday + 1;
                setDayTime(getTomorrow(inday));
                getListDate();
                break;
        }
    }
}
