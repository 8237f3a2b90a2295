/*
 * Binds news items to item_consult_list rows through the library CommonAdapter, which calls
 * convert once per row with a ViewHolder. Each row's click listener captures its own item and
 * starts WebViewActivity with url and title extras. The stored context is what starts that
 * activity.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.WebViewActivity;
import com.tordalix.ZHHX.model.MainimgdataMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * News rows: picture, title and the date part of the creation time. Tapping a row opens its url in
 * WebViewActivity, as SecondAdapter does.
 */
public class ConsultListAdapter extends CommonAdapter<MainimgdataMDL> {
    private final Context context;

    public ConsultListAdapter(Context context, List<MainimgdataMDL> list) {
        super(context, R.layout.item_consult_list, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final MainimgdataMDL item, int position) {
        holder.setText(R.id.tv_consult_title, item.getName());
        String created = item.getCreated();
        // Shows only the text before the first space, or the whole value when it has no space; a
        // null value shows as an empty string.
        holder.setText(R.id.tv_consult_time, created == null ? "" : created.split(" ")[0]);
        holder.setImageByUrl(R.id.iv_consult_pic, item.getPicurl());
        // The listener is replaced on every bind, so a recycled row opens the item it shows now,
        // not the one it first showed.
        holder.setOnClickListener(R.id.ll_consult_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras travel in one Bundle that is added to the intent with putExtras.
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getUrl());
                bundle.putString("title", item.getName());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
