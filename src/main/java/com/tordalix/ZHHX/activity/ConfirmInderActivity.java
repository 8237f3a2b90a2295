/*
 * Shows a trip order for confirmation, takes the passenger's details and starts a WeChat payment
 * for it. initDate reads prices and trip details from the intent extras and fills the views. The
 * add and subtract buttons change ticket_count and recompute totlePrice through choicePay.
 * JunglePay validates the form and posts the order with totlePrice. OnHttpTaskComplete unwraps the
 * order from the reply and goToPay turns it into a PayReq for the WeChat app. onResume reads
 * GlobalData.Close_Trip to report the payment outcome.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.model.TripLineOrderMDL;
import com.tordalix.ZHHX.utils.DisplayUtils;
import com.tordalix.ZHHX.utils.JudgeUtils;
import com.tordalix.ZHHX.webService.TripLineWS;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ConfirmInderActivity extends BaseActivity implements View.OnClickListener {
    Context context = this;
    String time;
    TextView tv_end_station;
    TextView tv_start_point;
    TextView tv_price_ticket;
    TextView tv_time_ticket;
    TextView tv_end_point;
    TextView tv_ticket_2;
    TextView tv_count_ticket;
    ImageView iv_subtract, iv_add, iv_style;
    TextView tv_bus_price_ticket;
    TextView tv_price;
    EditText et_name, et_phone, et_num;
    LinearLayout ll_pay;
    RelativeLayout rl_top_3;
    TextView tv_tool_style;
    String starteStation, endStation, car_style;
    /**
     * Unit ticket price from the "price" extra. It stays 0 when the extra is missing, and 0
     * switches off recalculation in choicePay.
     */
    int price = 0;
    /**
     * Starts at 1 and has no upper bound. The subtract button only decrements while it is above 0,
     * so its lowest value is 0.
     */
    int ticket_count = 1;
    /**
     * totlePrice is a float, so "" + totlePrice shows a trailing ".0" (for example "32.0"), and
     * the same text goes to the server through String.valueOf.
     */
    float busPrice, totlePrice;
    List<TripLineOrderMDL> tripLineOrderMDLs;
    /**
     * Starts true and is flipped by the iv_style button. JunglePay refuses to submit while it is
     * false.
     */
    boolean isAgree = true;
    String stepID;
    private int random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initDate, because initDate writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_confirm_inder);
        setTitle("确认订单");
        initView();
        initDate();
        // The payment API is created after the views, but it is only used from goToPay, which can
        // only run after a server reply.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Created in onCreate and used by goToPay to check for the WeChat app and send the payment
     * request.
     */
    private IWXAPI api;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: 0 shows success and closes the screen, 1 shows failure and
        // stays, and any other value does nothing.
        if (GlobalData.Close_Trip == 0) {
            showShortToast("支付成功！");
            finish();
        } else if (GlobalData.Close_Trip == 1) {
            showShortToast("支付失败");
        }
    }

    private void initView() {
        tv_start_point = (TextView) findViewById(R.id.tv_start_point);
        tv_end_station = (TextView) findViewById(R.id.tv_end_station);
        tv_time_ticket = (TextView) findViewById(R.id.tv_time_ticket);
        tv_tool_style = (TextView) findViewById(R.id.tv_tool_style);
        tv_end_point = (TextView) findViewById(R.id.tv_end_point);
        tv_ticket_2 = (TextView) findViewById(R.id.tv_ticket_2);
        tv_price_ticket = (TextView) findViewById(R.id.tv_price_ticket);
        tv_ticket_2 = (TextView) findViewById(R.id.tv_ticket_2);
        tv_count_ticket = (TextView) findViewById(R.id.tv_count_ticket);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_bus_price_ticket = (TextView) findViewById(R.id.tv_bus_price_ticket);
        iv_subtract = (ImageView) findViewById(R.id.iv_subtract);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_style = (ImageView) findViewById(R.id.iv_style);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_num = (EditText) findViewById(R.id.et_num);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        rl_top_3 = (RelativeLayout) findViewById(R.id.rl_top_3);

        ll_pay.setOnClickListener(this);
        iv_subtract.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_style.setOnClickListener(this);
        // Shows the starting count of 1 before any button is pressed.
        tv_count_ticket.setText("" + ticket_count);

        tripLineOrderMDLs = new ArrayList<>();
    }

    /**
     * Assumes the intent carries extras. A "price" that is not an integer throws
     * NumberFormatException, and a missing one leaves price at 0. For example, price "30" with one
     * ticket and a bus fare of 2 gives 30 * 1 + 2 = 32.0.
     */
    private void initDate() {
        String rice_s = getIntent().getExtras().getString("price");
        if (rice_s != null) {
            price = Integer.parseInt(rice_s);
        }
        starteStation = getIntent().getExtras().getString("start_Station");
        endStation = getIntent().getExtras().getString("end_Station");
        time = getIntent().getExtras().getString("time");
        car_style = getIntent().getExtras().getString("style");
        stepID = getIntent().getExtras().getString("stepID");
        // The bus fare of the plan, added once whatever the ticket count.
        busPrice = getIntent().getExtras().getFloat("busPrice");

        tv_start_point.setText(starteStation);
        tv_end_station.setText(endStation);
        tv_time_ticket.setText(time);
        tv_price_ticket.setText("￥ " + price);
        tv_bus_price_ticket.setText("￥ " + busPrice);

        // A null or empty "style" extra hides the vehicle-type row altogether.
        if (TextUtils.isEmpty(car_style)) {
            rl_top_3.setVisibility(View.GONE);
        } else {
            rl_top_3.setVisibility(View.VISIBLE);
            tv_tool_style.setText(car_style);
        }

        totlePrice = price * ticket_count + busPrice;
        tv_price.setText("" + totlePrice);

        // The remaining-ticket figure is not read from the extras; it comes from getRandom, so it
        // changes each time the screen opens.
        int remain = getRandom();
        tv_ticket_2.setText("(余" + remain + "张)");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pay button only starts validation. The order is posted only once every check in
            // JunglePay passes.
            case R.id.ll_pay:
                JunglePay();
                break;
            case R.id.iv_add:
                ticket_count++;
                tv_count_ticket.setText("" + ticket_count);

                // Runs after the count changes, so the total uses the new count.
                choicePay();
                break;
            case R.id.iv_subtract:
                if (ticket_count > 0) {
                    ticket_count--;
                    tv_count_ticket.setText("" + ticket_count);
                    choicePay();
                }
                break;
            case R.id.iv_style:
                // Toggles the agreement flag and swaps the check image to match it.
                if (isAgree) {
                    isAgree = false;
                    iv_style.setImageResource(R.mipmap.ic_advice_unchoice);
                } else {
                    isAgree = true;
                    iv_style.setImageResource(R.mipmap.ic_advice_choice);
                }
                break;
        }
    }

    /**
     * Checks run in this order: agreement, name, phone format, ID number. The first check that
     * fails shows a toast and stops. A ParseException from the ID check counts as a wrong ID
     * number.
     */
    private void JunglePay() {
        String cusName = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String num = et_num.getText().toString();
        if (!isAgree) {
            showShortToast("请阅读《购票协议与取退票说明》！");
            return;
        }
        if (TextUtils.isEmpty(cusName)) {
            showShortToast("请输入您的真实姓名！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入您的联系电话！");
            return;
        } else if (!CheckUtil.isMobileNO(phone)) {
            showShortToast("您的联系电话格式不正确");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            showShortToast("请输入您的身份证号码！");
            return;
        } else {
            try {
                if (!JudgeUtils.IDCardValidate(num)) {
                    showShortToast("您输入的身份证号码不正确，请重新核对！");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                showShortToast("您输入的身份证号码不正确，请重新核对！");
                return;
            }
        }
        // The loading dialog is dismissed in OnHttpTaskComplete, whatever the result.
        DialogHelper.showLoading(this, "");
        // Sends the current total as text, the logged-in account, the stepID extra and the three
        // form values. The URL constant is also the tag that OnHttpTaskComplete matches on.
        doRequest(TripLineWS.triplineorder, TripLineWS.triplineorderParams(String.valueOf(totlePrice), CurrApplication.mUserMdl.getUserAccount(), stepID, cusName, phone, num, ""), TripLineWS.triplineorder);
    }

    @Override
    public void OnHttpTaskComplete(String result, String URL) {
        super.OnHttpTaskComplete(result, URL);
        // The loading dialog is ended before the result is parsed, so it closes even when the
        // status is a failure.
        DialogHelper.endLoading();
        JSONObject resultObject = JSONObject.parseObject(result);
        if (FastJsonUtils.getJsonStatu(resultObject)) {
            if (URL.equals(TripLineWS.triplineorder)) {
                // The order sits two levels down: the reply's data is a JSON string, and the
                // payment fields are inside that string's own data.
                String str = FastJsonUtils.getData(resultObject);
                String str_3 = FastJsonUtils.getData(FastJsonUtils.string2JSON(str));
                TripLineOrderMDL mdl = FastJsonUtils.parseObjectJSON(str_3, TripLineOrderMDL.class);

                goToPay(mdl);
            }
        } else {
            showErrorToast(resultObject);
        }
    }

    //微信支付
    private void goToPay(TripLineOrderMDL mdl) {
        // Without the WeChat app installed, a notice is shown and no payment request is built.
        boolean isPaySupported = api.isWXAppInstalled();
        if (!isPaySupported) {
            com.uroad.upay.util.DialogHelper.showTost(context, "未安装微信!");
            return;
        }
        PayReq req = new PayReq();
        req.appId = mdl.getAppid();
        //商家号
        req.partnerId = mdl.getPartnerid();
        //预支付订单
        req.prepayId = mdl.getPrepayid();
        //随机字符串
        req.nonceStr = mdl.getNoncestr();
        //时间戳
        req.timeStamp = "" + mdl.getTimestamp();
        // The package value is read from getPackageX.
        req.packageValue = mdl.getPackageX();
        req.sign = mdl.getSign();
        // The toast appears as soon as the request is sent, before any payment result is known.
        api.sendReq(req);
        showShortToast("开始支付");
    }

    /**
     * Recalculates only when price > 0. With price 0 the total keeps its initial value. For
     * example, price 30, 3 tickets and a bus fare
     * of 2 give 30 * 3 + 2 = 92.0.
     */
    private void choicePay() {
        if (price > 0) {
            totlePrice = price * ticket_count + busPrice;
            tv_price.setText("" + totlePrice);
        }
    }

    /**
     * nextInt(56) gives 0 to 55, and % 32 folds 32 to 55 onto 0 to 23, so the result lies in 25 to
     * 56. For example, a draw of 40 gives 8 + 25 = 33. Values 25 to 48 are twice as likely as 49
     * to 56.
     */
    public int getRandom() {
        Random rand = new Random();
        int n = rand.nextInt(56) % 32 + 25;
        return n;
    }

    /**
     * The three input fields that keep the soft keyboard open when they are touched.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> views = new ArrayList<>();
        views.add(et_name);
        views.add(et_phone);
        views.add(et_num);
        return views;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //隐藏输入法（软键盘）
        DisplayUtils.hideInputWhenTouchOtherView(this, event, getExcludeTouchHideInputViews());
        // The keyboard check only observes the event; the event is still passed on to normal
        // dispatch.
        return super.dispatchTouchEvent(event);
    }
}
