/*
 * Collects a complaint or suggestion in a form and submits it to the server through ComplainWS.
 * Two pairs of option rows choose whether the complaint is public and the sender's sex; their
 * state lives in isOpen and isMen and is mirrored in the check images. On submit the fields are
 * checked one at a time in a fixed order, and the first failure shows a toast and stops. When all
 * pass, a loading dialog is shown, the first picked photo is encoded and the request is sent.
 * OnHttpTaskComplete closes the dialog and leaves the screen only on a successful reply.
 */
package com.tordalix.ZHHX.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.utils.DisplayUtils;
import com.tordalix.ZHHX.utils.JudgeUtils;
import com.tordalix.ZHHX.webService.ComplainWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.util.image.ImageUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.uroad.lib.widget.photopicker.widget.MultiPickResultView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议页面
 */

public class ComplaintAdviceActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_open_no,rl_open_yes,rl_sex_men,rl_sex_women;
    ImageView iv_open_no,iv_open_yes,iv_sex_men,iv_sex_women;
    TextView tv_open_yes,tv_open_no,tv_sex_man,tv_sex_women;
    EditText et_advice_title,et_advice_content,et_advice_card,et_advice_phone,et_advice_mail
            ,et_advice_telephone,et_advice_addmail,et_advice_address;
    Button btn_advice_submit;
    /**
     * Form state; the defaults are male and not public, matching the two check images set at the
     * end of initView.
     */
    Boolean isMen=true,isOpen=false;
    MultiPickResultView recyclerView;
    /**
     * List handed to the photo picker in initView; the submit step reads the photos back through
     * recyclerView.getPhotos().
     */
    ArrayList<String> photos = new ArrayList<String>();
    /**
     * Encoded first photo for the request, rebuilt on every submit.
     */
    String image="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_complaint_advice);
        setTitle("投诉建议");
        initView();
    }

    private void initView(){
        rl_open_no=(RelativeLayout)findViewById(R.id.rl_open_no);
        rl_open_yes=(RelativeLayout)findViewById(R.id.rl_open_yes);
        rl_sex_men=(RelativeLayout)findViewById(R.id.rl_sex_men);
        rl_sex_women=(RelativeLayout)findViewById(R.id.rl_sex_women);
        iv_open_no=(ImageView)findViewById(R.id.iv_open_no);
        iv_open_yes=(ImageView)findViewById(R.id.iv_open_yes);
        iv_sex_men=(ImageView)findViewById(R.id.iv_sex_men);
        iv_sex_women=(ImageView)findViewById(R.id.iv_sex_women);
        tv_open_yes=(TextView)findViewById(R.id.tv_open_yes);
        tv_open_no=(TextView)findViewById(R.id.tv_open_no);
        tv_sex_man=(TextView)findViewById(R.id.tv_sex_man);
        tv_sex_women=(TextView)findViewById(R.id.tv_sex_women);
        et_advice_title=(EditText)findViewById(R.id.et_advice_title);
        et_advice_content=(EditText)findViewById(R.id.et_advice_content);
        et_advice_card=(EditText)findViewById(R.id.et_advice_card);
        et_advice_phone=(EditText)findViewById(R.id.et_advice_phone);
        et_advice_mail=(EditText)findViewById(R.id.et_advice_mail);
        et_advice_telephone=(EditText)findViewById(R.id.et_advice_telephone);
        et_advice_addmail=(EditText)findViewById(R.id.et_advice_addmail);
        et_advice_address=(EditText)findViewById(R.id.et_advice_address);
        btn_advice_submit=(Button)findViewById(R.id.btn_advice_submit);
        recyclerView=(MultiPickResultView) findViewById(R.id.recycler_view);
        recyclerView.init(this, 1, photos,1);
        btn_advice_submit.setOnClickListener(this);
        rl_open_yes.setOnClickListener(this);
        rl_open_no.setOnClickListener(this);
        rl_sex_women.setOnClickListener(this);
        rl_sex_men.setOnClickListener(this);
        // Only the two default choices get their image here, and they must stay in step with
        // isOpen=false and isMen=true.
        iv_open_no.setImageResource(R.mipmap.ic_advice_choice);
        iv_sex_men.setImageResource(R.mipmap.ic_advice_choice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker, whatever the request code.
        recyclerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked; an empty array, which Android passes when the request
        // is interrupted, is treated as denied as well.
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DialogHelper.showLongTost(this,
                    "No read storage permission! "
                            + "Cannot perform the action.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rl_open_no:
                // Each row acts only when it changes the state, so a tap on the option already
                // chosen changes nothing.
                if(isOpen){
                    isOpen = false;
                    setOpenView(isOpen);
                }
                break;
            case R.id.rl_open_yes:
                if(!isOpen){
                    isOpen = true;
                    setOpenView(isOpen);
                }
                break;
            case R.id.rl_sex_men:
                if(!isMen){
                    isMen = true;
                    setSexView(isMen);
                }
                break;
            case R.id.rl_sex_women:
                if(isMen){
                    isMen = false;
                    setSexView(isMen);
                }
                break;
            case R.id.btn_advice_submit:
                String title=et_advice_title.getText().toString();
                String content=et_advice_content.getText().toString();
                String card=et_advice_card.getText().toString();
                String phone=et_advice_phone.getText().toString();
                String mail=et_advice_mail.getText().toString();
                String telephone=et_advice_telephone.getText().toString();
                String addmail=et_advice_addmail.getText().toString();
                String address=et_advice_address.getText().toString();
                // Server codes: public is 1 and private 2, male is 1 and female 0. A private
                // complaint from a woman, for example, sends isOpen_pas 2 and sex 0.
                String isOpen_pas=isOpen?"1":"2";
                String sex=isMen?"1":"0";
                // Checks run in form order and return at the first failure, so each toast names
                // one problem. With both title and content empty, only the title message is shown.
                if(title==null||TextUtils.isEmpty(title)){
                    showShortToast("标题不能为空！");
                    return;
                }
                if(content==null||TextUtils.isEmpty(content)){
                    showShortToast("请填入投诉建议！");
                    return;
                }
                if(card==null||TextUtils.isEmpty(card)){
                    showShortToast("身份证不能为空！");
                    return;
                }
                // status starts as true, and a ParseException thrown by IDCardValidate marks the
                // card number as invalid.
                Boolean status = true;
                try {
                    status =  JudgeUtils.IDCardValidate(card);

                } catch (ParseException e) {
                    e.printStackTrace();
                    status = false;
                }
                if(!status){
                    showShortToast("身份证格式不合法，请重新确认！");
                    return;
                }
                // Emptiness is checked before format, so an empty phone gets its own message
                // instead of the invalid-number one.
                if(phone==null||TextUtils.isEmpty(phone)){
                    showShortToast("联系手机不能为空！");
                    return;
                }
                if(!CheckUtil.isMobileNO(phone)){
                    showShortToast("联系手机号码不正确，请重新填入！");
                    return;
                }
                if(mail==null||TextUtils.isEmpty(mail)){
                    showShortToast("联系邮箱不能为空！");
                    return;
                }
                if(!CheckUtil.isEmail(mail)){
                    showShortToast("联系邮箱不正确，请重新填入！");
                    return;
                }
                // Telephone, the postcode field and address are only checked for being empty, with
                // no format check.
                if(telephone==null||TextUtils.isEmpty(telephone)){
                    showShortToast("电话不能为空！");
                    return;
                }
                if(addmail==null||TextUtils.isEmpty(addmail)){
                    showShortToast("邮编不能为空！");
                    return;
                }
                if(address==null||TextUtils.isEmpty(address)){
                    showShortToast("地址不能为空！");
                    return;
                }
                // The loading dialog appears only after every check passes, so a rejected form
                // never opens it; it is closed in OnHttpTaskComplete.
                DialogHelper.showLoading(this,"");
                // Only the first picked photo is encoded. image is cleared on each submit, so a
                // submit without a photo sends no image.
                image="";
                if(recyclerView.getPhotos()!=null&&recyclerView.getPhotos().size()>0){
                    image= ImageUtil.encodeBitmap(recyclerView.getPhotos().get(0));
                }
                // ComplainWS.submitComplatin is passed as the tag that OnHttpTaskComplete compares
                // against to recognise this reply.
                doRequest(ComplainWS.submitComplatinNew,ComplainWS.submitComplatinNewParams(title,content,
                        isOpen_pas,card,phone,mail,sex,telephone,addmail,address,image),ComplainWS.submitComplatin);
                break;
        }
    }

    /**
     * true selects the male image and clears the female one; false does the reverse.
     */
    private void setSexView(Boolean status){
        if(status){
            iv_sex_men.setImageResource(R.mipmap.ic_advice_choice);
            iv_sex_women.setImageResource(R.mipmap.ic_advice_unchoice);
        }else{
            iv_sex_men.setImageResource(R.mipmap.ic_advice_unchoice);
            iv_sex_women.setImageResource(R.mipmap.ic_advice_choice);
        }
    }

    /**
     * true selects the public image and clears the private one; false does the reverse.
     */
    private void setOpenView(Boolean status){
        if(status){
            iv_open_yes.setImageResource(R.mipmap.ic_advice_choice);
            iv_open_no.setImageResource(R.mipmap.ic_advice_unchoice);
        }else{
            iv_open_yes.setImageResource(R.mipmap.ic_advice_unchoice);
            iv_open_no.setImageResource(R.mipmap.ic_advice_choice);
        }
    }

    @Override
    public void OnHttpTaskComplete(String json, String method) {
        super.OnHttpTaskComplete(json, method);
        // The dialog is closed for every reply before the check, so after a failed reply the form
        // stays filled in and can be submitted again.
        DialogHelper.endLoading();
        // The screen finishes only when the parsed JSON status reports success and the tag matches
        // the one given to doRequest; otherwise nothing more happens here.
        if(FastJsonUtils.getJsonStatu(JSON.parseObject(json))&&method.equals(ComplainWS.submitComplatin)){
            showShortToast("上传成功！");
            finish();
        }
    }

    /**
     * Input fields passed to hideInputWhenTouchOtherView on each touch; the photo picker, the
     * option rows and the submit button are not in the list.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> list = new ArrayList<>();
        list.add(et_advice_title);
        list.add(et_advice_content);
        list.add(et_advice_card);
        list.add(et_advice_phone);
        list.add(et_advice_phone);
        list.add(et_advice_mail);
        list.add(et_advice_telephone);
        list.add(et_advice_addmail);
        list.add(et_advice_address);
        return list;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before normal dispatch, and the event is then passed on unchanged,
        // so the form's views still receive it.
        DisplayUtils.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }
}
