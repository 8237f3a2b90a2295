/*
 * Process-wide holder, in static fields, of one user's licence, archive, vehicle and contact
 * details. init overwrites all eight fields at once, and clear resets them to empty strings rather
 * than null.
 */
package com.zenrivia.zhuhaihaoxing.common;

public final class UserConfig {
	public static String jsz;// 驾驶证
	public static String dabh;// 档案编号
	public static String cph;// 车牌号
	public static String fdj;// 发动机
	public static String cartype;// 车型

	public static String name;
	public static String identity;
	public static String phone;

	/**
	 * All fields are static, so this instance holds no state of its own.
	 */
	public static final UserConfig instance = new UserConfig();

	public static void init(String _jsz, String _dabh, String _cph, String _fdj, String _cartype, String _name,
			String _identity, String _phone) {

		jsz = _jsz;
		dabh = _dabh;
		cph = _cph;
		fdj = _fdj;
		cartype = _cartype;
		name = _name;
		identity = _identity;
		phone = _phone;

	}

	public static void clear() {
		jsz = "";
		dabh = "";
		cph = "";
		fdj = "";
		cartype = "";
		name = "";
		identity = "";
		phone = "";
	}
}
