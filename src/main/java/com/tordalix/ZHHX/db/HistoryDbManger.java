/*
 * Hands out one lazily created helper per history database and converts query cursors into bean
 * lists. Callers get a helper from a get...Intance method, run the query themselves, then pass the
 * cursor to the matching curTo... method. That method reads columns by the names in Constant. The
 * helpers live in static fields for the life of the process, and the converters leave the cursor
 * open for the caller to close.
 */
package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.BusLineAddressBean;
import com.tordalix.ZHHX.model.HistoryBean;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.tordalix.ZHHX.model.InquireBusHisBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryDbManger {

    /**
     * Each field caches one helper; only the context passed on the first call builds it, and
     * contexts passed on later calls are ignored.
     */
    private static PathHistoryDb helper;
    private static InquireBusHistoryDb inquireBusHistoryhelper;
    private static BusStateAndLineDb busStateAndLineDbHelper;
    private static BusLineAddressDb busLineAddressDbHelper;
    public static PathHistoryDb getIntance(Context context)
    {
        if (helper == null)
        {
            helper=new PathHistoryDb(context);
        }

        return helper;
    }
    /**
     * Reads from the cursor's current position onward: a fresh cursor starts before the first row,
     * so every row is read, while a partly moved one yields only the remaining rows; an empty
     * cursor gives an empty list.
     */
    public static List<HistoryBean> curToList(Cursor cursor)
    {
        List<HistoryBean>histroyList=new ArrayList<>();
        while(cursor.moveToNext())
        {
            // getColumnIndex returns -1 when a column is absent, so the query must select every
            // column read here.
            String startAddress=cursor.getString(cursor.getColumnIndex(Constant.START_ADDRESS));
            String endAddress=cursor.getString(cursor.getColumnIndex(Constant.END_ADDRESS));
            String startLat=cursor.getString(cursor.getColumnIndex(Constant.START_LAT));
            String startLon=cursor.getString(cursor.getColumnIndex(Constant.START_LON));
            String endLat=cursor.getString(cursor.getColumnIndex(Constant.END_LAT));
            String endLon=cursor.getString(cursor.getColumnIndex(Constant.END_LON));

            // The constructor takes all start fields before the end fields, an order that differs
            // from the order of the reads above.
            histroyList.add(new HistoryBean(startAddress,startLat,startLon,endAddress,endLat,endLon));
        }
       return histroyList;
    }

    public static InquireBusHistoryDb getInquireIntance(Context context)
    {
        if (inquireBusHistoryhelper == null)
        {
            inquireBusHistoryhelper=new InquireBusHistoryDb(context);
        }

        return inquireBusHistoryhelper;
    }
    public static List<InquireBusHisBean> curToInquireList(Cursor cursor)
    {

        List<InquireBusHisBean>inquireBusHisList=new ArrayList<>();
        // Same loop as curToList plus the type column, matching the seven columns of
        // InquireBusHistoryDb.
        while(cursor.moveToNext())
        {  String type=cursor.getString(cursor.getColumnIndex(Constant.TYPE_CONTENT));
            String startAddress=cursor.getString(cursor.getColumnIndex(Constant.START_ADDRESS));
            String endAddress=cursor.getString(cursor.getColumnIndex(Constant.END_ADDRESS));
            String startLat=cursor.getString(cursor.getColumnIndex(Constant.START_LAT));
            String startLon=cursor.getString(cursor.getColumnIndex(Constant.START_LON));
            String endLat=cursor.getString(cursor.getColumnIndex(Constant.END_LAT));
            String endLon=cursor.getString(cursor.getColumnIndex(Constant.END_LON));

            inquireBusHisList.add(new InquireBusHisBean(type,startAddress,startLat,startLon,endAddress,endLat,endLon));
        }
        return inquireBusHisList;
    }

    /**
     * Same lazy creation as getIntance, here for the boarding and bus-line database.
     */
    public static BusStateAndLineDb getBUsStateLineIntance(Context context)
    {
        if (busStateAndLineDbHelper == null)
        {
            busStateAndLineDbHelper=new BusStateAndLineDb(context);
        }
        return busStateAndLineDbHelper;
    }

    /**
     * One bean per row; a cursor over BusStateAndLineDb supplies every column read here, and an
     * empty cursor yields an empty list.
     */
    public static List<HistoryBusStateAndLineBean> curToStateLineList(Cursor cursor)
    {
        List<HistoryBusStateAndLineBean>stateLineBeanList=new ArrayList<>();
        while(cursor.moveToNext())
        {
            String type=cursor.getString(cursor.getColumnIndex(Constant.TYPE_CONTENT));
            String startAddress=cursor.getString(cursor.getColumnIndex(Constant.START_ADDRESS));
            String endAddress=cursor.getString(cursor.getColumnIndex(Constant.END_ADDRESS));
            String addressLat=cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_LAT));
            String addressLon=cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_LON));
            String busNum=cursor.getString(cursor.getColumnIndex(Constant.BUS_NUM));
            String poiBusLine=cursor.getString(cursor.getColumnIndex(Constant.POI_BUS_LINE));

            // The bus number is passed before the POI bus line, the reverse of the table's column
            // order.
            stateLineBeanList.add(new HistoryBusStateAndLineBean(type,startAddress,endAddress,addressLat,addressLon,busNum,poiBusLine));
        }

        return stateLineBeanList;
    }

    /**
     * Lazily builds the chosen-address helper, as the other getters do.
     */
    public static BusLineAddressDb getBusLineAddressDbIntance(Context context)
    {
        if (busLineAddressDbHelper == null)
        {
            busLineAddressDbHelper=new BusLineAddressDb(context);
        }
        return busLineAddressDbHelper;
    }
    /**
     * Maps rows of the chosen-address table; the name column comes first in the table but is
     * passed last to the bean.
     */
    public static List<BusLineAddressBean>curToChoiceAddressList(Cursor cursor)
    {
        List<BusLineAddressBean>busLineAddressList=new ArrayList<>();
        while (cursor.moveToNext())
        {
            String address =cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_CHOICE_ADDRESS));
            String lat=cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_CHOICE_LAT));
            String lon=cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_CHOICE_LON));
            String name=cursor.getString(cursor.getColumnIndex(Constant.ADDRESS_CHOICE_NAME));

            busLineAddressList.add(new BusLineAddressBean(address,lat,lon,name));
        }
        return busLineAddressList;
    }

}
