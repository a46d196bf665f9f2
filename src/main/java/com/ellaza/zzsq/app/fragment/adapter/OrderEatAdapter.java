/*
 * Binds each EatOrderListBean to a recycled view_order_eat row: seller name, status label, total
 * with a yuan sign, and time. statusText turns status codes into labels. The group and points
 * order adapters use it too, so editing STATUS changes all three lists. Only status 0 shows the
 * pay button, and its click passes the row position to the single listener.
 */
package com.ellaza.zzsq.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.adapter.ListBaseAdapter;
import com.ellaza.zzsq.app.bean.EatOrderListBean;

import java.util.List;

/**
 * Food order list; an unpaid order (status 0) shows a pay button that reports its index.
 */
public class OrderEatAdapter extends ListBaseAdapter<EatOrderListBean> {

    /**
     * The index is the status code: 0 awaiting payment, 1 paid, 2 cash on delivery, 3 completed, 4
     * closed.
     */
    private static final String[] STATUS = {"待付款", "已付款", "货到付款", "已完成", "已关闭"};

    private OnOrderEatListener mListener;

    public OrderEatAdapter(Context context, List<EatOrderListBean> data) {
        super(context, data);
    }

    /**
     * Order status as text; an unknown status shows nothing.
     */
    static String statusText(int status) {
        // For example, status 2 gives "货到付款", while 5 or -1 gives "", so an unknown code never
        // throws.
        return status >= 0 && status < STATUS.length ? STATUS[status] : "";
    }

    public void setOnOrderEatListener(OnOrderEatListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_eat, null);
        }
        EatOrderListBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_item_sname)).setText(bean.getSname());
        ((TextView) convertView.findViewById(R.id.TextView_item_status)).setText(statusText(bean.getStatus()));
        ((TextView) convertView.findViewById(R.id.TextView_item_price)).setText("￥" + bean.getTotalPrice());
        ((TextView) convertView.findViewById(R.id.TextView_item_time)).setText(bean.getCreatTime());
        View payBtn = convertView.findViewById(R.id.Btn_pay);
        // Visibility is set both ways on every bind, so a reused row does not keep the button
        // shown by an earlier unpaid order.
        payBtn.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so the reported index is this row's current
        // position.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPay(position);
                }
            }
        });
        return convertView;
    }

    public interface OnOrderEatListener {
        void onPay(int which);
    }
}
