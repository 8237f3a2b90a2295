// Stand-in for the old WeChat SDK: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    void registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
