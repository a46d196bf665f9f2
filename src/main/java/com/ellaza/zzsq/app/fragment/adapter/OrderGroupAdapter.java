package com.ellaza.zzsq.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.BuyOrderListBean;

import java.util.List;

/**
 * Group-buy (and store) order list: title, status, total and time of each order.
 */
public class OrderGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<BuyOrderListBean> mData;

    public OrderGroupAdapter(Context context, List<BuyOrderListBean> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_group, null);
        }
        BuyOrderListBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.TextView_item_status))
                .setText(OrderEatAdapter.statusText(bean.getStatus()));
        ((TextView) convertView.findViewById(R.id.TextView_item_price)).setText("￥" + bean.getTotalPrice());
        ((TextView) convertView.findViewById(R.id.TextView_item_time)).setText(bean.getCreatTime());
        return convertView;
    }
}
