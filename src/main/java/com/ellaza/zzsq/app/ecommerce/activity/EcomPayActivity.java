/*
 * Runs checkout for one seller's cart. It reads an EcomCartBean from the launching intent and
 * fills the address, price, item list and delivery-time views, then fetches usable coupons. On
 * submit it sends the address id, coupon id, payment channel and payment mode. For online payment
 * the server response is passed to the Alipay, WeChat or UnionPay helper, and each channel's
 * outcome comes back by its own route (mHandler, onActivityResult or onResume) before
 * loadPayCallBack reports it with the order key saved at submit. Fields such as aid, couponsId,
 * type, payType and TotalPrice are changed by view listeners and read at submit.
 */
package com.ellaza.zzsq.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.bean.AddrBean;
import com.ellaza.zzsq.app.bean.EcomCartBean;
import com.ellaza.zzsq.app.bean.OrderPayBean;
import com.ellaza.zzsq.app.bean.PrivilegeBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.dialog.ChooseDateDialog;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.TextUtil;
import com.ellaza.zzsq.app.wxapi.WXPayEntryActivity;
import com.ellaza.zzsq.pay.util.AliPayUtil;
import com.ellaza.zzsq.pay.util.PayResult;
import com.ellaza.zzsq.pay.util.UPPayUtil;
import com.ellaza.zzsq.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcomPayActivity extends BaseActivity implements ChooseDateDialog.ChooseDateDialogListener  {
	
	/**
	 * Extra key under which the launching intent must carry a serializable EcomCartBean; initDatas
	 * reads it before initViews dereferences it.
	 */
	public static final String CART_DATA_KEY = "CART_DATA_KEY";
	
	private LinearLayout payWayView;
	
	private EcomCartBean mData;
	
	/**
	 * Selected address id, first taken from the cart and then replaced by the address picker
	 * result; 0 blocks submission.
	 */
	private int aid;
	
	/**
	 * Coupon id sent with the order; stays -1 until a coupon comes back from the coupon screen.
	 */
	private int	couponsId = -1;
	
	/**
	 * Set by onPayType from the checked radio: 1 balance, 2 online, 3 pay on delivery.
	 */
	private int type = 2; //默认在线支付
	
	/**
	 * Set by the online-channel radios: 1 Alipay, 5 WeChat, 2 UnionPay; the same code is sent to
	 * the server and picks which payment helper runs.
	 */
	private int payType = 1; // 默认支付宝
	
	private EcomCartBean.ObjItemBean objItemBean; 
	
	/**
	 * Coupons fetched by loadCoupons and handed to the coupon screen.
	 */
	private List<PrivilegeBean> mCopData;
	
	private LinearLayout plistView;
	
	private RadioButton YE_pay; //余额 
	
	private RadioButton ZX_pay; //在线
	
	private RadioButton HD_pay; //货到
	
	private View YE_VIEW;
	
	private View ZX_VIEW;
	
	private EditText RemarkInput;
	
	/**
	 * Request codes that route the three onActivityResult branches: address picker, UnionPay
	 * result with a pay_result extra, and coupon choice.
	 */
	public static final int ADDRESSREQUESTCODE = 9;
	
	public static final int UNPAYRESULT = 10;
	
	public static final int COMMRESULT = 12;
	
	private LoadingDialog mloadingDialog;
	
	/**
	 * Amount to pay: the cart total, less the chosen coupon's sum; checked against the balance
	 * when paying by balance.
	 */
	private float TotalPrice;
	
	/**
	 * Order key from the submit response, sent back with the payment outcome in loadPayCallBack.
	 */
	private String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		initNav("订单结算");
		initNavHeader();
		// Order matters: initDatas sets mData, initViews derives objItemBean from it, and
		// loadCoupons reads objItemBean.
		initDatas();
		initViews();
		loadCoupons();
	}

	@Override
	protected void initDatas() {
		mData = (EcomCartBean) getIntent().getSerializableExtra(CART_DATA_KEY);
		mCopData = new ArrayList<PrivilegeBean>();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		TextView moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		objItemBean  = mData.getObj();
		if(objItemBean != null){
			// setAddress throws when any of the three values is null, so the catch shows the
			// choose-address prompt instead.
			try{
				setAddress(objItemBean.getUserName(),objItemBean.getCellPhone(),objItemBean.getAddress());
			}catch(Exception e){
				((TextView)findViewById(R.id.address)).setText("请选择地址");
			}
			TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
			TextView order_price = (TextView) findViewById(R.id.order_price);
			TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
			TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
		
			snameTxt.setText(objItemBean.getSname());
			order_price.setText("￥" + objItemBean.getTotalPrice());
			freightTxt.setText("￥" + objItemBean.getFreight());
			minusPrice.setText("-￥" + objItemBean.getMinusPrice());
			moneyTxt.setText(TextUtil.fomat(Float.valueOf(objItemBean.getMoney()))+"元");
			aid = objItemBean.getAid();
		}
		TotalPrice =objItemBean.getTotalPrice();
		// Starts with the full total, which also sets the balance warning.
		setpayMoney(TotalPrice);
		
		List<EcomCartBean.DateBean> timeList = mData.getDates();
		if(timeList != null && timeList.size()>0){
			// The default delivery time is the first date's week text plus its first time slot.
			freightTime = timeList.get(0).getWeek() +"  "+timeList.get(0).getTimes().get(0); 
			setDeliverDate(freightTime);
		}
		plistView = (LinearLayout) findViewById(R.id.plistView);
		List<EcomCartBean.PlistItemBean> plist = mData.getPlist();
		onAddOrderItem(plist);
		
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		HD_pay = (RadioButton) findViewById(R.id.HD_pay);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getAddressActivity(mContext);
				intent.putExtra("KEY_ACTION", 1);
				// The picker returns an AddrBean under KEY_DATA, handled in onActivityResult with
				// this request code.
				startActivityForResult(intent, ADDRESSREQUESTCODE) ;
			}
		});
		
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			    onPayType();
			}
		});
		
		// ZX_VIEW is inflated once and re-added by onPayType, so this listener stays attached
		// across switches.
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al: //支付宝
					payType =1;
					break;
				case R.id.pay_btn_wx: //微信
					payType =5;
					break;
				case R.id.pay_btn_yl: //银联
					payType =2;
					break;
				default:
					break;
				}
				
			}
		});
		findViewById(R.id.CoommView).setVisibility(View.VISIBLE);
		findViewById(R.id.TimeView).setVisibility(View.GONE);
		findViewById(R.id.TimeView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseDateDialog.show();
			}
		});
		RemarkInput = (EditText) findViewById(R.id.remarkEdit);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: an address must be chosen, then balance payment (type 1)
				// needs the balance to cover TotalPrice, e.g. balance "30" against 45.5 shows the
				// insufficient-balance toast.
				if(aid == 0)
					Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
				else if (type == 1 && Float.parseFloat(objItemBean.getMoney()) < TotalPrice) {
					Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONArray pitems = getPitems(mData.getPlist());
							// The loading dialog is shown for every case except online Alipay, and
							// the same dialog is given to the submit callback.
							if(!(payType == 1 &&type == 2)){
								mloadingDialog.show();
							}
							loadOrderSubmit(pitems,RemarkInput.getText().toString());
					} catch (JSONException e) {
					}
				}
				
			}
		});
		onPayType();
	}
	
	/**
	 * Fills the three address views only when all values are non-null; otherwise it throws a plain
	 * Exception, and callers catch it to show the prompt.
	 */
	private void setAddress(String userName,String cellPhone,String address) throws Exception{
		if(userName != null && cellPhone !=null && address != null){
			TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
			TextView phone = (TextView) findViewById(R.id.phone);
			TextView addressTxt = (TextView) findViewById(R.id.address);
			userNameTxt.setText("送至 ："+ userName);
			phone.setText(cellPhone);
			addressTxt.setText(address);
		}else{
			throw new Exception();
		}
		
	}
	
	/**
	 * Writes the price to both total labels and shows the warning inside the balance view when the
	 * parsed balance is below it, e.g. balance "20" with price 25.0 shows it.
	 */
	private void setpayMoney(float price) {
		TextView payPriceTxt= (TextView) findViewById(R.id.payPriceTxt);
		TextView payPrice_total= (TextView) findViewById(R.id.payPrice_total);
		View warningview = YE_VIEW.findViewById(R.id.warningVieww);
		payPriceTxt.setText("￥" + price);
		payPrice_total.setText("￥" + price);
		if(Float.parseFloat(objItemBean.getMoney()) >= price){
			warningview.setVisibility(View.GONE);
		}else{
			warningview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds the detail area from the checked radio: balance adds YE_VIEW, online adds ZX_VIEW,
	 * on delivery leaves it empty. Clearing first matters because adding a view that already has a
	 * parent throws.
	 */
	private void onPayType() {
		payWayView.removeAllViews();
		if(YE_pay.isChecked()){
			type =1;
			payWayView.addView(YE_VIEW);
		}
		if(ZX_pay.isChecked()){
			type =2;
			payWayView.addView(ZX_VIEW);
		}
		if(HD_pay.isChecked()){
			type =3;
		}
	}

	/**
	 * Inflates one row per cart item showing title, quantity and unit price.
	 */
	private void onAddOrderItem(List<EcomCartBean.PlistItemBean> plist) {
		plistView.removeAllViews();
		for (EcomCartBean.PlistItemBean bean : plist) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);
			TextView  Name = (TextView) view.findViewById(R.id.nameTxt);
			TextView  Num = (TextView) view.findViewById(R.id.numTxt);
			TextView  Price = (TextView) view.findViewById(R.id.priceTxt);
			Name.setText(bean.getTitle());
			Num.setText("x"+bean.getNum());
			Price.setText("￥"+bean.getPrice());
			plistView.addView(view);
		}
	}
	
	/**
	 * Builds the item array for submission, parsing pid and num from strings, e.g. pid "12" and
	 * num "3" become {"pid":12,"num":3}.
	 */
	private JSONArray getPitems(List<EcomCartBean.PlistItemBean> plist) throws JSONException {
		JSONArray array = new JSONArray();
		
		for (EcomCartBean.PlistItemBean bean : plist) {
			JSONObject object = new JSONObject();
			object.put("pid", Integer.parseInt(bean.getPid()));
			object.put("num", Integer.parseInt(bean.getNum()));
			array.put(object);
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	private void loadCoupons(){
		// Asks for coupons usable against this cart total at this seller.
		AsyncHttpClientUtil.getInstance(mContext).usableCoupon(String.valueOf(objItemBean.getTotalPrice()), String.valueOf(objItemBean.getSid()), new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject temp = new JSONObject(response);
					// Only a 200 code replaces the list; clearing first keeps coupons from being
					// duplicated.
					if (temp.getInt("code")==200) {
						JSONObject obj = temp.getJSONObject("data");
						String items = obj.getString("items");
						Type typeOfT  = new TypeToken<List<PrivilegeBean>>(){}.getType();
						Gson gson = new Gson();
						List<PrivilegeBean> data =gson.fromJson(items, typeOfT);
						mCopData.clear();
						mCopData.addAll(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Runs even when parsing fails. The count shown comes from the cart's usable
					// number rather than the fetched list, and the coupon row becomes clickable
					// only when that number is positive.
					TextView numTxt =  (TextView)findViewById(R.id.ucNumTxt);
					int num = objItemBean.getUsableNum();
					if(num > 0) {
						numTxt.setText(num +"张可用");
						findViewById(R.id.CoommView).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getOrderCommActivity(mContext);
								// The chosen coupon comes back under REQ_RESULT with the
								// COMMRESULT request code.
								intent.putExtra("KEY_DATA", (Serializable)mCopData);
								startActivityForResult(intent,COMMRESULT);
							}
						});
					}else{
						((TextView)findViewById(R.id.tv_used)).setText("无可用优惠券");
						numTxt.setVisibility(View.GONE);
						findViewById(R.id.ChooseCnTxt).setVisibility(View.GONE);
						findViewById(R.id.goto_icon).setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	private void  loadOrderSubmit(JSONArray pitems,String remarks){
		// The item array is sent as its JSON string, along with the coupon id, channel code and
		// payment mode.
		AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, String.valueOf(pitems), remarks, couponsId, payType, type, new DefaultAsyncCallback(mContext,mloadingDialog){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				 JSONObject temp;
				try {
					temp = new JSONObject(response);
					if (temp.getInt("code")==200) {
						JSONObject items = temp.getJSONObject("data");
						Gson gson = new Gson();
						OrderPayBean bean =gson.fromJson(String.valueOf(items), OrderPayBean.class);
						// Saved so the later payment report can name this order.
						key = bean.getObj().getKey();
						// Only online mode starts a payment helper; balance and on-delivery orders
						// go straight to the main screen.
						if(type == 2){
							if(payType == 1){
								OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
								AliPayUtil.pay(aliBean.getPartner(),aliBean.getSeller_id(),aliBean.getSubject(),aliBean.getBody(),aliBean.getTotal_fee(),aliBean.getNotify_url(),aliBean.getOut_trade_no(),aliBean.getRsa_private(), mHandler,(Activity) mContext);
							}
							if(payType == 5){ // 微信
								OrderPayBean.weChatObjBean chatBean =bean.getWeChatObj();
								// The package value is copied from the raw weChatObj JSON into the
								// bean before the call.
								chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
								WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
							}
							if(payType == 2){ //银联
								OrderPayBean.unionPayObj unionpayObjBean =bean.getUnionPayObj();
								UPPayUtil.pay((Activity)mContext, unionpayObjBean.getTn());
							}
						}else{
							Intent intent = AppIntent.getMainActivity(mContext);
							intent.putExtra("KEY_ACTION", 2);
							intent.putExtra("KEY_CHILD_ACTION", 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						}
						
						// 生成订单后从数据库删除该商家的cart item
						DBManager.getInstance(mContext).getCartHandler().delCartItemSeller(mData.getObj().getSid());
					}else{
						Toast.makeText(mContext, temp.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	
	/**
	 * Reports a channel code (1 Alipay, 2 UnionPay, 5 WeChat) and status (1 success, 0 otherwise)
	 * with the saved key, then returns to the main screen, clearing activities above it.
	 */
	private void loadPayCallBack(final int payTypeOf,final int status){
			AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext){
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					
					// The toast depends only on the status passed in, not on the response body.
					Toast.makeText(mContext, status ==1 ?"支付成功 ！" : "支付失败", Toast.LENGTH_SHORT).show();
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.putExtra("KEY_ACTION", 2);
					intent.putExtra("KEY_CHILD_ACTION", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case ADDRESSREQUESTCODE:
				AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
				aid = addrBean.getAid();
				try{
					setAddress(addrBean.getUserName(),addrBean.getCellPhone(),addrBean.getAddress());
				}catch(Exception e){
					((TextView)findViewById(R.id.address)).setText("请选择地址");
				}
				break;
			case UNPAYRESULT:
				if (data != null) {
		            String result = data.getExtras().getString("pay_result");
		            // Starts at 0, so any result other than "success", including unrecognised
		            // text, counts as failure.
		            int status =0;
		            if (result.equalsIgnoreCase("success")) {
		            	status = 1;
		            } else if (result.equalsIgnoreCase("fail")) {
		            	status = 0;
		            } else if (result.equalsIgnoreCase("cancel")) {
		            	status = 0;
		            }
		            loadPayCallBack(2, status);
		        }
				break;
			case COMMRESULT:
				PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
				couponsId = priBean.getId();
				TextView  ChooseCnTxt =  (TextView)findViewById(R.id.ChooseCnTxt);
				ChooseCnTxt.setText("优惠￥" + priBean.getSum());
				// Always subtracts from the original total, so picking another coupon replaces the
				// earlier discount rather than stacking; e.g. total 50.0 with sum "8" gives 42.0.
				TotalPrice = objItemBean.getTotalPrice() - Float.valueOf(priBean.getSum());
				TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
				minusPrice.setText("-￥" + priBean.getSum());
				setpayMoney(TotalPrice);
				break;
			default:
				break;
			}

		}
	}

	private String freightTime;
	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat outcome is checked when this screen regains focus after the payment screen.
		onWXPayResult();
	}
	
	/**
	 * Only when WeChat was chosen: it looks for a live WXPayEntryActivity through ActivityManager
	 * and maps its error code 0 to success, anything else to failure.
	 */
	private void onWXPayResult(){
		if(payType == 5){
			WXPayEntryActivity ac =(WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if(ac != null){
				int payStatus = 0;
				if(ac.getErrCode() == 0){
					payStatus = 1;
				}
				loadPayCallBack(5, payStatus);
			}
		}
	}
	
	/**
	 * Busy windows, parsed as HH:mm times of day: 11:30–13:30 and 18:00–19:30.
	 */
	private Date BeginNoonDate = TextUtil.toDDate("HH:mm", "11:30"); 
	private Date StopNoonDate =TextUtil.toDDate("HH:mm", "13:30");
	
	private Date BeginNightDate = TextUtil.toDDate("HH:mm", "18:00"); 
	private Date StopNightDate =TextUtil.toDDate("HH:mm", "19:30");
	
	/**
	 * Expects a slot such as "12:00-14:00"; anything that does not split into exactly two parts
	 * hides the busy notice. A slot counts as busy when it ends after a window opens and starts
	 * before it closes, so "12:00-14:00" is busy and "14:00-15:00" is not.
	 */
	private  void setDeliverDate(String TimeResult) {
		TextView tv = (TextView) findViewById(R.id.TimeTxt);
		View busyView = findViewById(R.id.busyView);
		tv.setText(freightTime);
		String[] dateArray = TimeResult.split("-");
		
		if(dateArray.length != 2) { 
			busyView.setVisibility(View.GONE);
			return;
		} else { 
			
			Date startDate = TextUtil.toDDate("HH:mm", dateArray[0]); 
			Date stopDate =TextUtil.toDDate("HH:mm", dateArray[1]);
			if(stopDate.after(BeginNoonDate)&&startDate.before(StopNoonDate)
					||stopDate.after(BeginNightDate)&&startDate.before(StopNightDate)){
				Toast.makeText(mContext,"小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
				busyView.setVisibility(View.VISIBLE);
			}else{
				busyView.setVisibility(View.GONE);
			}
		}
	}
	
	private ChooseDateDialog mChooseDateDialog;

	@Override
	public void onSubmitClick(String Date, String TimeResult) {
		setDeliverDate(TimeResult);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
	        String resultStatus = payResult.getResultStatus();

	       int payStatus = 0;

	        // 判断resultStatus 为"9000"则代表支付成功
	        if (TextUtils.equals(resultStatus, "9000")) {
	           payStatus =1;
	        }
	        loadPayCallBack(1,payStatus);
	    };
	};
}
