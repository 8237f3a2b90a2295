/*
 * Shows the terms-of-use screen. infoList reads every row returned by NoticeInfoDB.selectPort and
 * copies its columns into a map. It puts the name and desc of the row whose id is "1" into the two
 * text views, then closes the cursor and the database. MyListAdapter describes an expandable list
 * over dataList in which only the row at currentIndex shows its description.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.PortNavigation.db.NoticeInfoDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallClauseActivity extends M1Activity {
    /**
     * Backing data for MyListAdapter; each map is read through the keys name and desc.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    private TextView textName;
    private TextView textDesc;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.port_3_1);
        TextView textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText("使用条款");
        ImageView img = (ImageView)findViewById(R.id.btn_title_favorite);
        img.setVisibility(View.GONE);
        textName = (TextView)findViewById(R.id.text_name);
        textDesc = (TextView)findViewById(R.id.text_desc);
        infoList();
    }

    private void infoList(){
        NoticeInfoDB mDB = new NoticeInfoDB(context);
        Cursor mCursor = mDB.selectPort();
        // A null or empty result leaves both text views as the layout set them.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", mCursor.getString(mCursor.getColumnIndex("name")));
                map.put("desc", mCursor.getString(mCursor.getColumnIndex("desc")));
                map.put("id", mCursor.getString(mCursor.getColumnIndex("id")));
                map.put("type", mCursor.getString(mCursor.getColumnIndex("type")));
                map.put("addDate", mCursor.getString(mCursor.getColumnIndex("addDate")));

                // If several rows have id "1", the last one read wins, since each overwrites the
                // views.
                if ("1".equals(map.get("id"))) {
                    textName.setText(map.get("name"));
                    textDesc.setText(map.get("desc"));
                }

                mCursor.moveToNext();
            }
        }
        // Closing releases the cursor and the database handle; the views already hold their own
        // strings.
        mCursor.close();
        mDB.close();
        int count = dataList.size();
    }

    private class MyListAdapter extends BaseAdapter {

        /**
         * A value of -1 means no row is expanded, because positions start at 0 and never match it.
         */
        int currentIndex = -1;

        private Context mContext;

        public MyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the map, so callers look up dataList on their own.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public void setCurrentIndex(int index){
            currentIndex = index;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.port_3_1_item, parent, false);
            if (dataList.size() > 0) {
                HashMap<String, String> map = dataList.get(position);

                TextView mTitle = (TextView) v.findViewById(R.id.txtTitle1);
                TextView detail = (TextView) v.findViewById(R.id.txtDetail);
                ImageView img_title1 = (ImageView) v.findViewById(R.id.img_title1);
                mTitle.setText(map.get("name"));

                // Only the row equal to currentIndex shows bus_open and its description. For
                // example, with currentIndex 2, row 2 expands and every other row shows bus_close
                // with its detail hidden. setCurrentIndex only stores the value, so the change
                // shows once the list rebuilds its rows.
                if (currentIndex == position) {
                    img_title1.setImageResource(R.drawable.bus_open);
                    detail.setVisibility(View.VISIBLE);
                    detail.setText(map.get("desc"));
                } else {
                    img_title1.setImageResource(R.drawable.bus_close);
                    detail.setVisibility(View.GONE);
                }
            }

            return v;
        }
    }
}
