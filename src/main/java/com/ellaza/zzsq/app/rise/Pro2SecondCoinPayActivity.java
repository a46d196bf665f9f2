/*
 * Runs a checkout screen that pays for one item with points. onCreate reads the item JSON from the
 * intent, then initDatas shows the item, stores its pid and price, and starts two async requests:
 * one for the default address, which sets aid, and one for the user's points, which sets
 * totalCoin. Picking an address elsewhere returns through onActivityResult and replaces aid and
 * the shown address. The submit button checks aid and the balance before sending the order, and a
 * 200 reply returns to the main activity.
 */
package com.ellaza.zzsq.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.bean.AddrBean;
import com.ellaza.zzsq.app.bean.EcommerceOrderBean;
import com.ellaza.zzsq.app.bean.PointBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is the address id, the item id, its price and the user's balance, filled by
 * separate requests and read together only when submit is tapped.
 */
public class Pro2SecondCoinPayActivity extends BaseActivity {
    /**
     * Intent extra key for a JSON object string with at least "pid", "title" and "price" fields,
     * read once in onCreate.
     */
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    /**
     * Request code for the address picker, matched in onActivityResult so that only that result
     * updates the address.
     */
    public static final int ADDRESSREQUESTCODE = 10;
    public static final int COMMRESULT = 12;
    private TextView addrSelectTxt;
    private RelativeLayout addrView;
    private TextView addrInfo;
    private TextView addrressTxt;
    private TextView coinTxt;
    private TextView balanceTxt;
    private LinearLayout proView;
    private EditText messageEt;
    private LinearLayout nominusCon;
    private LinearLayout minusCon;
    private TextView minusNumTxt;
    private TextView minusTxt;
    private LinearLayout balanceLeftView;
    private LinearLayout alipayView;
    private LinearLayout wxpayView;
    private LinearLayout bankpayView;
    private ImageView aliPayImg;
    private ImageView wxPayImg;
    private ImageView bankPayImg;
    private TextView totalPriceTxt;
    private TextView sellerTxt;
    private TextView priceTxt;
    private TextView totalFeeTxt;
    private TextView submitBtn;
    private LoadingDialog mLoadingDialog;
    /**
     * Sent as the payment type with every order; nothing shown here changes it from 0.
     */
    private int onLineType = 0;

    private EcommerceOrderBean mData;
    private int aid;// 收货地址id
    private String key;
    private String proItems;// 商品信息
    /**
     * Stays 0 until loadMoneyData gets a 200 reply, so any order priced above 0 is refused with a
     * toast until then.
     */
    private float totalCoin;// 用户积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2second_coin_submit_order);
        // Must be read before initDatas, which parses this string; if it is missing or not valid
        // JSON, the JSONException is caught there, leaving pid and payCoin at 0.
        proItems = getIntent().getStringExtra(ORDER_ITEMS);
        initNav("\u8ba2\u5355\u7ed3\u7b97");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Shared by the address and order requests as the loading indicator passed to their
        // callbacks; the points request is built without it.
        mLoadingDialog = new LoadingDialog(mContext);
        // 地址
        addrView = (RelativeLayout) findViewById(R.id.addr_con);
        addrSelectTxt = (TextView) findViewById(R.id.eco_order_addr_tip_select);
        addrInfo = (TextView) findViewById(R.id.eco_order_addr_info);
        addrressTxt = (TextView) findViewById(R.id.eco_order_addr);
        // 初始隐藏地址信息与选择提示
        addrView.setVisibility(View.GONE);
        addrSelectTxt.setVisibility(View.GONE);
        LinearLayout addressView = (LinearLayout) findViewById(R.id.ecommerce_order_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // Flags the address screen to return a chosen address instead of just managing
                // addresses; the choice comes back under ADDRESSREQUESTCODE.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });
        coinTxt = (TextView) findViewById(R.id.total_coin);
        proView = (LinearLayout) findViewById(R.id.Eco_pro_itemcon);
        messageEt = (EditText) findViewById(R.id.Eco_message);
        minusNumTxt = (TextView) findViewById(R.id.Eco_show_num);
        priceTxt = (TextView) findViewById(R.id.Eco_order_fee);
        totalFeeTxt = (TextView) findViewById(R.id.Eco_order_total);
        totalPriceTxt = (TextView) findViewById(R.id.order_total_fee);
        submitBtn = (TextView) findViewById(R.id.Btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aid 0 means no address yet, either because the default request found none or
                // because none was picked.
                if(aid == 0){
                    Toast.makeText(mContext,"\u8bf7\u9009\u62e9\u5730\u5740 ",Toast.LENGTH_SHORT).show();
                }else if(payCoin > totalCoin){
                    Toast.makeText(mContext,"\u60a8\u7684\u79ef\u5206\u4e0d\u8db3 ",Toast.LENGTH_SHORT).show();
                }else{
                    String message = messageEt.getText().toString();
                    loadOrderSubmit(proItems, message);
                }
            }
        });
    }


    @Override
    protected void initDatas() {
        try{
            JSONObject items = new JSONObject(proItems);
            // Kept in a field because the order request sends only aid and pid, not the rest of
            // the item JSON.
            pid = items.getInt("pid");
            // 添加商品详情
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_eco_order_item_detail, null);
            TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
            TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
            TextView pTxt = (TextView) v.findViewById(R.id.pro_price);
            titleTxt.setText(items.getString("title"));
            numTxt.setText("X 1");
            pTxt.setText(items.getString("price") + "\u79ef\u5206");
            // Clears the container first so the single item row is never added twice.
            proView.removeAllViews();
            proView.addView(v);
            priceTxt.setText(items.getString("price") + "\u79ef\u5206");
            totalFeeTxt.setText(items.getString("price") + "\u79ef\u5206");
            totalPriceTxt.setText("\u5e94\u4ed8\u79ef\u5206\uff1a" + items.getString("price"));
            // The price string is parsed as a float for the balance check; a text like "30" gives
            // 30.0. A non-numeric price throws NumberFormatException, which the JSONException
            // handler does not catch.
            payCoin = Float.parseFloat(items.getString("price"));
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // 默认地址
        loadDefaultAddress();
        // 余额数据
        loadMoneyData();
    }

    private float payCoin;
    private int pid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier address and aid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSREQUESTCODE:
                    // The picker must return an AddrBean under "KEY_DATA"; its aid becomes the id
                    // sent with the order.
                    AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                    aid = addrBean.getAid();
                    addrView.setVisibility(View.VISIBLE);
                    addrSelectTxt.setVisibility(View.GONE);
                    String tele = addrBean.getCellPhone();
                    // 手机号中间四位打码
                    tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);
                    addrInfo.setText(addrBean.getUserName() + "    " + tele);
                    addrressTxt.setText(addrBean.getAddress());
                    break;
            }
        }
    }

    /**
     * 提交积分订单
     */
    private void loadOrderSubmit(String pitems, String remarks) {
        // pitems is not sent; the server gets the address id, item id, remarks and payment type
        // only.
        AsyncHttpClientUtil.getInstance(mContext).submitSecondOrder(aid, pid, remarks, onLineType, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);

                    // On success, the main activity is brought to the front with its action
                    // extras, and nothing shown here closes this screen.
                    if (object.getInt("code") == 200) {//提交成功
                        Intent intent = AppIntent.getMainActivity(mContext);
                        intent.putExtra("KEY_ACTION", 2);
                        intent.putExtra("KEY_CHILD_ACTION", 3);
                        // CLEAR_TOP with SINGLE_TOP reuses the running main activity and removes
                        // the screens above it, this one included, rather than starting a second
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取默认地址
     */

    private void loadDefaultAddress() {
        AsyncHttpClientUtil.getInstance(mContext).loadDefaultAddr(new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject res = new JSONObject(s);
                    if (res.getInt("code") == 200) {
                        // The address list sits as a JSON string under data.items and is parsed
                        // with Gson through a TypeToken, so generic List type information
                        // survives.
                        String items = res.getJSONObject("data").getString("items");
                        Type type = new TypeToken<List<AddrBean>>() {
                        }.getType();
                        List<AddrBean> mDatas = new Gson().fromJson(items, type);
                        // Takes the first address in the list as the default. An empty list leaves
                        // the address section hidden and aid 0, as a non-200 code does.
                        if (!mDatas.isEmpty()) {
                            // The same masking and view updates as onActivityResult are repeated
                            // here for the first address.
                            AddrBean addrBean = mDatas.get(0);
                            aid = addrBean.getAid();
                            addrView.setVisibility(View.VISIBLE);
                            addrSelectTxt.setVisibility(View.GONE);
                            String tele = addrBean.getCellPhone();
                            tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);
                            addrInfo.setText(addrBean.getUserName() + "    " + tele);
                            addrressTxt.setText(addrBean.getAddress());
                        }
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 加载用户积分
     */
    private void loadMoneyData() {
        // Made without the loading dialog, so it can run while the address request shows it.
        AsyncHttpClientUtil.getInstance(mContext).loadUserScore(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        String items = json.getString("data");
                        PointBean mb = new Gson().fromJson(items, PointBean.class);
                        coinTxt.setText("\u6211\u7684\u79ef\u5206\uff1a" + mb.getPoint());
                        // getPoint returns a string that must parse as a number; the shown text
                        // and totalCoin both come from it.
                        totalCoin = Float.parseFloat(mb.getPoint());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
