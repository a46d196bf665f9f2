/*
 * Binds each PrivilegeBean to a view_user_privilege row that shows its amount and threshold;
 * count, items and ids come from ListBaseAdapter.
 */
package com.ellaza.zzsq.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.adapter.ListBaseAdapter;
import com.ellaza.zzsq.app.bean.PrivilegeBean;

import java.util.List;

/**
 * Coupon list; the item id is the position, which callers use as the index into their list.
 */
public class PrivilegeAdapter extends ListBaseAdapter<PrivilegeBean> {

    public PrivilegeAdapter(Context context, List<PrivilegeBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are only rebound, so every text below must be set for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_privilege, null);
        }
        // A bean with lastSum 100 and sum 10 shows ￥10 and 满100减10.
        PrivilegeBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_sum)).setText("￥" + bean.getSum());
        ((TextView) convertView.findViewById(R.id.TextView_item_title))
                .setText("满" + bean.getLastSum() + "减" + bean.getSum());
        return convertView;
    }
}
