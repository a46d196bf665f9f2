/*
 * Shows the user's recharge records as a paged, pull-to-refresh list. Each onResume rebuilds the
 * views, list and adapter, then loads page 0. Pull-down reloads page 0 and pull-up asks for the
 * next page. The state field records which of the three actions started the request. The callbacks
 * read it to choose between replacing and appending rows, and, on failure, whether to roll the
 * page counter back.
 */
package com.ellaza.zzsq.app.fragment.myscore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.RechangeDetailBean;
import com.ellaza.zzsq.app.fragment.BaseFragment;
import com.ellaza.zzsq.app.fragment.adapter.RechangeInfoAdapter;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreListFragment extends BaseFragment {
    private XListView xListView;
    /**
     * Zero-based page index sent with each request: first load and refresh set it to 0, and
     * load-more raises it before sending.
     */
    private int pgnum = 0;
    private List<RechangeDetailBean> mData;
    private RechangeInfoAdapter mAdapter;
    /**
     * Callbacks read this field when the reply arrives, not when the request was sent, so a new
     * gesture made while a request is pending changes how that reply is applied.
     */
    private int state;//0第一次加载，1下拉，2上拉

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews must run before initDatas, because initDatas gives the adapter to the
        // xListView found there.
        initViews();
        initDatas();
        firstLoad();
    }

    @Override
    protected void initViews() {
        // The empty placeholder starts hidden and is shown again only when a reply or failure
        // leaves mData empty.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnum = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The page is advanced before the request; a failed load-more rolls it back, so
                // the next attempt asks for the same page again.
                pgnum++;
                loadData();
            }
        });
    }

    protected void toggleEmptyView(View emptyContanier, boolean isShow) {
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<RechangeDetailBean>();
        mAdapter = new RechangeInfoAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    private void firstLoad() {
        pgnum = 0;
        state = 0;
        // Old rows are cleared and the adapter told before the request, so the list is blank while
        // the loading animation runs.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();//加过载的动画
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).reChangeInfo(pgnum, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // Checked after doRes so the placeholder reflects the list as just updated.
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                // Only load-more moves the page before sending; first load and refresh already ask
                // for page 0, so there is nothing to undo.
                if (state == 2) {
                    pgnum--;
                }
                // On the success path the same call comes from the finally block in doRes.
                onComplete(xListView, state);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }
        });
    }

    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Any other code leaves the rows and the load-more switch unchanged, but the finally
            // block still ends the refresh.
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                int totalNum = data.getInt("total");
                String items = data.getString("items");
                Type type = new TypeToken<List<RechangeDetailBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<RechangeDetailBean> temp = gson.fromJson(items, type);
                // Only load-more appends; first load and refresh replace the list with the
                // returned page.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                // Load-more stays on while the server total exceeds the rows held: with total 25
                // and pages of 10 it stays on at 10 and 20 rows and turns off at 25.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing throws, so onComplete is reached for every reply that gets
            // here.
            onComplete(xListView, state);
        }
    }
}
