/*
 * Shows orders from the order-info request as a paged, pull-to-refresh list, and opens a detail
 * screen for the tapped order. Each onResume finds the list, wires its gestures, builds the
 * adapter and loads page 0. Load-more asks for pgnm + 1, and doRes advances pgnm only when that
 * reply is accepted, so a failure retries the same page. The state field, read when each reply
 * arrives, decides whether rows are replaced or appended.
 */
package com.ellaza.zzsq.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.OrderInfoListBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.fragment.BaseFragment;
import com.ellaza.zzsq.app.fragment.adapter.OrderInfoAdapter;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.AnimationUtil;
import com.ellaza.zzsq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoFragment extends BaseFragment {
    private XListView xListView;
    private List<OrderInfoListBean> mData;
    private OrderInfoAdapter bAdapter;
    /**
     * Because the callbacks read this field at reply time, a gesture made while a request is
     * pending changes how that reply is applied.
     */
    private int state;//0首次加载，1下拉刷新,2上拉加载
    /**
     * Last page received, counting from zero; the request for the next page uses pgnm + 1.
     */
    private int pgnm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_order_group, so the xlistview and contanierEmpty ids looked up below
        // come from that layout.
        return inflater.inflate(R.layout.fragment_order_group, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews must precede initDatas, which sets the adapter on the xListView found in
        // initViews.
        initViews();
        initDatas();
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        // Clearing first keeps old rows from showing while the first-load animation runs.
        mData.clear();
        bAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<OrderInfoListBean>();
        bAdapter = new OrderInfoAdapter(mContext, mData);
        xListView.setAdapter(bAdapter);
    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts disabled; doRes enables it only while the server total exceeds the rows
        // held.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                // Refresh restarts from page 0, whose reply replaces the whole list.
                pgnm = 0;
                loadData(pgnm);
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The field is left alone here; only a successful reply advances it in doRes.
                loadData(pgnm + 1);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getOrderInfoDetailActivity(mContext);
                // With an empty list, or a position on the list header or past the data, the detail
                // screen opens without KEY_OID.
                if (null != mData && mData.size() > 0 && position > 0 && position - 1 < mData.size()) {
                    intent.putExtra("KEY_OID", mData.get(position - 1).getOid());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field, so this method never changes the page counter.
     */
    private void loadData(int pgnm) {
        AsyncHttpClientUtil.getInstance(mContext).orderInfo(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // Called after doRes so the indicator ends with the new rows already in the
                // adapter.
                onComplete(xListView, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xListView, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only the first load sleeps for one second, on the thread that runs
                // sendStartMessage.
                if (state == 0) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                int totalNum = data.getInt("total");
                // A missing items key still counts as a page: first load and refresh clear the
                // list, and load-more still advances pgnm.
                if (data.has("items")) {
                    String items = data.getString("items");
                    Type type = new TypeToken<List<OrderInfoListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<OrderInfoListBean> temp = gson.fromJson(items, type);
                    if (state != 2) {
                        mData.clear();
                    } else {
                        // Raising pgnm only after a reply keeps it at the last page actually
                        // received.
                        pgnm++;
                    }
                    mData.addAll(temp);
                } else {
                    if (state != 2) {
                        mData.clear();
                    } else {
                        pgnm++;
                    }
                }
                // With total 30 and 20 rows held, load-more stays on; once 30 rows are held, 30 is
                // not greater than 30 and it turns off.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                bAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
