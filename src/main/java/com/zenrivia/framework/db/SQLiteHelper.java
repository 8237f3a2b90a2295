/*
 * Opens a single local SQLite database through Android's SQLiteOpenHelper and, only when the
 * database is first created, builds one organization table and fills it with a fixed two-level
 * hierarchy. Top-level rows have pid 0 and ids 1 to 5. Each child row's pid holds its parent's id,
 * and its own id is the parent id followed by a sequence number. The seed rows are written only at
 * creation, so edits to them reach an installed database only through onUpgrade, which does
 * nothing.
 */
package com.zenrivia.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper. Renaming it makes the helper create and seed a new
	 * file, and the old file is left in place.
	 */
	public static final String DB_NAME = "zhhx.db";
	/**
	 * Compared with the version stored in the database file. Raising it makes the framework call
	 * onUpgrade on existing installs, and because that body is empty the table and rows stay as
	 * they were.
	 */
	public static final int DB_VERSION = 1;
	
	/**
	 * Constructing the helper does not open the database. SQLiteOpenHelper waits until
	 * getWritableDatabase or getReadableDatabase is first called before opening the file and, if
	 * needed, running onCreate. The null argument selects the default cursor factory. The print
	 * runs on every construction, not only when the file is created.
	 */
	public SQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		System.out.println("create db");
		
	}
	/**
	 * SQLiteOpenHelper runs onCreate inside a transaction. If any statement below throws, the
	 * whole creation rolls back, no version is recorded, and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create table");
		//创建组织机构表
		db.execSQL("create table if not exists organization" +
				"(id integer primary key,pid integer,name text,serverString text,phone text,addr text,lat double,lng double)");
		
		//插入一级机构数据
		db.execSQL("insert into organization values(1,0,'综合业务办理','','','',0,0)");
		// The inserts give values by position, so each tuple must list all eight columns in table
		// order: id, pid, name, serverString, phone, addr, lat, lng. Top-level rows leave the text
		// fields empty and the coordinates at 0.
		db.execSQL("insert into organization values(2,0,'机动车安全技术检验机构','','','',0,0)");
		db.execSQL("insert into organization values(3,0,'服务站','','','',0,0)");
		db.execSQL("insert into organization values(4,0,'二手车交易市场','','','',0,0)");
		db.execSQL("insert into organization values(5,0,'交通事故快处快赔中心','','','',0,0)");
		//插入二级机构数据
		db.execSQL("insert into organization values(11,1,'珠海车管所','交通违法处理、交通事故复核申请、行政复议申请、套牌车举报案件受理','0756-8642676','梅华西路2330号',113.521520000000,22.281894000000)");
		// id is the integer primary key, so reusing an id makes the insert throw and aborts the
		// whole creation. New rows need an unused id, built from the parent id, for example parent
		// 1 with sequence 3 gives 13.
		db.execSQL("insert into organization values(12,1,'香洲大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-2265898、8640664','珠海市香洲区梅华东路286号',113.565860000000,22.290397000000)");
		db.execSQL("insert into organization values(13,1,'拱北大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-8877113、8644978','珠海市香洲区夏湾路110号',113.553257000000,22.229976000000)");
		db.execSQL("insert into organization values(14,1,'南湾大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-8675838','珠海市香洲区南屏镇屏岚路32',113.521942000000,22.181757000000)");
		db.execSQL("insert into organization values(15,1,'金湾大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-7772550、7772551','珠海市金湾区珠海机场对面',113.381546000000,22.017837000000)");
		db.execSQL("insert into organization values(16,1,'金唐大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-3382918','珠海市香洲区唐家湾镇金峰中路210号',113.544826000000,22.386616000000)");
		db.execSQL("insert into organization values(17,1,'斗门大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-5538800','珠海市斗门区井岸镇中心南路493号',113.321669000000,22.189932000000)");
		db.execSQL("insert into organization values(18,1,'机动大队','交通违法、交通事故处理，套牌车举报案件受理','0756-8640694','珠海市香洲区人民东路238号',113.571609000000,22.277174000000)");
		// Once a parent has more than nine children the sequence takes two digits. The tenth child
		// of parent 1 gets 110 and the eleventh gets 111, so the length of an id alone does not
		// show its level.
		db.execSQL("insert into organization values(110,1,'高速公路大队','交通违法处理、交通事故处理、套牌车举报案件受理   ','0756-5780366','珠海市斗门区斗门镇斗门大道中',113.203394000000,22.242282000000)");
		db.execSQL("insert into organization values(111,1,'高栏港大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756-7232381','珠海市南水镇南港路国土楼后楼',113.247097000000,22.032200000000)");
		db.execSQL("insert into organization values(112,1,'横琴交巡警大队','交通违法处理、交通事故处理、套牌车举报案件受理','0756- 8648377','珠海市横琴新区保兴路121号',113.556168000000,22.120360000000)");
		db.execSQL("insert into organization values(113,1,'道路安全协会','办理机动车违法罚款缴纳','0756-2113232','珠海市香洲区人民东路238号',113.571861000000,22.277115000000)");
		// Rows under parent 2 fill only name and addr, leaving serverString and phone empty.
		db.execSQL("insert into organization values(21,2,'楠山汽车检测有限公司','','','珠海市香洲区前山造贝路北侧变电站南测',113.521902000000,22.252201000000)");
		db.execSQL("insert into organization values(22,2,'新港机动车检测站','','','珠海市香洲区香洲前山蓝盾路39号',113.523384000000,22.285915000000)");
		db.execSQL("insert into organization values(23,2,'柏宁机动车检测有限公司(梅华线);','','','珠海市香洲区香洲梅华西路1089号二栋101',113.521506000000,22.280170000000)");
		db.execSQL("insert into organization values(24,2,'柏宁机动车检测有限公司(南屏线);','','','珠海市南屏科技工业园屏东五路6号',113.496556000000,22.225015000000)");
		db.execSQL("insert into organization values(25,2,'粤交摩托车检测有限公司','','','珠海市斗门区白蕉镇城东开发区白蕉路3972/3974号',113.521520000000,22.281894000000)");
		db.execSQL("insert into organization values(26,2,'西区青湾机动车检测中心','','','珠海市金湾区三灶镇机场北路11号',113.361024000000,22.077371000000)");
		db.execSQL("insert into organization values(27,2,'斗门区白藤湖汽车检测站','','','珠海市斗门区白藤湖湖心路',113.336990000000,22.183073000000)");
		db.execSQL("insert into organization values(28,2,'斗门区江良机动车检测有限公司','','','珠海市斗门区井岸镇桥北三路106号',113.521520000000,22.281894000000)");
		// serverString holds the offered services as free text, and the separators differ between
		// rows (、, a comma, or a full-width comma). Code that splits it cannot rely on a single
		// delimiter.
		db.execSQL("insert into organization values(31,3,'珠光机动车登记服务站','注册登记','','珠海市香洲区南屏珠海大道屏东一路2号',113.483001000000,22.219784000000)");
		db.execSQL("insert into organization values(32,3,'众大利机动车登记服务站','注册登记,转移登记','','珠海市香洲区梅华西路2332号',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(33,3,'达田机动车登记服务站','注册登记','','珠海市香洲区前山工业区华宇路89号',113.505687000000,22.290793000000)");
		db.execSQL("insert into organization values(34,3,'华发机动车登记服务站','注册登记','','珠海市香洲梅溪路8号',113.518569000000,22.285822000000)");
		db.execSQL("insert into organization values(35,3,'南方机动车登记服务站','注册登记','','珠海市香洲区国际名车城华宇路97号',113.506186000000,22.290025000000)");
		db.execSQL("insert into organization values(36,3,'众特机动车登记服务站','注册登记','','珠海市斗门区井岸镇白藤六路7001首层A区',113.356151000000,22.161323000000)");
		db.execSQL("insert into organization values(37,3,'人民东路车管业务综合服务站','机动车和驾驶证牌证业务','','珠海市人民东路238号',113.571861000000,22.277115000000)");
		db.execSQL("insert into organization values(38,3,'白藤湖车管业务综合服务站','机动车和驾驶证牌证业务','','珠海市斗门区白藤湖湖滨二区29号',113.321669000000,22.189932000000)");
		db.execSQL("insert into organization values(39,3,'珠光车管业务综合服务站','注册登记','','珠海市香洲区南屏珠海大道屏东一路2号',113.482516000000,22.220015000000)");
		db.execSQL("insert into organization values(41,4,'车辆交易中心有限公司','二手车交易','','珠海市香洲区梅华西路警民路1号B栋8单元36号铺',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(42,4,'汽车贸易有限公司旧机动车交易市场','二手车交易','','珠海市香洲梅华西路883号',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(43,4,'旧机动车辆交易中心有限公司','二手车交易','','珠海市九州大道2121号金桥大厦附楼一楼',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(44,4,'强利二手车交易市场有限公司','二手车交易','','珠海市前山梅华西路北汽车交易大楼第一层',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(45,4,'众大利二手车交易市场有限公司','二手车交易','','珠海市斗门区井岸镇白藤六路7001号（汽车展销中心楼）',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(46,4,'嘉信二手车交易市场有限公司','二手车交易','','珠海市南屏科技工业园屏西三路1号汽车工业产品展厅一层',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(47,4,'珠海宝威二手车交易市场有限公司','二手车交易','','珠海市金湾区红旗镇富康路68号综合路',113.521080000000,22.281273000000)");
		// Rows under parent 5 fill phone but leave serverString empty.
		db.execSQL("insert into organization values(51,5,'香洲事故快处快赔中心','','0756-8580036','珠海市香洲区梅溪路8号（梅溪牌坊西侧）',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(52,5,'吉大事故快处快赔中心','','0756-3355598','珠海市香洲区吉大莲兴街125号（吉莲市场后面）',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(53,5,'拱北粤海路事故快处快赔中心','','0756-8899678','珠海市香洲区拱北粤海东路1014号（发展大厦左侧）',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(54,5,'南屏事故快处快赔中心','','0756-8689600','珠海市香洲区南屏科技园屏北一路珠光汽车公司后侧',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(55,5,'斗门事故快处快赔中心','','0756-7231188','珠海市斗门区湖心路众大利车业公司旁',113.521080000000,22.281273000000)");
		db.execSQL("insert into organization values(56,5,'汇利河事故快处快赔中心','','0756-8538408','珠海市香洲区创业路182号',113.521080000000,22.281273000000)");
		
		
	}

	/**
	 * No migration runs on a version bump, so the existing schema and seed rows are kept
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
