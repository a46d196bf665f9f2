/*
 * Shows the cart as one list row per seller group. Each group is a list of CartItemBean, and its
 * first item supplies the seller name. getView fills the group's item lines with views built in
 * code by itemView and button, adds price times count into the group total, and wires the settle
 * button. Every click goes to the one onCartClickListener: minus and plus pass the item's pid, and
 * settle passes the group's position. The adapter never changes the data itself, so the listener
 * must update mData and call notifyDataSetChanged before new counts show.
 */
package com.ellaza.zzsq.app.fragment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.adapter.ListBaseAdapter;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.util.ScreenUtil;
import com.ellaza.zzsq.app.util.TextUtil;

import java.util.List;

/**
 * Cart list: one row per seller with its items (title, price, -, count, +), the group's total and
 * its settle button.
 */
public class CartAdapter extends ListBaseAdapter<List<CartItemBean>> {

    private onCartClickListener mListener;

    public CartAdapter(Context context, List<List<CartItemBean>> data) {
        super(context, data);
    }

    public void setOnCartClickListener(onCartClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_item, null);
        }
        // Each group must be non-empty, because items.get(0) supplies the seller name. An empty
        // group throws IndexOutOfBoundsException.
        List<CartItemBean> items = mData.get(position);
        ((TextView) convertView.findViewById(R.id.TextView_item_sname)).setText(items.get(0).getSellerName());
        LinearLayout con = (LinearLayout) convertView.findViewById(R.id.order_items_con);
        // A recycled row still holds the previous group's item lines, so they are removed before
        // this group's lines are added.
        con.removeAllViews();
        float total = 0;
        for (CartItemBean cib : items) {
            con.addView(itemView(cib));
            // Each price is a decimal string parsed here. For example, "12.5" x2 plus "3" x1 gives
            // 28.0, shown through TextUtil.fomat. A non-numeric price throws
            // NumberFormatException.
            total += Float.parseFloat(cib.getPrice()) * cib.getNum();
        }
        ((TextView) convertView.findViewById(R.id.TotalPriceTxt))
                .setText("合计：￥" + TextUtil.fomat(total));
        // A new listener is set on every bind and captures this position, so a recycled view
        // reports the group it now shows.
        convertView.findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddToOrder(position);
                }
            }
        });
        return convertView;
    }

    /**
     * One item line: title and price, then Btn_reduce, the count (TextView_item_num) and Btn_add.
     */
    private View itemView(final CartItemBean cib) {
        // 8dp in pixels, used as the padding of the line and as the unit for the width of the
        // count cell.
        int pad = ScreenUtil.getPixel(mContext, 8);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(mContext);
        title.setText(cib.getTitle() + "\n￥" + cib.getPrice());
        title.setTextColor(0xFF333333);
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Minus and plus report the item's pid, not its place in the group.
        row.addView(button(R.id.Btn_reduce, R.drawable.reduce_btn, "-", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMinus(cib.getId());
                }
            }
        }));
        TextView num = new TextView(mContext);
        // Every item line reuses the same ids, so a findViewById on the whole row returns only the
        // first line's view.
        num.setId(R.id.TextView_item_num);
        num.setText(String.valueOf(cib.getNum()));
        num.setTextColor(0xFF333333);
        num.setGravity(Gravity.CENTER);
        // The count cell is five paddings wide, 40dp, so counts line up from row to row.
        row.addView(num, new LinearLayout.LayoutParams(pad * 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(button(R.id.Btn_add, R.drawable.add_btn, "+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onIncre(cib.getId());
                }
            }
        }));
        return row;
    }

    /**
     * Makes a square 32dp TextView that acts as a button: white text on the given drawable, with
     * the given id and click listener.
     */
    private TextView button(int id, int background, String text, View.OnClickListener listener) {
        int size = ScreenUtil.getPixel(mContext, 32);
        TextView btn = new TextView(mContext);
        btn.setId(id);
        btn.setBackgroundResource(background);
        btn.setText(text);
        btn.setTextColor(0xFFFFFFFF);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(listener);
        btn.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return btn;
    }

    /**
     * onMinus and onIncre receive a pid. onAddToOrder receives the group's index in the list.
     */
    public interface onCartClickListener {
        void onMinus(int pid);

        void onIncre(int pid);

        void onAddToOrder(int which);
    }
}
