/*
 * Binds each RechangeDetailBean to a recycled view_user_rechange_info row, setting title, amount
 * and time on every call so nothing carries over from a reused row.
 */
package com.ellaza.zzsq.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.adapter.ListBaseAdapter;
import com.ellaza.zzsq.app.bean.RechangeDetailBean;

import java.util.List;

/**
 * Recharge/points records: title, amount and time of each.
 */
public class RechangeInfoAdapter extends ListBaseAdapter<RechangeDetailBean> {

    public RechangeInfoAdapter(Context context, List<RechangeDetailBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_rechange_info, null);
        }
        // The amount is shown as given, with no currency sign or number formatting added.
        RechangeDetailBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.TextView_item_money)).setText(bean.getMoney());
        ((TextView) convertView.findViewById(R.id.TextView_item_time)).setText(bean.getCreatTime());
        return convertView;
    }
}
