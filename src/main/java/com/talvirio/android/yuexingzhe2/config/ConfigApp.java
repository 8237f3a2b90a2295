package com.talvirio.android.yuexingzhe2.config;

/** The member the module works for, as the opening screen hands it over. */
public class ConfigApp {
	public static String MEMBER_MOBILE;
	public static String MEMBER_NAME;
	public static String OWNER_LICNO;
	public static String OWNER_ENGINE;
	public static String OWNER_FRAMENO;
	public static int RequestNo;
}
