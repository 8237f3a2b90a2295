/*
 * Gives services a new HTTP client on every getHttpUtils call and a database handle that is
 * created by the subclass only once per instance.
 */
package com.zenrivia.framework.app;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpCache;

public abstract class AbsBaseService {
	private DbUtils dbUtils;

	public HttpUtils getHttpUtils() {
		return createHttpUtils();
	}

	/**
	 * 创建一个HTTP请求工具，不重试，默认缓存30分钟
	 */
	public static HttpUtils createHttpUtils(){
		HttpUtils httpUtils = new HttpUtils().configRequestRetryCount(0);
		// This is a static setting, so it changes the cache expiry for every HttpUtils in the
		// process, not only this one.
		HttpCache.setDefaultExpiryTime(30*60*1000L);
		return httpUtils;
	}

	/**
	 * 创建一个数据库处理器
	 */
	public abstract DbUtils createDbUtils();

	public DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbUtils = createDbUtils();
		}
		return dbUtils;
	}
}
