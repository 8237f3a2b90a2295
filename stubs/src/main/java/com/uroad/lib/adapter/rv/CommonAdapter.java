// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/** A RecyclerView adapter over one item layout; subclasses fill an item in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final Context context;
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(datas);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
