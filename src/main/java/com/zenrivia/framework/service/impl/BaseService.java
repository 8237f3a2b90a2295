/*
 * A facade that sends database access to an IDatabaseService and HTTP access to an
 * INetworkService. Any constructor that leaves one out fills it with the Base implementation.
 * sendGet and sendPost get a client through getHttpUtils and pass the URL, params and
 * RequestCallBack to HttpUtils.send. The setters can swap either collaborator at any time, and
 * each call reads whichever one is current.
 */
package com.zenrivia.framework.service.impl;

import com.zenrivia.framework.service.IBaseService;
import com.zenrivia.framework.service.IDatabaseService;
import com.zenrivia.framework.service.INetworkService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;

public class BaseService implements IBaseService {

    private IDatabaseService dataService;
    private INetworkService networkService;

    public BaseService() {
        this(new BaseDatabaseService(), new BaseNetworkService());
    }

    public BaseService(IDatabaseService dataService) {
        this(dataService, new BaseNetworkService());
    }

    public BaseService(INetworkService networkService) {
        this(new BaseDatabaseService(), networkService);
    }

    public BaseService(IDatabaseService dataService,
                       INetworkService networkService) {
        this.dataService = dataService;
        this.networkService = networkService;
    }

    @Override
    public DbUtils getDbUtils() {
        return dataService.getDbUtils();
    }

    @Override
    public HttpUtils getHttpUtils() {
        // The timeout is applied to whatever the network service returns, so even a replacement
        // service yields a client with a 300000 ms timeout.
        return networkService.getHttpUtils().configTimeout(300000);
    }

    public IDatabaseService getDataService() {
        return dataService;
    }

    public void setDataService(IDatabaseService dataService) {
        this.dataService = dataService;
    }

    public INetworkService getNetworkService() {
        return networkService;
    }

    public void setNetworkService(INetworkService networkService) {
        this.networkService = networkService;
    }

    public void sendPost(String url, RequestCallBack callBack) {
        this.sendPost(url, null, callBack);
    }

    public void sendPost(String url, RequestParams params, RequestCallBack callBack) {
        getHttpUtils().
                configTimeout(300000).
                send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    public void sendGet(String url, RequestCallBack callBack) {
        this.sendGet(url, null, callBack);
    }

    public void sendGet(String url, RequestParams params, RequestCallBack callBack) {
        getHttpUtils().
                send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * Encodes the whole string as GBK form data, not just its query part. A null input is returned
     * as null, and if encoding throws, the stack trace is printed and the input is returned
     * unchanged.
     */
    protected String encode(String url) {
        String str = url;

        if (str != null) {
            try {
                str = URLEncoder.encode(url, "gbk");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return str;
    }
}
