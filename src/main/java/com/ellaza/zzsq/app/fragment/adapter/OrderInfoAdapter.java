/*
 * Binds each OrderInfoListBean to a recycled view_order_info row, setting title, status label,
 * points and time on every call. The label comes from OrderEatAdapter.statusText, the same table
 * the food and group order lists use.
 */
package com.ellaza.zzsq.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.adapter.ListBaseAdapter;
import com.ellaza.zzsq.app.bean.OrderInfoListBean;

import java.util.List;

/**
 * Points order list: title, status, points and time of each order.
 */
public class OrderInfoAdapter extends ListBaseAdapter<OrderInfoListBean> {

    public OrderInfoAdapter(Context context, List<OrderInfoListBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_info, null);
        }
        // The price gets the suffix 积分 (points) and no yuan sign, unlike the other order lists.
        // For example, price "300" shows as "300积分".
        OrderInfoListBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.TextView_item_status))
                .setText(OrderEatAdapter.statusText(bean.getStatus()));
        ((TextView) convertView.findViewById(R.id.TextView_item_price)).setText(bean.getPrice() + "积分");
        ((TextView) convertView.findViewById(R.id.TextView_item_time)).setText(bean.getCreatTime());
        return convertView;
    }
}
