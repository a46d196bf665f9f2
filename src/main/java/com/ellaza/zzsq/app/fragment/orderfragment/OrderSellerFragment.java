/*
 * Shows the store order list in a pull-to-refresh XListView and loads pages through
 * AsyncHttpClientUtil.orderSeller. Each onResume finds the views again, makes a fresh list and
 * adapter, and starts a first load, so coming back to the fragment always restarts from page 0.
 * Refresh and load-more set state before calling loadData. doRes reads state to decide whether to
 * replace or append rows and whether to advance pgnm. Load-more stays on only while the server's
 * total is larger than the number of rows held.
 */
package com.ellaza.zzsq.app.fragment.orderfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.BuyOrderListBean;
import com.ellaza.zzsq.app.fragment.BaseFragment;
import com.ellaza.zzsq.app.fragment.adapter.OrderGroupAdapter;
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

/**
 * Paged store order list, page 0 of the Order tab; rows have the group order list's shape.
 * pgnm is the last page merged, and load-more asks for pgnm + 1, committing it only on success.
 */
public class OrderSellerFragment extends BaseFragment {
    private XListView xListView;
    private List<BuyOrderListBean> mData;
    private OrderGroupAdapter bAdapter;
    private int state;//0首次加载，1下拉刷新,2上拉加载
    private int pgnm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_seller, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters. initViews must find xListView before initDatas attaches the adapter
        // to it, and firstLoad needs both mData and bAdapter.
        initViews();
        initDatas();
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        // The list is emptied and redrawn before the request, so old rows do not show while page 0
        // loads.
        mData.clear();
        bAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<BuyOrderListBean>();
        bAdapter = new OrderGroupAdapter(mContext, mData);
        xListView.setAdapter(bAdapter);

    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until doRes sees the server hold more rows than mData.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                // Refresh resets pgnm to 0 before the request. doRes then replaces the list
                // instead of appending.
                pgnm = 0;
                loadData(pgnm);
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // Asks for the next page without touching pgnm. doRes advances pgnm only on a
                // reply with code 200, so a failed load-more asks for the same page next time.
                loadData(pgnm + 1);
            }
        });
    }

    private void loadData(int pgnm) {
        // Sends the pgnm parameter, not the field, so load-more can ask for a page that is not yet
        // committed.
        AsyncHttpClientUtil.getInstance(mContext).orderSeller(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // This runs after doRes, so the completion step and the empty view both see the
                // merged list.
                onComplete(xListView, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xListView, state);
                // On failure the list is left as it was, and the empty view reflects whatever rows
                // remain.
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only a first load (state 0) makes this start callback sleep for one second.
                // Refresh and load-more go on at once.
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
            // Any code other than 200 leaves mData, pgnm and the load-more switch unchanged.
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                // total is required. If it is missing, getInt throws a JSONException, which is
                // caught below, and the list stays as it was.
                int totalNum = data.getInt("total");
                // A reply without items counts as an empty page: refresh clears the list, and
                // load-more still advances pgnm.
                if (data.has("items")) {
                    String items = data.getString("items");
                    Type type = new TypeToken<List<BuyOrderListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<BuyOrderListBean> temp = gson.fromJson(items, type);
                    // Example: page 0 gives 10 rows with total 25. Load-more gets page 1, pgnm
                    // becomes 1 and the list holds 20, so 25 > 20 keeps load-more on. Page 2
                    // brings 5 more, making 25 rows, and load-more turns off.
                    if (state != 2) {
                        mData.clear();
                    } else {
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
                // Compares the server total with rows held, so load-more turns off once every row
                // is in mData.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                bAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error is only printed. The list, pgnm and adapter keep their previous state.
            e.printStackTrace();
        }
    }
}
