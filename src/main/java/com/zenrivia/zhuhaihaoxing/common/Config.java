/*
 * Shared constants: the access key and a server base URL that the system property
 * zhhx.server.police overrides when it is set.
 */
package com.zenrivia.zhuhaihaoxing.common;

/**
 * 一些常量
 * 
 */
public interface Config {

	String zhuhaihaoxing_ak = "YOUR_ACCESS_KEY";
	/**
	 * 珠海昊兴内容服务器地址
	 */
	String zhuhaihaoxing_server = System.getProperty("zhhx.server.police", "http://203.0.113.10:10005/Zhuhaihaoxingjj/");

}
