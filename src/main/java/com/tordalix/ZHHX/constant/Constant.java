/*
 * Holds the app's shared strings: the server address and the names of the SQLite databases, tables
 * and columns. The helpers in the db package create their schemas from these names and
 * HistoryDbManger reads rows back by the same names, which keeps the two in step.
 */
package com.tordalix.ZHHX.constant;

/**
 * App全局常量
 */
public class Constant {

	/**
	 * http服务地址
	 */
	public static String HTTP_URL = System.getProperty("zhhx.server.api", "https://service.example");
	/**
	 * 数据库名
	 */
	public static String DATABASE_NAME = "_history";
	/**
	 * The path history columns; PathHistoryDb keeps its own private copies of these values, so the
	 * two sets must stay equal.
	 */
	public static String TABLE_NAME="table_name";
	public static String END_ADDRESS = "end_address";
	public static String END_LAT = "end_lat";
	public static String END_LON = "end_lon";
	public static String START_ADDRESS = "start_address";
	public static String START_LAT = "start_lat";
	public static String START_LON = "start_lon";

	/**
	 * Used as both the database file name and the table name of InquireBusHistoryDb.
	 */
	public static String INQUIRE_TABLE_NAME="inquire_table_name";
	public static String TYPE_CONTENT="type_vis";

	/**
	 * Used as both the database file name and the table name of BusStateAndLineDb.
	 */
	public static String BUS_STATE_LINE_NAME="bus_state_line_name";
	public static String ADDRESS_LAT = "address_lat";
	public static String ADDRESS_LON = "address_lon";
	public static String POI_BUS_LINE="poi_bus";
	public static String BUS_NUM="bus_num";

	/**
	 * Used as both the database file name and the table name of BusLineAddressDb.
	 */
	public static String BUS_LINE_ADDRESS_NAME="bus_line_address";
	public static String ADDRESS_CHOICE_ADDRESS = "address_choice_address";
	public static String ADDRESS_CHOICE_LAT = "address_choice_lat";
    public static String ADDRESS_CHOICE_LON = "address_choice_lon";
	public static String ADDRESS_CHOICE_NAME = "address_choice_name";

}
