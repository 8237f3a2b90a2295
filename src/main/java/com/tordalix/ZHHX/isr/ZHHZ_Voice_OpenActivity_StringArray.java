/*
 * Maps spoken Chinese command phrases to app screens for voice navigation, using two public static
 * tables shared by all callers. The array holds rows of phrase, package and class name; the
 * HashMap links a phrase directly to a class and stays empty until initKeys fills it. The two
 * tables use different wording in places, for example 政策法规 in the map against 边检政策法规 in the array.
 * A HashMap key matches only the exact same string, so a phrase can be found in one table and not
 * in the other.
 */
package com.tordalix.ZHHX.isr;

import com.tordalix.ZHHX.Bus.favorite.BusFavoriteMain;
import com.tordalix.ZHHX.Bus.select.BusMain;
import com.tordalix.ZHHX.InstallAboutActivity;
import com.tordalix.ZHHX.InstallActivity;
import com.tordalix.ZHHX.InstallCommentActivity;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.PortNavigation.PortDetailActivity;
import com.tordalix.ZHHX.PortNavigation.PortMain;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_2Activity;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_3_1Activity;
import com.tordalix.ZHHX.PortNavigation.menu5.PortMenu5New;
import com.tordalix.ZHHX.PortNavigation.menu6.PortMenu6;
import com.tordalix.ZHHX.PortNavigation.menu7.PortMenu7;
import com.tordalix.ZHHX.PortNavigation.menu8.PortMenu8Main;
import com.tordalix.ZHHX.RealWay.RealWayMainActivity;
import com.tordalix.ZHHX.RealWay.RealWayMainActivity1;
import com.tordalix.ZHHX.RegistActivity;
import com.tordalix.ZHHX.air.AirSelectActivity;
import com.tordalix.ZHHX.taxi.MainActivity;
import com.tordalix.ZHHX.taxi.passenger.history.PassengerHistoryListActivity;
import com.talvirio.android.yuexingzhe2.activity.ActivityYouHuiZhiXun;

import java.util.HashMap;

/*使用此文件得先调用该文件中的 initKeys（）方法初始化*/
public class ZHHZ_Voice_OpenActivity_StringArray {
	/**
	 * Each row is {phrase, package name, class name starting with a dot}; the dot form is read
	 * relative to the package, so "com.tordalix.ZHHX" with ".Login" names com.tordalix.ZHHX.Login,
	 * the same class the map stores under 登入. Several phrases lead to one class, for example 公交查询,
	 * 线路查询 and 站点查询 all lead to BusMain. Rows with other package names point to classes that this
	 * file does not import.
	 */
	public static String[][] strArrKeys = new String[][]{
			{"通关","com.tordalix.ZHHX",".PortNavigation.PortMain"},
			{"过关状况","com.tordalix.ZHHX",".PortNavigation.PortMain"},
			{"边检政策法规","com.tordalix.ZHHX",".PortNavigation.menu8.PortMenu8Main"},
			{"旅客常遇问题","com.tordalix.ZHHX",".PortNavigation.menu7.PortMenu7"},
			{"边检办事指南","com.tordalix.ZHHX",".PortNavigation.menu6.PortMenu6"},
			{"边检服务信息","com.tordalix.ZHHX",".PortNavigation.menu5.PortMenu5New"},
			{"边检通关视频","com.tordalix.ZHHX",".PortNavigation.PortDetailActivity"},
			{"口岸周边服务","com.tordalix.ZHHX",".PortNavigation.menu2.PortNav_2_2Activity"},
			{"口岸交通指南","com.tordalix.ZHHX",".PortNavigation.menu2.PortNav_2_3_1Activity"},
			{"电召叫车","com.tordalix.ZHHX",".taxi.MainActivity"},
			{"叫车记录","com.tordalix.ZHHX",".taxi.passenger.history.PassengerHistoryListActivity"},
			{"公交查询","com.tordalix.ZHHX",".Bus.select.BusMain"},
			{"线路查询","com.tordalix.ZHHX",".Bus.select.BusMain"},
			{"站点查询","com.tordalix.ZHHX",".Bus.select.BusMain"},
			{"闹铃提醒","com.tordalix.ZHHX",".Bus.remind.RemindActivity"},
			{"一键回家","com.tordalix.ZHHX",".Bus.select.BusMain"},
			{"我的收藏","com.tordalix.ZHHX",".Bus.favorite.BusFavoriteMain"},
			{"收藏","com.tordalix.ZHHX",".Bus.favorite.BusFavoriteMain"},
			{"航班查询","com.tordalix.ZHHX",".air.AirSelectActivity"},
			{"机票","com.tordalix.ZHHX",".air.AirSelectActivity"},
			{"航班查询","com.tordalix.ZHHX",".air.AirSelectActivity"},
			
			{"路况视频查询","com.tordalix.ZHHX",".RealWay.RealWayMainActivity3"},
			{"我的路线","com.tordalix.ZHHX",".RealWay.RealWayMainActivity"},
			{"路况简图","com.tordalix.ZHHX",".RealWay.RealWayJianTu"},
			{"高速","com.talvirio.android.hightway",".activity.ActivityHome"},
			{"高速查询","com.talvirio.android.hightway",".activity.ActivityHome"},
			{"高速列表查询","com.talvirio.android.hightway",".activity.ActivityRoadInfoDetail"},
			{"高速路况","com.talvirio.android.hightway",".activity.ActivityHome"},
			{"高速收费","com.talvirio.android.hightway",".activity.ActivityHome"},
			{"路况事件","com.talvirio.android.hightway",".activity.ActivityHome"},
			{"珠海交警","com.zenrivia.zhuhaihaoxing",".ZhuhaihaoxingMainActivity"},
			
			{"车商盟","com.talvirio.android.yuexingzhe2",".activity.ActivityYouHuiZhiXun"},
			{"系统","com.tordalix.ZHHX",".InstallActivity"},
			{"关于","com.tordalix.ZHHX",".InstallAboutActivity"},
			{"反馈","com.tordalix.ZHHX",".InstallCommentActivity"},
			{"登入","com.tordalix.ZHHX",".Login"},
			{"注册","com.tordalix.ZHHX",".RegistActivity"},
			};

	/**
	 * Holds raw Class values, which is why initKeys suppresses rawtypes warnings; get returns null
	 * for any phrase not put here.
	 */
	public static HashMap<String, Class> Keys=new HashMap<String, Class>();
	@SuppressWarnings("rawtypes")
	public static void initKeys() {
		// Each put replaces any earlier value for its key, so calling initKeys again leaves the
		// same 28 entries.
		Keys.put("通关", PortMain.class);
		Keys.put("过关状况", PortMain.class);
		Keys.put("政策法规", PortMenu8Main.class);
		Keys.put("常见问题", PortMenu7.class);
		Keys.put("办事指南", PortMenu6.class);
		Keys.put("服务信息查询", PortMenu5New.class);
		Keys.put("过关视频", PortDetailActivity.class);
		Keys.put("商家查询", PortNav_2_2Activity.class);
		Keys.put("口岸交通", PortNav_2_3_1Activity.class);
		Keys.put("叫车", MainActivity.class);
		Keys.put("电召", MainActivity.class);
		Keys.put("打车记录", PassengerHistoryListActivity.class);
		
		Keys.put("公交", BusMain.class);
		// 提醒 and 回家 both lead to BusMain here, while the array sends 闹铃提醒 to a separate remind
		// class.
		Keys.put("提醒", BusMain.class);
		Keys.put("回家", BusMain.class);
		Keys.put("我的收藏", BusFavoriteMain.class);
		Keys.put("收藏", BusFavoriteMain.class);
		Keys.put("飞航", AirSelectActivity.class);
		Keys.put("机票", AirSelectActivity.class);
		Keys.put("航班查询", AirSelectActivity.class);
		// 路况 maps to RealWayMainActivity1, a class that no row of the array names.
		Keys.put("路况", RealWayMainActivity1.class);
		Keys.put("我的路线", RealWayMainActivity.class);
		Keys.put("爱车", ActivityYouHuiZhiXun.class);
		Keys.put("系统", InstallActivity.class);
		Keys.put("版本", InstallAboutActivity.class);
		Keys.put("反馈", InstallCommentActivity.class);
		Keys.put("登入", Login.class);
		Keys.put("注册", RegistActivity.class);
		
	}
}
