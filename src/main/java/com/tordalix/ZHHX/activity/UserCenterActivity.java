/*
 * Shows the personal center: the avatar and nickname come from the global user model, and taps
 * route to the feedback, profile, settings, share and login screens. onResume redraws the header
 * every time the screen returns, so login changes made on other screens are shown. A picked avatar
 * arrives in the static PhotoPickUtils.headPic. It is Base64-encoded and uploaded through
 * doRequest, with the endpoint constant used as the tag. When the upload succeeds,
 * OnHttpTaskComplete logs in again with the stored phone and password and replaces the global
 * model with the response, which reloads the avatar.
 */
package com.tordalix.ZHHX.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.uroad.lib.widget.dialog.ComfirmDialog;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.uroad.lib.widget.dialog.ShowPicDialog;
import com.uroad.lib.widget.photopicker.PhotoPickUtils;

import java.util.ArrayList;

public class UserCenterActivity extends BaseActivity {

    /**
     * Outer-instance alias used by the dialogs, the loading indicator and the SPUtils calls.
     */
    Context context = this;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvOrder;
    private TextView tvAdvice;
    private TextView tvShare;
    private TextView tvSetting;
    private LinearLayout llLogout;
    /**
     * Sends every clickable view to the one shared listener. The logout row's visibility set here
     * is set again in onResume, which keeps it in step with the login state.
     */
    private void assignViews(){
        ivIcon=(ImageView) findViewById(R.id.ivIcon);
        tvName=(TextView) findViewById(R.id.tvName);
        tvInfo=(TextView) findViewById(R.id.tvInfo);
        tvOrder=(TextView)findViewById(R.id.tvOrder);
        tvAdvice = (TextView)findViewById(R.id.tvAdvice);
        tvShare = (TextView)findViewById(R.id.tvShare);
        tvSetting = (TextView)findViewById(R.id.tvSetting);
        llLogout = (LinearLayout) findViewById(R.id.llLogout);

        ivIcon.setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        tvAdvice.setOnClickListener(onClickListener);
        tvOrder.setOnClickListener(onClickListener);
        tvShare.setOnClickListener(onClickListener);
        tvInfo.setOnClickListener(onClickListener);
        tvSetting.setOnClickListener(onClickListener);
        llLogout.setOnClickListener(onClickListener);
        if(CurrApplication.mUserMdl==null){
            llLogout.setVisibility(View.GONE);
        }else {
            llLogout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_user_center);
        setTitle("个人中心");
        assignViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CurrApplication.mUserMdl != null) {
            if(!TextUtils.isEmpty(CurrApplication.mUserMdl.getUserIcon())){
                // The image loader is only called when an icon URL exists; otherwise the view
                // keeps whatever image it already holds.
                CurrApplication.imgHelper.loadCircleImage(UserCenterActivity.this,CurrApplication.mUserMdl.getUserIcon(),ivIcon);//显示图片（圆）
            }
            tvName.setText(CurrApplication.mUserMdl.getNickName());
            llLogout.setVisibility(View.VISIBLE);
        } else {
            // The default icon and an empty name replace the previous user's data after logging
            // out on another screen.
            ivIcon.setImageResource(R.mipmap.ic_user_center_icon);
            tvName.setText("");
            llLogout.setVisibility(View.GONE);
        }
    }


    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Feedback, settings and share open whether or not anyone is logged in. Info and
            // nickname go through JudgeLogin.
            switch (view.getId()) {
                case R.id.tvAdvice:
                    openActivity(FeedbackActivity.class);
                    break;
                case R.id.tvInfo:
                    JudgeLogin(UserInfoActivity.class);
                    break;
                case R.id.tvName:
                    JudgeLogin(ChangeUserInfoActivity.class);
                    break;
                // Tapping the icon has three outcomes: a logged-in user with an icon sees it in a
                // one-picture viewer opened at index 0; a logged-in user without an icon goes to
                // UserInfoActivity; a logged-out user goes to LoginActivity.
                case R.id.ivIcon:
                    if (CurrApplication.mUserMdl != null) {
                        if (!TextUtils.isEmpty(CurrApplication.mUserMdl.getUserIcon())) {
                            ShowPicDialog showpic = new ShowPicDialog(UserCenterActivity.this);
                            ArrayList<String> pics = new ArrayList<>();
                            pics.add(CurrApplication.mUserMdl.getUserIcon());
                            showpic.setData(pics, 0);
                            showpic.show();
                        }else{
                            openActivity(UserInfoActivity.class);
                        }

                    } else {
                        openActivity(LoginActivity.class);
                    }
                    break;
                case R.id.tvSetting:
                    openActivity(SettingActivity.class);
                    break;
                case R.id.tvShare:
                    openActivity(ShareAppActivity.class);
                    break;
                case R.id.llLogout:
                    showDismissDialog();
                    break;
            }
        }
    };

    /**
     * The confirm button clears the global and stored login data, then resets the same views that
     * onResume resets for a logged-out user. This is needed because onResume does not run again
     * while the screen stays in front.
     */
    private void showDismissDialog() {
        DialogHelper.showComfirmDialog(context,
                "温馨提示：", "您确定要退出登录吗？",
                "取消", "确定", new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog dlg) {
                        dlg.dismiss();
                    }
                }, new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog dlg) {
                        dlg.dismiss();
                        if (CurrApplication.mUserMdl != null) {
                            CurrApplication.mUserMdl = null;
                            CurrApplication.islogin = false;
                        }
                        SPUtils.clearlogininfo(context);
                        ivIcon.setImageResource(R.mipmap.ic_user_center_icon);
                        tvName.setText("");
                        llLogout.setVisibility(View.GONE);
                        showShortToast("已成功退出登录");
                    }
                });
    }


    /**
     * cls is opened only for a logged-in user; otherwise the login dialog from the base class is
     * shown.
     */
    private void JudgeLogin(Class<?> cls) {
        if (CurrApplication.mUserMdl != null) {
            openActivity(cls);
        } else {
            showLoginDialog();
        }
    }

    // 取出选好的头像并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // requestCode and resultCode are ignored; the method depends only on whether the static
        // headPic was set.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Bitmap headPic = PhotoPickUtils.headPic;
            if (headPic != null) {
                uploadImageFromOSS(headPic);
            }
            // The bitmap was already encoded to a string inside uploadImageFromOSS, so recycling
            // it here does not affect the upload. Clearing the static field stops a later result
            // from uploading the same picture again. If no picture was set, this line throws and
            // the empty catch ends the method quietly.
            PhotoPickUtils.headPic.recycle();
            PhotoPickUtils.headPic = null;

        }catch (Exception e){
        }


    }
    /**
     * The loading dialog is shown before encoding. Any exception, such as from encoding or a null
     * user model, closes the dialog and shows a retry toast.
     */
    private void uploadImageFromOSS(Bitmap headPic) {
        try {
            DialogHelper.showLoading(context, "正在上传头像...");
            String imgBase64 = ImageUtil.encodeBitmap(headPic);
            doRequest(UserNewWS.uploadIcon, UserNewWS.uploadIconParams(CurrApplication.mUserMdl.getUserAccount(), imgBase64), UserNewWS.uploadIcon);
        } catch (Exception e) {
            DialogHelper.endLoading();
            showShortToast("上传图片失败，请重试...");
        }
    }
    @Override
    public void OnHttpTaskComplete(String result, String tag) {
        super.OnHttpTaskComplete(result, tag);
        // The result is parsed once and the tag decides which branch reads it.
        JSONObject object = JSON.parseObject(result);
        if (tag.equals(UserNewWS.uploadIcon)) {
            if (FastJsonUtils.getJsonStatu(object)) {
                // Logging in again fetches the user record that now holds the new icon URL. The
                // loading dialog is shown again with empty text and is closed only in the login
                // success branch.
                doRequest(UserNewWS.login, UserNewWS.loginParams(SPUtils.getPhone(context), SPUtils.getPWD(context)), UserNewWS.login);
                DialogHelper.showLoading(context, "");
            } else {
                showErrorToast(object);
            }

        }else if(tag.equals(UserNewWS.login)){
            if (FastJsonUtils.getJsonStatu(object)) {
                DialogHelper.endLoading();

                // The whole global model is replaced, not only the icon, so every field comes from
                // the fresh login response.
                UserMDL userMDL = FastJsonUtils.parseDataObjectJSON(object,
                        UserMDL.class);
                CurrApplication.mUserMdl = userMDL;
                CurrApplication.imgHelper.loadCircleImage(UserCenterActivity.this,CurrApplication.mUserMdl.getUserIcon(),ivIcon);//显示图片（圆）
                showMsgToast(object);
            } else {
                showErrorToast(object);
            }
        }
    }
}
