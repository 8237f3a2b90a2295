/*
 * Sends each query or payment request to one server: every public method appends its endpoint name
 * to the shared base URL and passes the request and the caller's callback to the inherited
 * sendPost or sendGet. queryJsz and payFd send body parameters, while the other three build a
 * query string with each caller value passed through encode. Every request carries AK as its "ak"
 * parameter.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.zenrivia.framework.service.impl.BaseService;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class QueryService extends BaseService {

    /**
     * Resolved once when the class loads, from the zhhx.server.police system property or the
     * built-in default, then suffixed with "rq/"; changing the property later has no effect.
     */
    private static final String server = System.getProperty("zhhx.server.police", "http://203.0.113.10:10005/Zhuhaihaoxingjj/") + "rq/";

    private static final String AK = "YOUR_ACCESS_KEY";

    /**
     * 驾驶证信息查询
     */
    public void queryJsz(String cardno, String recordno, RequestCallBack<String> callback) {
        String query = "jszxx";

        String url = server + query;
        RequestParams params = new RequestParams();
        params.addBodyParameter("ak", AK);
        params.addBodyParameter("zjhm", cardno);
        params.addBodyParameter("daph", recordno);

        sendPost(url, params, callback);
    }

    /**
     * 交通违法查询
     */
    public void queryWf(String carno, String cartype, String cch,
                        RequestCallBack<String> callback) {
        String query = "wf";

        String url = server + query;
        // The cch argument goes out as "cjh" here, whereas queryJdcxx sends its same-named
        // argument as "fdj".
        url += "?ak=" + AK + "&hphm=" + encode(carno) + "&hpzl=" + encode(cartype) + "&cjh=" + encode(cch);
        sendGet(url, null, callback);
    }

    /**
     * 车辆信息查询
     */
    public void queryJdcxx(String carno, String cartype, String cch,
                           RequestCallBack<String> callback) {
        String query = "jdcxx";

        String url = server + query;
        url += "?ak=" + AK + "&hphm=" + encode(carno) + "&hpzl=" + encode(cartype) + "&fdj=" + encode(cch);
        sendGet(url, null, callback);
    }

    /**
     * 罚单查询
     */
    public void queryFd(String jfdh, RequestCallBack<String> callback) {
        String query = "fd";

        String url = server + query;
        url += "?ak=" + AK + "&jfdh=" + encode(jfdh);
        sendGet(url, null, callback);
    }

    /**
     * 罚单缴费
     */
    public void payFd(String jfdh, RequestCallBack<String> callback) {
        String query = "jf";

        String url = server + query;
        RequestParams params = new RequestParams();
        params.addBodyParameter("ak", AK);
        params.addBodyParameter("jfdh", jfdh);

        sendPost(url, params, callback);
    }

    protected String encode(String value) {
        try {
            // String.valueOf turns a null argument into the text "null", which is then sent; e.g.
            // "粤A1234" encodes to "%E7%B2%A4A1234", and a space becomes "+".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
