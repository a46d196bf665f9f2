/*
 * Displays the signed-in user's name, avatar, balance and a coupon marker, and opens a different
 * screen for each tapped row. onActivityCreated builds the image display options once. Every
 * onResume looks up the views again, attaches the click listener and refreshes the data, so
 * returning from the login or account screens shows current values. initDatas reads the cached
 * user when MyApp.uid is set and starts an asynchronous balance request; otherwise it shows
 * placeholder values. onClick opens the more row without a login check and sends every other tap
 * to the login screen when no uid is set.
 */
package com.ellaza.zzsq.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zzsq.app.MyApp;
import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.UserBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.ellaza.zzsq.app.widget.KeyValueRow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 * User centre tab. It shows the avatar, name, balance and coupon marker, and routes row taps
 * to the matching screens.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private TextView balanceTxt;
    private TextView headName;
    private ImageView headImg;
    private KeyValueRow couponRow;
    /**
     * Shared by every avatar load; it is built in onActivityCreated, which runs before onResume
     * calls initDatas.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The head icon is shown while loading, for an empty URI and on failure. RGB_565 stores 2
        // bytes per pixel instead of 4 and drops alpha. Images are cached in memory and on disk,
        // and RoundedBitmapDisplayer draws them with a corner radius of 200 px and no margin,
        // which rounds the avatar.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon)
                .showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200, 0)).build();

    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews must run before initDatas on each resume, because initDatas writes into the
        // views it finds.
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // A non-null MyApp.uid is the signed-in test used throughout this class.
        if (MyApp.uid != null) {
            UserBean user = SharedPreferencesUtil.getUser(mContext);
            // The display name falls back to the login name only when the user name is null; an
            // empty user name is still shown as it is.
            if (user.getUserName() == null) {
                headName.setText(user.getLoginName());
            } else {
                headName.setText(user.getUserName());
            }
            ImageLoader.getInstance().displayImage(user.getLogo(), headImg,
                    options);
            loadBalance();

        } else {
            // Logged-out state: placeholder text, the default avatar, a zero balance, and the
            // coupon marker hidden with 0.
            headName.setText("点击登录");
            headImg.setImageResource(R.drawable.head_icon);
            balanceTxt.setText("￥0.00");
            couponRow.setRedVisible(0);
        }
    }

    /**
     * Requests the balance asynchronously; the views are updated later in onSuccess, not before
     * this method returns.
     */
    public void loadBalance() {
        AsyncHttpClientUtil.getInstance(mContext).getBalance(
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("loadBalance");
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only a code of 200 updates the screen. Any other code, or a
                            // JSONException from a missing key or a malformed body, leaves the
                            // balance and marker as they were.
                            if (json.getInt("code") == 200) {
                                JSONObject data = json.getJSONObject("data");
                                String balance = data.getString("money");
                                balanceTxt.setText("￥" + balance);
                                String isshow = data.getString("isDis");
                                // isDis is compared as a string: "1" shows the coupon marker, and
                                // any other value hides it.
                                if ("1".equals(isshow)) {
                                    couponRow.setRedVisible(1);
                                } else {
                                    couponRow.setRedVisible(0);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        balanceTxt = (TextView) findViewById(R.id.Balance_txt);
        headName = (TextView) findViewById(R.id.headName);
        headImg = (ImageView) findViewById(R.id.headImg);
        // Both the avatar and the name get the listener, and onClick sends both to the account
        // screen.
        findViewById(R.id.headImg).setOnClickListener(this);
        findViewById(R.id.headName).setOnClickListener(this);
        findViewById(R.id.Row_list_balance).setOnClickListener(this);
        findViewById(R.id.Row_myPub).setOnClickListener(this);
        findViewById(R.id.Row_myCollect).setOnClickListener(this);

        // 个人信息
        KeyValueRow myUserinfo = (KeyValueRow) getView().findViewById(
                R.id.Row_myUserinfo);
        myUserinfo.setKey("个人信息");
        myUserinfo.setOnClickListener(this);
        // 我的抽奖
        KeyValueRow myPrize = (KeyValueRow) getView().findViewById(
                R.id.Row_myPrize);
        myPrize.setKey("我的抽奖");
        myPrize.setOnClickListener(this);
        // 优惠券
        couponRow = (KeyValueRow) getView().findViewById(
                R.id.Row_myCoupons);
        couponRow.setKey("优惠券");
        couponRow.setOnClickListener(this);
        // 我的地址
        KeyValueRow myAddress = (KeyValueRow) getView().findViewById(
                R.id.Row_myAddress);
        myAddress.setKey("我的地址");
        myAddress.setOnClickListener(this);
        // 我的订桌
        KeyValueRow myPreOrder = (KeyValueRow) getView().findViewById(
                R.id.Row_myPreOrder);
        myPreOrder.setKey("我的订桌");
        myPreOrder.setOnClickListener(this);
        // 我的上门
        KeyValueRow myToHome = (KeyValueRow) getView().findViewById(
                R.id.Row_myToHome);
        myToHome.setKey("我的上门");
        myToHome.setOnClickListener(this);
        // 更多
        KeyValueRow more = (KeyValueRow) getView().findViewById(
                R.id.Row_more);
        more.setKey("更多");
        more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The more row is checked first, so it opens without a login.
        if (v.getId() == R.id.Row_more) {
            startActivity(AppIntent.getMoreActivity(mContext));
        } else {
            // Every other row needs a uid; without one, the tap opens the login screen instead of
            // its own target.
            if (MyApp.uid == null) {
                startActivity(AppIntent.getLoginActivity(mContext));
            } else {
                // An id not listed below does nothing.
                switch (v.getId()) {
                    case R.id.headImg:
                    case R.id.headName:
                        startActivity(AppIntent.getAccountActivity(mContext));
                        break;
                    case R.id.Row_list_balance:
                        startActivity(AppIntent.getMyWithDrawActivity(mContext));
                        break;
                    case R.id.Row_myCollect:
                        startActivity(AppIntent.getCollectActivity(mContext));
                        break;
                    case R.id.Row_myPub:
                        startActivity(AppIntent.getMyPubActivity(mContext));
                        break;
                    // Same target as tapping the avatar or the name.
                    case R.id.Row_myUserinfo:
                        startActivity(AppIntent.getAccountActivity(mContext));
                        break;
                    case R.id.Row_myAddress:
                        startActivity(AppIntent.getAddressActivity(mContext));
                        break;
                    case R.id.Row_myPreOrder:
                        startActivity(AppIntent
                                .getMyPreOrderListActivity(mContext));
                        break;
                    case R.id.Row_myToHome:
                        startActivity(AppIntent
                                .getMyListPreOrderActivity(mContext));
                        break;
                    case R.id.Row_myPrize:
                        startActivity(AppIntent.getMyRewardActivity(mContext));
                        break;
                    case R.id.Row_myCoupons:
                        startActivity(AppIntent.getPrivilegeActivity(mContext));
                        break;
                }

            }
        }
    }
}
