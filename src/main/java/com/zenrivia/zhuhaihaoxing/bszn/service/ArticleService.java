/*
 * Builds POST requests for the content server and passes them to the inherited sendPost with the
 * caller's callback, so results arrive through that callback. Both requests carry the access key
 * from Config.
 */
package com.zenrivia.zhuhaihaoxing.bszn.service;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivia.framework.service.impl.BaseService;
import com.zenrivia.zhuhaihaoxing.common.Config;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class ArticleService extends BaseService {

	private static final String LOGTAG = ArticleService.class.getSimpleName();

	private static final String _ak = Config.zhuhaihaoxing_ak;
	/**
	 * 服务器地址
	 */
	private static final String _server = Config.zhuhaihaoxing_server;

	/**
	 * 根据菜单项和关键字进行搜索
	 * 
	 * @param nodeId
	 * @param keyword
	 * @param callback
	 */
	public void queryArticleList(String nodeId, String keyword, RequestCallBack<String> callback) {
		// 将栏目ID映射为服务器的查询路径
		if ("4b01d382-1727-40ea-b1bf-7f232e50a00d".equals(nodeId)) {
			nodeId = "jdcyw";
		} else if ("f0f5ec35-25d4-4221-a4c3-2615c57a438e".equals(nodeId)) {
			nodeId = "jsryw";
		} else if ("9c8169c8-d6df-4f38-8996-ebb7b1d23d3c".equals(nodeId)) {
			nodeId = "jdcgg";
		} else if ("de595c59-d099-496c-a5b5-8d08d87f57c0".equals(nodeId)) {
			nodeId = "jszgg";
		} else if ("e798f426-cd09-4e54-a9cd-f4e07e5b13a9".equals(nodeId)) {
			nodeId = "qtgg";
		}
		// Five fixed IDs are swapped for short path segments above, and any other ID is appended
		// as it is. For example, an unmapped "abc" gives server + "query/abc", and a null ID gives
		// "query/null".
		String url = _server + "query/" + nodeId;

		Log.d(LOGTAG, "request:url:" + url);

		RequestParams params = new RequestParams();
		params.addBodyParameter("ak", _ak);
		// A null or empty keyword is sent as an empty string, so the parameter is always present.
		params.addBodyParameter("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
		sendPost(url, params, callback);
	}

	/**
	 * 从服务器读取文章内容
	 * 
	 * @param id
	 * @param callback
	 */
	public void queryArticleContent(Integer id, RequestCallBack<String> callback) {
		// A null ID is rejected before any request is built, because id.toString() below would
		// fail on it.
		if (id == null) {
			throw new IllegalArgumentException("缺少ID");
		}
		String url = _server + "query/content";
		Log.d(LOGTAG, "request:url:" + url);

		RequestParams params = new RequestParams();
		params.addBodyParameter("ak", _ak);
		params.addBodyParameter("id", id.toString());
		sendPost(url, params, callback);
	}

}
