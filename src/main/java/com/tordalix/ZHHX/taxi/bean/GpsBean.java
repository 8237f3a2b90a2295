package com.tordalix.ZHHX.taxi.bean;

/**
 * The taxi screens' name for the same point as Bus.GpsBean.
 */
public class GpsBean extends com.tordalix.ZHHX.Bus.GpsBean {
}
