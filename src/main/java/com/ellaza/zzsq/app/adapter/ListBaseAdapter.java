package com.ellaza.zzsq.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters whose rows are the items of a list the screen owns; an item's id is
 * its position.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * The list is held, not copied. The owner changes it and then calls notifyDataSetChanged.
     */
    protected List<T> mData;

    public ListBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they change when items are inserted or removed.
        return position;
    }
}
