/*
 * Shows the app's share link and download QR codes, and shares the app from three buttons through
 * ShareHelper. onCreate binds the views, sets up ShareHelper with the QQ and WeChat keys from
 * string resources, and then requests the share data. OnHttpTaskComplete stores the description,
 * link, icon and QR code URLs in fields and loads the two QR images. The share buttons read those
 * fields, so until a reply with a non-empty link arrives, every tap only shows a toast.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.webService.SystemWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.uroad.sharelib.ShareHelper;
import com.uroad.sharelib.model.UrShareContent;

public class ShareAppActivity extends BaseActivity {
    TextView tvMonent,tvWechat,tvQQ;
    ImageView ivView1,ivView2;
    /**
     * Only title is fixed. The other fields stay null until the share data reply fills them.
     */
    String title="珠海交通",content,url,logo,qrcodeUrlAndroid,qrcodeUrliOS;

    private String wechat_app_appid;
    private String wechat_app_appsecret;
    private String qq_appid;

    private String qq_appkey;
    private ShareHelper shareHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_share_app);
        setTitle("APP分享");
        initView();
        // initShare runs before the request, so shareHelper already exists by the time a reply
        // makes the buttons usable; the click listener uses it without a null check.
        initShare();
        getAppShareInfo();
    }

    private void initView(){
        tvMonent= (TextView) findViewById(R.id.tvMonent);
        tvWechat= (TextView) findViewById(R.id.tvWechat);
        tvQQ= (TextView) findViewById(R.id.tvQQ);
        ivView1= (ImageView) findViewById(R.id.ivView1);
        ivView2= (ImageView) findViewById(R.id.ivView2);
        tvMonent.setOnClickListener(clickListener);
        tvWechat.setOnClickListener(clickListener);
        tvQQ.setOnClickListener(clickListener);
    }
    private void initShare(){
        qq_appid=getResources().getString(R.string.qq_appid);
        qq_appkey=getResources().getString(R.string.qq_appkey);
        wechat_app_appid=getResources().getString(R.string.wechat_app_appid);
        wechat_app_appsecret=getResources().getString(R.string.wechat_app_appsecret);
        shareHelper =new ShareHelper(this);
        shareHelper.setQQZone(qq_appid, qq_appkey);
        shareHelper.setWeiXin(wechat_app_appid,wechat_app_appsecret);
    }
    private void getAppShareInfo(){
        DialogHelper.showLoading(this,"正在获取分享链接");
        String flag = SystemWS.getAndroidShareData;
        java.util.HashMap<String, Object> params = SystemWS.getAndroidShareDataParams();
        doRequest(flag, params, flag);
    }

    View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(url)) {
                showShortToast("获取不到分享链接，请退出后重试...");
                return;
            }
            // The same content is set again before every share. Only url is checked above, so
            // content and logo may still be null if the reply left them out.
            shareHelper.urShareContent.withTitle(title).withTargetUrl(url).withText(content).withImageUrl(logo);
            // share(分享平台, 分享内容类型, 回调)
            if (view.getId()==R.id.tvMonent){
                shareHelper.urShareContent.share(6, 4,callback);
            }else if (view.getId()==R.id.tvWechat){
                shareHelper.urShareContent.share(5, 4,callback);
            }else if (view.getId()==R.id.tvQQ){
                shareHelper.urShareContent.share(4, 4,callback);
            }
        }
    };

    UrShareContent.UrShareCallback callback=new UrShareContent.UrShareCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onCancel() {

        }

        // Only errors get a toast; success and cancel give no feedback.
        @Override
        public void onError(Throwable throwable) {
            showShortToast("分享失败");
        }
    };

    @Override
    public void OnHttpTaskComplete(String tag, String data) {
        super.OnHttpTaskComplete(tag, data);
        // The code parses tag as the JSON reply and does not check data, so any completed request
        // on this screen is treated as the share data.
        JSONObject jsonObject= JSON.parseObject(tag);
        if (FastJsonUtils.getJsonStatu(jsonObject)){
            content=FastJsonUtils.getDataString(jsonObject,"des");
            url=FastJsonUtils.getDataString(jsonObject,"linkUrl");
            qrcodeUrlAndroid=FastJsonUtils.getDataString(jsonObject,"qrcodeUrlAndroid");
            qrcodeUrliOS=FastJsonUtils.getDataString(jsonObject,"qrcodeUrliOS");
            logo=FastJsonUtils.getDataString(jsonObject,"icon");
            // Each QR image is loaded only when its URL is non-empty, so a missing URL leaves that
            // ImageView as the layout set it.
            if (!TextUtils.isEmpty(qrcodeUrlAndroid))
                CurrApplication.getInstance().imgHelper.loadImage(this,qrcodeUrlAndroid,ivView1);
            if (!TextUtils.isEmpty(qrcodeUrliOS))
                CurrApplication.getInstance().imgHelper.loadImage(this,qrcodeUrliOS,ivView2);
        }else {
            showErrorToast(jsonObject);
        }
    }
}
