package com.talvirio.android.hightway.config;

/** The road-data server (nearby roads, the road under a position). */
public class ConfigApp {
	public static String UROAD_SERVER = System.getProperty("zhhx.server.uroad", "http://uroad.example");
}
