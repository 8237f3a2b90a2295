/*
 * Refresh-capable base activity that sends requests the same way as BaseActivity.doRequest.
 * Parameters pass through AddPWDUtil.mixOurParams, are logged with the full URL, and are posted to
 * Constant.BASE_URL plus the given relative url.
 */
package com.tordalix.ZHHX.common;

import com.alibaba.fastjson.JSON;
import com.tordalix.ZHHX.utils.AddPWDUtil;
import com.uroad.lib.activity.BaseRefreshActivity;
import com.uroad.lib.data.Constant;
import com.uroad.lib.util.log.LogUtil;

import java.util.HashMap;

public abstract class ZHJTBaseRefreshActivity extends BaseRefreshActivity {

    @Override
    public void doRequest(String url, HashMap<String, Object> params, String id) {
        HashMap<String, Object> param = AddPWDUtil.mixOurParams(params);
        LogUtil.e("ZHJTBaseRefreshActivity", "参数信息:" + JSON.toJSONString(param));
        LogUtil.e("ZHJTBaseRefreshActivity", "URL信息:" + Constant.BASE_URL + url+";id:"+id);
        doPost(Constant.BASE_URL + url, param, id);
    }
}
