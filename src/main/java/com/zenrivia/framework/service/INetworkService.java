/*
 * Contract for anything that hands out an xUtils HttpUtils network client.
 */
package com.zenrivia.framework.service;

import com.lidroid.xutils.HttpUtils;

public interface INetworkService {

    HttpUtils getHttpUtils();
}
