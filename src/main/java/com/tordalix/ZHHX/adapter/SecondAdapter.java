/*
 * Shows a list of picture items in two layouts. Row 0 uses the first layout with name, date and
 * picture, and every later row uses the second layout with picture and name. getItemViewType picks
 * the layout from the position, and getView builds and fills the matching holder. Every row gets a
 * click listener that opens WebViewActivity with the item's url and its name as title. The list is
 * kept as passed in, not copied.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.WebViewActivity;
import com.tordalix.ZHHX.model.MainimgdataMDL;
import com.uroad.lib.imageloader.ImageLoaderHelper;

import java.util.List;

public class SecondAdapter extends BaseAdapter {
    List<MainimgdataMDL.DataBean> list;
    Context context;

    public SecondAdapter(Context context, List<MainimgdataMDL.DataBean> list) {
        this.context = context;
        // Because the caller's list is held by reference, changes to it show once the list view
        // redraws; a null list throws in getCount.
        this.list = list;
    }


    @Override
    public int getCount() {
        // An empty list gives no rows.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FirstViewHolder firstviewHolder = null;
        SecondViewHolder secondviewHolder = null;
        // A fresh view is inflated on every call, whatever view is passed in, so the holder always
        // matches the layout that this row's type needs.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            firstviewHolder = new FirstViewHolder();
            view = View.inflate(context, R.layout.item_lv_frist, null);
            firstviewHolder.tv_frist_time = (TextView) view.findViewById(R.id.tv_frist_time_1);
            firstviewHolder.iv_frist_item = (ImageView) view.findViewById(R.id.iv_frist_item);
            firstviewHolder.tv_frist_tv = (TextView) view.findViewById(R.id.tv_frist_tv);
            view.setTag(firstviewHolder);
        } else if (viewType == 2) {
            secondviewHolder = new SecondViewHolder();
            view = View.inflate(context, R.layout.item_lv_secound, null);
            secondviewHolder.iv_secound_item = (ImageView) view.findViewById(R.id.iv_secound_item);
            secondviewHolder.tv_secound_item = (TextView) view.findViewById(R.id.tv_secound_item);
            view.setTag(secondviewHolder);
        }
        if (viewType == 1) {
            // The name check guards only the title and date; the picture below still loads when
            // the name is null.
            if (list.get(position).getName() != null) {
                firstviewHolder.tv_frist_tv.setText(list.get(position).getName());
                try{
                    // Show only the date part of the creation time
                    String[] time=  list.get(position).getCreated().split(" ");
                    String date=time[0];
                    firstviewHolder.tv_frist_time.setText(date);
                }catch (Exception e){

                }
            }
            // The first row's picture url goes to the ImageLoaderHelper singleton, which loads it
            // into the large image view.
            ImageLoaderHelper.getInstance().loadImage(context,list.get(position).getPicurl(),firstviewHolder.iv_frist_item);
        } else if (viewType == 2) {
            if (list.get(position).getName() != null) {
                secondviewHolder.tv_secound_item.setText(list.get(position).getName());
            }
            ImageLoaderHelper.getInstance().loadImage(context,list.get(position).getPicurl(),secondviewHolder.iv_secound_item);
        }

        // The listener looks up the item by position at click time and sends its url and name
        // under the keys "url" and "title".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", list.get(position).getUrl());
                bundle.putString("title", list.get(position).getName());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * @param position
     * @return itemType：
     * 1：the first item
     * 2：every other item
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1 and any other position gives 2; for example, positions 1 and 5
        // both give 2.
        return (position == 0) ? 1 : 2;
    }

    private class FirstViewHolder {
        ImageView iv_frist_item;
        TextView tv_frist_tv;
        TextView tv_frist_time;
    }

    private class SecondViewHolder {
        ImageView iv_secound_item;
        TextView tv_secound_item;
    }
}
