/*
 * Runs the checkout screen for an e-commerce order, from a pre-submit summary to payment. onCreate
 * takes the cart item JSON, seller id and a threshold price from the launching intent, and
 * initDatas asks the server for a summary that showData renders. Coupons are then loaded, either
 * directly or after a seller lookup. The address and coupon pickers report back through
 * onActivityResult. Submitting sends the shared fields aid, discountId, payType and onLineType. It
 * then either returns to the main screen or starts an Alipay, WeChat or UnionPay payment, whose
 * outcome loadPayCallBack reports using the order key from the submit response.
 */
package com.ellaza.zzsq.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.ellaza.zzsq.app.bean.MarcketSellerdetailBean;
import com.ellaza.zzsq.app.bean.OrderPayBean;
import com.ellaza.zzsq.app.bean.PrivilegeBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.fragment.CartFragment;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.ScreenUtil;
import com.ellaza.zzsq.app.wxapi.WXPayEntryActivity;
import com.ellaza.zzsq.pay.util.AliPayUtil;
import com.ellaza.zzsq.pay.util.PayResult;
import com.ellaza.zzsq.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商提交订单
 */
public class EcommerceSubmitOrderActivity extends BaseActivity {

    /**
     * Request codes for the address picker and the coupon picker; onActivityResult switches on
     * them to know which kind of result arrived.
     */
    public static final int ADDRESSREQUESTCODE = 10;
    public static final int COMMRESULT = 12;

    /**
     * Intent extra keys read in onCreate: the item JSON string (sent to the server and later
     * parsed to clear the local cart), the seller id (default -1) and a threshold price (default
     * 0).
     */
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    public static final String SID_KEY = "SID_KEY";
    public static final String SENDUP_PRICES = "SENDUP_PRICES";

    private RelativeLayout addrView;
    private TextView addrInfo, addrressTxt, addrSelectTxt;
    private ImageView balanceImg, onlineImg, offlineImg, aliPayImg, wxPayImg, bankPayImg;
    private LinearLayout balanceView, onlineView, offlineView, balanceConView, alipayView, wxpayView, bankpayView;
    
    private LinearLayout balanceLeftView, payTypeView;
    private TextView balanceTxt;

    private TextView sellerTxt;
    private LinearLayout proView;
    private EditText messageEt;
    private TextView submitBtn;

    private LoadingDialog mLoadingDialog;

    private String proItems;
    private int sellerId;
    private float sendupPrices;

    /**
     * Pay method chosen by the three rows: 1 balance, 2 online, 3 offline. It defaults to online
     * and is sent with the order.
     */
    private int payType = 2;
    /**
     * Online channel: 1 Alipay, 5 WeChat, 2 UnionPay. It only picks an SDK when payType is 2, and
     * onResume checks it for the WeChat value.
     */
    private int onLineType = 1;
    
    /**
     * Pre-submit summary set by initDatas. checkIfShow, the submit button and the coupon result
     * all read it, so they rely on that request having succeeded.
     */
    private EcommerceOrderBean mData;

    /**
     * Order key from the submit response, passed to loadECallBack so the server can match a
     * payment result to its order.
     */
    private String key;
    
    private LinearLayout minusView;
    private TextView minusNumTxt,minusInfoTxt, priceTxt,transTxt, minusTxt, totalFeeTxt,totalPriceTxt;
    
    private LinearLayout minusCon, nominusCon;
    
    /**
     * Turns true only once a coupon list with entries has loaded; until then tapping the coupon
     * row does nothing.
     */
    private Boolean canSelectDiscount = false;
    private List<PrivilegeBean> discountList = new ArrayList<>();
    /**
     * Chosen coupon id, left at 0 when none is picked, and sent with the order.
     */
    private int discountId;
    /**
     * Delivery address id. It stays 0 until showData finds a default address or the picker returns
     * one, and the submit button refuses to proceed while it is 0.
     */
    private int aid;
    
    private String mMode = "00"; // 银联支付环境标识 00正式发布 01测试发布
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_submit_order);
        // Extras are read before initDatas because the pre-submit request sends proItems.
        proItems = getIntent().getStringExtra(ORDER_ITEMS);
        sellerId = getIntent().getIntExtra(SID_KEY, -1);
        sendupPrices = getIntent().getFloatExtra(SENDUP_PRICES, 0);
		initNav("订单结算");
		initNavHeader();
		// initViews must run before initDatas, since the response callback writes into the views
		// it finds.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

        // Not cancelable, so the user cannot dismiss it while a request is in flight; it is shown
        // during the pre-submit load and again on submit.
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setCancelable(false);

        // 选择地址
        addrView = (RelativeLayout) findViewById(R.id.addr_con);
        addrSelectTxt = (TextView) findViewById(R.id.eco_order_addr_tip_select);
        addrInfo = (TextView) findViewById(R.id.eco_order_addr_info);
        addrressTxt = (TextView) findViewById(R.id.eco_order_addr);
        // Both the address row and the "select address" prompt stay hidden until showData decides
        // which one applies.
        addrView.setVisibility(View.GONE);
        addrSelectTxt.setVisibility(View.GONE);
        LinearLayout addressView = (LinearLayout) findViewById(R.id.ecommerce_order_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // Opens the address list with KEY_ACTION 1. The chosen AddrBean comes back under
                // KEY_DATA with request code ADDRESSREQUESTCODE.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });

		// 支付方式
		balanceImg = (ImageView) findViewById(R.id.Ecommerce_pay_balance_img);
		onlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_online_img);
		offlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_offline_img);
		
		balanceView = (LinearLayout) findViewById(R.id.Ecommerce_pay_balance);
		balanceView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Balance payment shows the balance panel, hides the online channel list, and lets
				// checkIfShow decide whether the insufficient-balance hint appears.
				payType = 1 ;
                balanceImg.setImageResource(R.drawable.icon_paytype_select);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                checkIfShow();
                
                balanceConView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.GONE);
			}
		});
		
		onlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_online);
		onlineView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The background is reset here because the balance path may leave the hint
				// visible; choosing online shows the channel list.
				submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
				payType = 2 ;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_select);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                payTypeView.setVisibility(View.VISIBLE);
                balanceConView.setVisibility(View.GONE);
			}
		});
		
		offlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_offline);
		offlineView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offline payment needs neither the balance panel nor the channel list, so both
				// are hidden.
				submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
				payType = 3 ;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_select);
                
                balanceConView.setVisibility(View.GONE);
                payTypeView.setVisibility(View.GONE);
			}
		});
		
		balanceConView = (LinearLayout) findViewById(R.id.balance_con);
		balanceTxt = (TextView) findViewById(R.id.balance_num);
		balanceLeftView = (LinearLayout) findViewById(R.id.balance_left_con);
		
		
		
		payTypeView = (LinearLayout) findViewById(R.id.payType_con);
		aliPayImg = (ImageView) findViewById(R.id.alipayCon_img);
		wxPayImg = (ImageView) findViewById(R.id.wxpayConImg);
		bankPayImg = (ImageView) findViewById(R.id.bankpayConImg);
		alipayView = (LinearLayout) findViewById(R.id.alipayCon);
		alipayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Channel taps only change onLineType and the three icons; payType is left as it
				// is.
				onLineType = 1;
				aliPayImg.setImageResource(R.drawable.icon_paytype_select);
				wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
				bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		
		wxpayView = (LinearLayout) findViewById(R.id.wxpayCon);
		wxpayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Value 5 is also what onWXPayResult checks when the screen resumes.
				onLineType = 5;
				wxPayImg.setImageResource(R.drawable.icon_paytype_select);
				bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
				aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		
		bankpayView = (LinearLayout) findViewById(R.id.bankpayCon);
		bankpayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLineType = 2;
				bankPayImg.setImageResource(R.drawable.icon_paytype_select);
				wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
				aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		
		// 商品信息
		sellerTxt = (TextView) findViewById(R.id.Eco_seller_title);
		proView = (LinearLayout) findViewById(R.id.Eco_pro_itemcon);
		
		// 备注信息
		messageEt = (EditText) findViewById(R.id.Eco_message);
		
		// 优惠信息
		minusView = (LinearLayout) findViewById(R.id.Eco_Btn);
		minusView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is passed as Serializable, and the picked PrivilegeBean returns under
				// REQ_RESULT with request code COMMRESULT.
				if (canSelectDiscount) {
					Intent intent = AppIntent.getOrderCommActivity(mContext);
		            intent.putExtra("KEY_DATA", (Serializable) discountList);
		            startActivityForResult(intent, COMMRESULT);
				}
			}
		});
		
		minusCon = (LinearLayout) findViewById(R.id.minusShowCon);
		nominusCon = (LinearLayout) findViewById(R.id.nominusShowCon);
        minusCon.setVisibility(View.GONE);
        nominusCon.setVisibility(View.GONE);
		minusNumTxt = (TextView) findViewById(R.id.Eco_show_num);
		minusInfoTxt = (TextView) findViewById(R.id.Eco_minus_txt);
		// 商品总价
		priceTxt = (TextView) findViewById(R.id.Eco_order_fee);
		// 运费
		transTxt = (TextView) findViewById(R.id.Eco_order_trans);
		// 减免
		minusTxt = (TextView) findViewById(R.id.Eco_order_minus);
		// 总价
		totalFeeTxt = (TextView) findViewById(R.id.Eco_order_total);
		// 应付款
		totalPriceTxt = (TextView) findViewById(R.id.order_total_fee);
		// 提交按钮
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit preconditions, checked in order: first an address id must exist, then the
				// balance must cover the order when paying by balance.
				if (aid == 0) {
					Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
					return;
				}
				// Compares the undiscounted total with the balance. For example, a total of 50 and
				// money of 30 give 20 > 0, so a balance payment is stopped here.
				if (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(mData.getObj().getMoney())>0 && payType == 1) {
					Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog stays up until the submit callback or loadPayCallBack dismisses it.
				mLoadingDialog.show();
				String mesage = messageEt.getText().toString();
				loadOrderSubmit(proItems, mesage);
			}
		});
		
		// 初始化操作
		payType = 2 ;
		balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
		onlineImg.setImageResource(R.drawable.icon_paytype_select);
		offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
		balanceConView.setVisibility(View.GONE);
		onLineType= 1;
		aliPayImg.setImageResource(R.drawable.icon_paytype_select);
		wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
		bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
	}

	@Override
	protected void initDatas() {
        // The dialog is handed to the callback along with the context.
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(proItems, new DefaultAsyncCallback(mContext,mLoadingDialog){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
					JSONObject response = new JSONObject(s);
					// Code 200 means success; any other code shows the server's msg text.
					if(response.getInt("code") == 200){
						// Getting "data" as an object throws JSONException if it is not one; that
						// exception is caught below with no message.
						response.getJSONObject("data");
						String data = response.getString("data");
						mData = new Gson().fromJson(data,EcommerceOrderBean.class);
						showData();
						
						// A positive threshold from the intent goes straight to loadCoupons.
						// Otherwise loadSellerData first fetches the seller's threshold and then
						// calls loadCoupons. Either way the coupon request runs after mData is
						// set, because it reads the total price.
						if (sendupPrices > 0) {
							loadCoupons();
						}else {
							loadSellerData();
						}
					}else{
						Toast.makeText(
								mContext,
								response.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}
            }

        });
	}
	
	/**
	 * <p> 显示数据 </p>
	 */
	private void showData(){
		
		// An aid of zero or less means the server has no default address, so the select prompt is
		// shown and aid stays 0.
		if (mData.getObj().getAid()<=0) {
			addrView.setVisibility(View.GONE);
			addrSelectTxt.setVisibility(View.VISIBLE);
		}else {
			addrView.setVisibility(View.VISIBLE);
			addrSelectTxt.setVisibility(View.GONE);
			String tel = mData.getObj().getCellPhone();
			// Masks the middle of the phone number, keeping the first 3 and last 4 characters; for
			// example, 12345678901 becomes 123****8901.
			tel = tel.substring(0, 3)+"****"+tel.substring(tel.length()-4, tel.length());
			addrInfo.setText(mData.getObj().getUname()+"    "+ tel );
			addrressTxt.setText(mData.getObj().getAddress());
			aid = mData.getObj().getAid();
		}
		
		
		balanceTxt.setText(mData.getObj().getMoney()+"元");
		
		sellerTxt.setText(mData.getObj().getSname());
		
		// Cleared first so the product rows are not duplicated if this runs again.
		proView.removeAllViews();
		List<EcommerceOrderBean.EcOrderProInfo> ps = mData.getPlist();
		int len = 0;
		for (EcommerceOrderBean.EcOrderProInfo eoi : ps) {
			proView.addView(createProItem(eoi));
			len++;
			// Adds dividers only between rows; three products give item, line, item, line, item.
			if (len < ps.size()) {
				proView.addView(createLine());
			}
		}
		
		// Until a coupon is picked, the total and the amount payable both show totalPrice as sent
		// by the server; freight and reduction are shown only as separate lines.
		priceTxt.setText("￥"+ mData.getObj().getTotalPrice());
		transTxt.setText("￥"+mData.getObj().getFreight());
		minusTxt.setText("-￥"+mData.getObj().getMinusPrice());
		totalFeeTxt.setText("￥"+mData.getObj().getTotalPrice());
		totalPriceTxt.setText("应付金额："+"￥"+mData.getObj().getTotalPrice());
		
	}
//	余额不足时显示提示
	private void checkIfShow(){
		// A total minus balance of zero or less hides the hint and resets the button. For example,
		// a total of 20 and a balance of 25 give -5, so the hint is hidden.
		if (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(mData.getObj().getMoney())<=0) {
			balanceLeftView.setVisibility(View.GONE);
			submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
		}else{
			balanceLeftView.setVisibility(View.VISIBLE);
			
		}
	}
	
	
	/**
	 * <p> 创建商品条目 </p>
	 * @param eo
	 * @return
	 */
	private View createProItem(EcommerceOrderBean.EcOrderProInfo eo){
		// Inflated without a parent, so each row gets proView's default layout parameters when it
		// is added.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_eco_order_item_detail, null);
		TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
		TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
		TextView pTxt = (TextView) v.findViewById(R.id.pro_price);
		
		titleTxt.setText(eo.getTi());
		numTxt.setText("X"+eo.getNum());
		pTxt.setText("￥"+eo.getPrice());
		
		return v;
	}
	
	
	/**
	 * <p> 线性分割线 </p>
	 * @return
	 */
    private View createLine() {
        // Builds a screen-wide, 1-pixel-high gray divider, with vertical margins from
        // ScreenUtil.getPixel(12) above and below.
        int w = ScreenUtil.getScreenWidth(mContext);
        int padding = ScreenUtil.getPixel(mContext, 12);
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, padding, 0, padding);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return v;
    }
    
    
    /**
     * Fetches the user's coupon list through myCoupon(1, 0) and filters it locally with
     * filterAvailable, then updates the coupon section the same way loadCoupons does.
     */
    private void loadDiscount(){
    	
    	AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, 0, new DefaultAsyncCallback(mContext){
    		
    		@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					
					
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String items = json.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<PrivilegeBean>>() {}.getType();
						List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
						// filterAvailable refills discountList, and the visibility branch below is
						// chosen by that filtered list.
						filterAvailable(temp);
						if (discountList.size()>0) {
							minusNumTxt.setText(temp.size()+"张可用");	
							minusNumTxt.setVisibility(View.VISIBLE);
							canSelectDiscount = true;
							minusCon.setVisibility(View.VISIBLE);	
							nominusCon.setVisibility(View.GONE);
						}else {
							minusNumTxt.setVisibility(View.GONE);
							minusCon.setVisibility(View.GONE);	
							nominusCon.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        });
    }
    
    private void filterAvailable(List<PrivilegeBean> temp){
    	// Cleared first so repeated loads do not add the same coupon twice.
    	discountList.clear();
    	for (PrivilegeBean bean : temp) {
    		 // A null LastSum counts as 0. A coupon is kept only if sendupPrices is strictly
    		 // greater than LastSum; for example, 30 against 30 is rejected. Type 1 coupons are
    		 // then accepted for any seller, and others only when their sid equals sellerId.
    		 float LastSum = Float.valueOf(bean.getLastSum() == null ? "0" : bean.getLastSum());
    		if (sendupPrices > LastSum) {// 订单金额大于满减金额时可用
				if (bean.getType() == 1) {
					discountList.add(bean);
				}else if (bean.getSid() == sellerId) {
					discountList.add(bean);
				}
			}
    	}
    }
    
    /**
     * Gets the seller's sendUpPrices from data.obj, stores it as the threshold, and then starts
     * loadCoupons.
     */
    private void loadSellerData(){
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sellerId,new DefaultAsyncCallback(mContext){
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						
						String obj = response.getJSONObject("data").getString("obj");
						MarcketSellerdetailBean mBean = new Gson().fromJson(obj, MarcketSellerdetailBean.class);
						sendupPrices = Float.parseFloat(mBean.getSendUpPrices());
						loadCoupons();
					}
				} catch (JSONException e) {
				}
			}
		});
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both UnionPay results (the pay_result extra) and picker results arrive here. The payment
		// result is checked first, and a recognized value returns early, so the picker switch
		// below is not reached.
		if (data != null) {
			
			String msg = "";
    		String str = data.getExtras().getString("pay_result");
    		if (!TextUtils.isEmpty(str)) {
        		
    			// Maps success, fail and cancel to status 1, 0 and 0, reported with channel code
    			// 2. Any other value leaves msg empty and falls through to the request-code
    			// switch.
    			if( str.equalsIgnoreCase("success") ) {
    	        	 msg = "支付成功！";
    	        	 loadPayCallBack(2, 1);
    	        } else if( str.equalsIgnoreCase("fail") ) {
    	            msg = "支付失败！";
    	            loadPayCallBack(2, 0);
    	        } else if( str.equalsIgnoreCase("cancel") ) {
    	            msg = "用户取消了支付";
    	            loadPayCallBack(2, 0);
    	        }
    			if (!TextUtils.isEmpty(msg)) {
    				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        			return ;
    			}
    		}
			
			// Picker results are applied only when the picker ended with RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case ADDRESSREQUESTCODE:
					// The picked address replaces aid. The phone mask here uses fixed positions 0
					// to 3 and 7 to 11, so the number needs at least 11 characters.
					AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
					aid = addrBean.getAid();
					addrView.setVisibility(View.VISIBLE);
					addrSelectTxt.setVisibility(View.GONE);
					String tel = addrBean.getCellPhone();
					tel = tel.substring(0, 3)+"****"+tel.substring(7, 11);
					addrInfo.setText(addrBean.getUserName()+"    "+ tel );
					addrressTxt.setText(addrBean.getAddress());
					break;
					
				case COMMRESULT:
					PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
					// Stores the coupon id for submission and recomputes both totals as totalPrice
					// minus the coupon sum; for example, 100 and 15 give 85.0, since a float is
					// printed.
					discountId = priBean.getId();
					minusInfoTxt.setText("优惠￥"+priBean.getSum());
					minusTxt.setText("-￥"+priBean.getSum());
					totalFeeTxt.setText("￥"+(Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));
					totalPriceTxt.setText("应付金额："+"￥"+(Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));
					break;

				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * <p> 订单结算 </p>
	 * @param pitems
	 * @param remarks
	 */
    private void loadOrderSubmit(String pitems,String remarks) {

    	// Sends the address, items, remarks, coupon id, channel and pay method. The loading dialog
    	// was already shown by the submit button.
    	AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, pitems, remarks, discountId, onLineType, payType, new DefaultAsyncCallback(mContext){
    		
    		@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject items = object.getJSONObject("data");
						OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
						// The key is stored before any payment SDK starts, because every payment
						// result path reports it through loadPayCallBack.
						key = bean.getObj().getKey();
						
						// Balance and offline orders need no SDK. They dismiss the dialog and
						// return to the main screen with KEY_ACTION 2 and KEY_CHILD_ACTION 0.
						// CLEAR_TOP with SINGLE_TOP reuses an existing main activity instead of
						// stacking a new one.
						if (payType != 2) {
							mLoadingDialog.dismiss();
                            Intent intent = AppIntent.getMainActivity(mContext);
                            intent.putExtra("KEY_ACTION", 2);
                            intent.putExtra("KEY_CHILD_ACTION", 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            EcommerceSubmitOrderActivity.this.startActivity(intent);
						}else{
							if (onLineType == 1) {
								 // Alipay parameters come from alipayObj, and the result is
								 // delivered to mHandler.
								 OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
						            AliPayUtil.pay(aliBean.getPartner(), 
						            		aliBean.getSeller_id(), 
						            		aliBean.getSubject(), 
						            		aliBean.getBody(), 
						            		aliBean.getTotal_fee(), 
						            		aliBean.getNotify_url(), 
						            		aliBean.getOut_trade_no(), 
						            		aliBean.getRsa_private(),mHandler, (Activity) mContext);
							}
							
							if (onLineType == 5) {
								OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
								// "package" is a Java reserved word and cannot be a field name, so
								// the value is read from the raw JSON by that key and stored with
								// setPackageWeChat before the call.
								chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
								WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), 
										chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
							}
							
							if (onLineType == 2) {
								OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();
					            String tn = unionbean.getTn();
					            // Starts UnionPay with the transaction number and mMode; its
					            // result returns through onActivityResult as pay_result.
					            UPPayAssistEx.startPayByJAR(EcommerceSubmitOrderActivity.this, PayActivity.class, null, null, tn,
					            		mMode);
							}

						}
						// Runs after every successful submit, whatever the later payment outcome.
						clearCartOrderItem();
					}else{
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Parse failures dismiss the dialog so the screen does not stay blocked.
					e.printStackTrace();
					mLoadingDialog.dismiss();
				}
			}
    		
    		@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Network or server failure also dismisses the dialog.
				mLoadingDialog.dismiss();
			}
    	});
    }
    
    
    /**
     * <p> 清除订单的清单 </p>
     */
    private void clearCartOrderItem(){
    	
        // Parses the same item JSON that was submitted as CartFragment.ItemInfo entries and
        // deletes each pid from the local cart database.
        Type typeOfT = new TypeToken<List<CartFragment.ItemInfo>>() {}.getType();
        List<CartFragment.ItemInfo> info = new Gson().fromJson(proItems, typeOfT);
        for (CartFragment.ItemInfo item : info) {
        	DBManager.getInstance(mContext).getCartHandler().delCartItem(item.getPid());
        }
    }
	

	/**
	 * Receives the Alipay result string in msg.obj and wraps it in PayResult to read the status.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();
			int payStatus = 0;
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				payStatus = 1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				payStatus = 0;
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// Always reports with channel code 1. A pending status ("8000") counts as 0, the same
			// as a failure.
			loadPayCallBack(1, payStatus);
		}
	};
	
//	支付结果回调

	private void loadPayCallBack(int payTypeOf ,int status) {

		// Sends the channel code, order key and status. Navigation back to the main screen and
		// dismissal of the dialog happen only in the success callback.
		AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext){
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
					Intent intent = AppIntent.getMainActivity(mContext);
	                intent.putExtra("KEY_ACTION", 2);
	                intent.putExtra("KEY_CHILD_ACTION", 0);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                EcommerceSubmitOrderActivity.this.startActivity(intent);
	                
		              if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
				}
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WeChat returns through WXPayEntryActivity rather than a callback here, so the result is
		// checked each time this screen resumes.
		onWXPayResult();
	}

	/**
	 * <p> 微信支付回调 </p>
	 */
	private void onWXPayResult() {

		// Acts only when WeChat was chosen and a WXPayEntryActivity is still held by
		// ActivityManager. An error code of 0 counts as paid, anything else as failed, and the
		// result is reported with channel code 5.
		if (onLineType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance()
					.getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int payStatus = 0;
				String msg;
				if (ac.getErrCode() == 0) {
					payStatus = 1;
					msg = "支付成功";
				} else {
					payStatus = 0;
					msg = "支付失败";
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5,payStatus);
			}
		}

	}
	
	/**
     * 加载可用优惠券
     */
    private void loadCoupons() {

        // Asks the server for coupons usable with this total price and seller. The returned list
        // replaces discountList without local filtering, and a non-200 code shows the no-coupon
        // view. The catch covers Exception, so parse errors of any kind are only logged.
        AsyncHttpClientUtil.getInstance(mContext).usableCoupon(mData.getObj().getTotalPrice(), String.valueOf(sellerId), new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        String items = object.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<PrivilegeBean>>() {}.getType();
                        List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                        discountList.clear();
                        discountList.addAll(temp);

                        if (discountList.size()>0) {
                        	minusNumTxt.setText(temp.size()+"张可用");	
							minusNumTxt.setVisibility(View.VISIBLE);
							canSelectDiscount = true;
                            minusCon.setVisibility(View.VISIBLE);	
                            nominusCon.setVisibility(View.GONE);
						}else {
							 minusNumTxt.setVisibility(View.GONE);
                            minusCon.setVisibility(View.GONE);	
                            nominusCon.setVisibility(View.VISIBLE);
						}
                    } else {
                    	minusNumTxt.setVisibility(View.GONE);
                        minusCon.setVisibility(View.GONE);	
                        nominusCon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }
	
}
