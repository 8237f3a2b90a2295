/*
 * Shows the logged-in user's profile from the shared CurrApplication.mUserMdl and sends taps on
 * each row to the matching edit screen. The data is redrawn in onResume, so changes made on those
 * screens appear when the user returns. Changing the avatar opens a photo picker. onActivityResult
 * takes the picked bitmap from PhotoPickUtils.headPic, encodes it and uploads it. After a
 * successful upload the user is logged in again with the phone and password stored in SPUtils, and
 * the returned model, with the new icon URL, replaces the global one. Both network steps come back
 * through OnHttpTaskComplete and are told apart by task id.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.image.ImageUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.uroad.lib.widget.photopicker.PhotoPickUtils;
import com.uroad.sharelib.ShareHelper;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity {

    Context context=this;
    private LinearLayout llIcon;
    private ImageView ivIcon;
    private LinearLayout llName;
    private TextView tvName;
    private LinearLayout llPhone;
    private TextView tvPhone;
    private LinearLayout llPwd;
    private LinearLayout llCancellation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_user_info);
        setTitle("我的资料");
        assignViews();
    }
    /**
     * Does nothing while no user is logged in, leaving the layout's default text. The icon is
     * loaded only when its URL is non-empty.
     */
    private void initData() {
        if (CurrApplication.mUserMdl != null){
            if (!TextUtils.isEmpty(CurrApplication.mUserMdl.getUserIcon())) {
                CurrApplication.imgHelper.loadCircleImage(UserInfoActivity.this, CurrApplication.mUserMdl.getUserIcon(), ivIcon);
            }
            tvName.setText(""+CurrApplication.mUserMdl.getNickName());
            if (!TextUtils.isEmpty(CurrApplication.mUserMdl.getPhone())) {
                tvPhone.setText("" + CurrApplication.mUserMdl.getPhone());
            } else {
                tvPhone.setText("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreate picks up edits made on the child screens
        // opened from this one.
        initData();
    }

    private void assignViews() {
        llIcon = (LinearLayout) findViewById(R.id.llIcon);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        llName = (LinearLayout) findViewById(R.id.llName);
        tvName = (TextView) findViewById(R.id.tvName);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        llPwd = (LinearLayout) findViewById(R.id.llPwd);
        llCancellation = (LinearLayout) findViewById(R.id.llCancellation);

        llIcon.setOnClickListener(onClickListener);
        llName.setOnClickListener(onClickListener);
        llPwd.setOnClickListener(onClickListener);

        llPhone.setOnClickListener(onClickListener);
        llCancellation.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llIcon:
                    // The avatar needs a logged-in user because the upload sends the account; the
                    // other rows open their screens without this check.
                    if(CurrApplication.mUserMdl!=null) {
                        // The picked image comes back through the static PhotoPickUtils.headPic,
                        // which onActivityResult reads.
                        PhotoPickUtils.startPickByHeadPic(UserInfoActivity.this, new ArrayList<String>(), 1);
                    }else{
                        showShortToast("请先登录");
                    }
                    break;
                case R.id.llName:
                    UserInfoActivity.this.openActivity(ChangeUserInfoActivity.class);
                    break;
                case R.id.llPwd:
                    UserInfoActivity.this.openActivity(UserChangePwdActivity.class);
                    break;
                case R.id.llPhone:
                    UserInfoActivity.this.openActivity(UserChangePhoneActivity.class);
                    break;
                case R.id.llCancellation:
                    UserInfoActivity.this.openActivity(UserCancellationActivity.class);
                    break;
            }

        }
    };

    String bindcode;
    String nickname;

    ShareHelper shareHelper;
    private String wechat_app_appid;
    private String wechat_app_appsecret;
    private void initShare() {
        wechat_app_appid = this.getResources().getString(R.string.wechat_app_appid);
        wechat_app_appsecret = this.getResources().getString(R.string.wechat_app_appsecret);
        shareHelper = new ShareHelper(this);
        shareHelper.setWeiXin(wechat_app_appid, wechat_app_appsecret);

    }

    @Override
    public void OnHttpTaskComplete(String requestResult, String taskId) {
        super.OnHttpTaskComplete(requestResult, taskId);

        JSONObject jsonObject = JSON.parseObject(requestResult);
        // Task ids are the endpoint names passed as the third argument to doRequest, so they pick
        // the branch for each reply.
        if(taskId.equals(UserNewWS.uploadIcon)){
            if (FastJsonUtils.getJsonStatu(jsonObject)) {
                // After a successful upload, a fresh login with the stored credentials fetches the
                // updated profile; its reply comes back under the login task id.
                doRequest(UserNewWS.login, UserNewWS.loginParams(SPUtils.getPhone(context), SPUtils.getPWD(context)), UserNewWS.login);

                DialogHelper.showLoading(context,"");
            } else {
                showErrorToast(jsonObject);
            }
        }else if(taskId.equals(UserNewWS.login)){
            if (FastJsonUtils.getJsonStatu(jsonObject)) {
                DialogHelper.endLoading();
                // Replaces the shared user model that other screens read, then redraws the avatar
                // from the new icon URL.
                CurrApplication.mUserMdl=FastJsonUtils.parseDataObjectJSON(jsonObject, UserMDL.class);
                CurrApplication.imgHelper.loadCircleImage(UserInfoActivity.this,CurrApplication.mUserMdl.getUserIcon(),ivIcon);
                showMsgToast(jsonObject);
            } else {
                showErrorToast(jsonObject);
            }
        }
    }
    private void uploadImageFromOSS(final String ImagePath) {
        try {

            DialogHelper.showLoading(this, "正在上传头像...");
            String encodeImage = ImageUtil.encodeBitmap(ImagePath);
        } catch (Exception e) {
            DialogHelper.endLoading();
            showShortToast("上传图片失败，请重试...");
        }
    }
    /**
     * Encodes the bitmap to text with ImageUtil and sends it with the account. Any exception,
     * including a missing user model, closes the dialog and shows a toast.
     */
    private void uploadImageFromOSS(final Bitmap bitmap) {
        try {

            DialogHelper.showLoading(this, "正在上传头像...");
            String encodeImage = ImageUtil.encodeBitmap(bitmap);
            doRequest(UserNewWS.uploadIcon, UserNewWS.uploadIconParams(CurrApplication.mUserMdl.getUserAccount(), encodeImage), UserNewWS.uploadIcon);
        } catch (Exception e) {
            DialogHelper.endLoading();
            showShortToast("上传图片失败，请重试...");
        }
    }

    private void modifyHeadPic(String headpicpath) {
        DialogHelper.showLoading(this, "正在上传头像...");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The picked bitmap is read from the static PhotoPickUtils.headPic rather than the intent.
        // After the upload request is built, it is recycled and cleared so a later result cannot
        // reuse it; exceptions here are swallowed.
        try{
            Bitmap bitmap = PhotoPickUtils.headPic;
            if (bitmap != null) {
                uploadImageFromOSS(bitmap);
            }
            PhotoPickUtils.headPic.recycle();
            PhotoPickUtils.headPic = null;
        }catch(Exception e){

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; if it is granted nothing happens, otherwise a
        // long toast is shown.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        DialogHelper.showLongTost(UserInfoActivity.this, "No read storage permission! Cannot perform the action.");
    }
}
