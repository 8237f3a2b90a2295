/*
 * Holds a custom permission name constant inside a nested permission class.
 */
package com.zenrivia.zhuhaihaoxing;

public final class Manifest {

    public static final class permission {
    	/** 定位服务（百度地图） */
    	public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
