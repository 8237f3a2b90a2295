/*
 * Builds a new xUtils HttpUtils on every call, with a 300000 ms timeout and no retries.
 */
package com.zenrivia.framework.service.impl;

import com.zenrivia.framework.service.INetworkService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpCache;

public class BaseNetworkService implements INetworkService {

    @Override
    public HttpUtils getHttpUtils() {
        HttpUtils httpUtils = new HttpUtils(300000);
        httpUtils.configTimeout(300000);
        httpUtils.configRequestRetryCount(0);// 设置重试次数
        // This is a static setting, so it applies to every HttpUtils in the process, not only the
        // one returned.
        HttpCache.setDefaultExpiryTime(0);
        return httpUtils;
    }

}
