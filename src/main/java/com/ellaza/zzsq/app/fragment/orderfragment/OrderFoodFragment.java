/*
 * Lists the user's food orders in a paged, pull-to-refresh list, opens an order's detail screen on
 * tap, and lets an order be sent to the pay-again screen. Each onResume rebuilds the list and
 * adapter, wires the gestures, then loads page 0. Requests carry a page number, but the pgnm field
 * moves forward only in doRes after a successful load-more. A failed load-more therefore leaves it
 * unchanged, and the next attempt repeats the same page. The state field tells the shared
 * callbacks whether a reply belongs to the first load, a refresh or a load-more.
 */
package com.ellaza.zzsq.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.EatOrderListBean;
import com.ellaza.zzsq.app.bean.OrderFoodDetailBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.fragment.BaseFragment;
import com.ellaza.zzsq.app.fragment.adapter.OrderEatAdapter;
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

public class OrderFoodFragment extends BaseFragment {
    private XListView xListView;
    private List<EatOrderListBean> mData;
    private OrderEatAdapter eAdapter;
    /**
     * Read when the reply arrives, so a gesture made while a request is pending changes how that
     * earlier reply is handled.
     */
    private int state;//0首次加载，1下拉刷新,2上拉加载
    /**
     * Last page loaded, counting from zero; load-more requests pgnm + 1, and only doRes advances
     * it.
     */
    private int pgnm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_food, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDatas runs first here because it is the method that finds xListView, which initViews
        // then configures.
        initDatas();
        initViews();
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        // Clearing before the request keeps stale rows from showing while the first-load animation
        // runs.
        mData.clear();
        eAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<EatOrderListBean>();
        eAdapter = new OrderEatAdapter(mContext, mData);
        eAdapter.setOnOrderEatListener(new OrderEatAdapter.OnOrderEatListener() {
            @Override
            public void onPay(int which) {
                // The adapter reports a row index; the row's order id is used to fetch the full
                // order before the pay screen opens.
                loadFoodDetail(mData.get(which).getOid());
            }
        });
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts off and is enabled only by doRes, once the total exceeds the rows held.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(eAdapter);
    }

    @Override
    protected void initViews() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                // Refresh resets the counter before sending, because the reply replaces the whole
                // list with page 0.
                pgnm = 0;
                loadData(pgnm);
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The field is not changed here: doRes advances it after a successful reply, so a
                // failed attempt retries the same page.
                loadData(pgnm + 1);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getOrderFoodDetailActivity(mContext);
                // One is subtracted from the list position to get the mData index, so position 0
                // is treated as a row that is not data.
                intent.putExtra("KEY_OID", mData.get(position - 1).getOid());
                intent.putExtra("KEY_STATUS", mData.get(position - 1).getStatus());
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the pgnm field, so the field keeps the last confirmed page while the
     * request asks for the one passed in.
     */
    private void loadData(int pgnm) {
        AsyncHttpClientUtil.getInstance(mContext).orderFood(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // Called after doRes so the list already holds the new rows when the refresh or
                // load-more indicator is ended.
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
                // Only the first load is delayed: the thread running sendStartMessage sleeps for
                // one second after the start message.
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
                // A reply with no items still counts as a page: first load and refresh clear the
                // list, and load-more still advances pgnm.
                if (data.has("items")) {
                    String items = data.getString("items");
                    Type type = new TypeToken<List<EatOrderListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<EatOrderListBean> temp = gson.fromJson(items, type);
                    if (state != 2) {
                        mData.clear();
                    } else {
                        // Advancing only here keeps pgnm at the last page that actually arrived.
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
                // With total 15 and 10 rows after page 0, load-more stays on; after page 1 adds 5
                // rows, 15 is not greater than 15 and it turns off.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                eAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one order's full detail. On code 200 it passes the parsed detail to the pay-again
     * screen under CART_DATA_KEY; any other code shows the server's msg as a toast.
     */
    private void loadFoodDetail(int id) {
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(id, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        OrderFoodDetailBean temp = new Gson().fromJson(data, OrderFoodDetailBean.class);
                        Intent intent = AppIntent.getOPayAgainActivity(mContext);
                        intent.putExtra("CART_DATA_KEY", temp);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
