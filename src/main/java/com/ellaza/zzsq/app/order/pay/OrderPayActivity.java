/*
 * Runs checkout for a cart order passed in through the intent: it shows the address, delivery
 * time, items and prices, loads the user's coupons and keeps the ones this order can use, then
 * submits the order with the chosen type and payType. For type 2 the submit reply goes to one of
 * three payment calls (AliPayUtil, WXPayUtil, UPPayAssistEx). Each reports back by its own route:
 * mHandler, onResume via WXPayEntryActivity, or onActivityResult. Every route ends in
 * loadPayCallBack, which sends the status with the order key and returns to the main activity.
 * Other types go straight to the main activity after submit. aid, freightTime, couponsId, type and
 * payType hold on-screen choices and are read only at submit time.
 */
package com.ellaza.zzsq.app.order.pay;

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
import com.ellaza.zzsq.app.bean.OrderCartBean;
import com.ellaza.zzsq.app.bean.OrderPayBean;
import com.ellaza.zzsq.app.bean.PrivilegeBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交
 */
public class OrderPayActivity extends BaseActivity {

	/**
	 * Intent extra under which the caller puts the serialized OrderCartBean that initDatas reads
	 * back.
	 */
	public static final String CART_DATA_KEY = "CART_DATA_KEY";
	/**
	 * ADDRESSREQUESTCODE, ORDERTIMEEQUESTCODE and COMMRESULT are passed to startActivityForResult
	 * and matched again in the onActivityResult switch.
	 */
	public static final int ADDRESSREQUESTCODE = 10;
	public static final int ORDERTIMEEQUESTCODE = 11;
	public static final int COMMRESULT = 12;

	private EditText RemarkInput;
	private RadioButton YE_pay, ZX_pay, HD_pay;
	private LinearLayout payWayView, plistView;
	private View YE_VIEW, ZX_VIEW;
	private OrderCartBean mData;
	private String freightTime;
	/**
	 * Address id; 0 means none is chosen, and the submit button refuses to send the order while it
	 * stays 0.
	 */
	private int aid;
	/**
	 * Amount to pay: it starts as the order total, is lowered by a picked coupon's sum and, for
	 * type 1, is compared with the balance.
	 */
	private float TotalPrice;
	private OrderCartBean.ObjItemBean objItemBean;
	// 用户优惠券列表数据List，仅可用的
	private List<PrivilegeBean> mCopData;
	/**
	 * Stays -1 until a coupon comes back from the picker, and is sent to the server unchanged.
	 */
	private int couponsId = -1;
	/**
	 * type is 1, 2 or 3 as YE_pay, ZX_pay or HD_pay is checked (set in onPayType); payType is the
	 * sub-choice inside ZX_VIEW: 1, 2 or 5.
	 */
	private int type = 2, payType = 1;
	/**
	 * Set from the successful submit reply and sent back with every loadPayCallBack report.
	 */
	private String key;
	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPayByJAR.
	 */
	private String mMode = "00";
	private LoadingDialog mloadingDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			int payStatus;
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				payStatus = 1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				payStatus = 0;
				// "8000" only changes the toast; payStatus stays 0, exactly as for any other
				// non-success status.
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Reports with pay type 1, which matches payType 1 for this route.
			loadPayCallBack(1, payStatus);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		initNav("订单结算");
		initNavHeader();
		// initDatas must run before initViews because initViews reads mData straight away.
		initDatas();
		initViews();
	}

	@Override
	protected void initDatas() {
		mData = (OrderCartBean) getIntent().getSerializableExtra(CART_DATA_KEY);
		// Created before loadCoupons so that its finally block can always read a size, even when
		// the request fails.
		mCopData = new ArrayList<PrivilegeBean>();
		loadCoupons();
	}

	@Override
	@SuppressLint("NewApi")
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// The dialog cannot be cancelled; it is shown on submit and closed only by the failure
		// paths, non-online success, or loadPayCallBack.
		mloadingDialog.setCancelable(false);
		// Both views are inflated once with no parent; onPayType swaps them in and out of
		// payWayView.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view,
				null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view,
				null);

		TextView moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);

		objItemBean = mData.getObj();
		if (null != objItemBean) {
			try {
				// setAddress throws when any of the three fields is null, so the catch shows the
				// placeholder instead; aid below is still taken from objItemBean.
				setAddress(objItemBean.getUserName(),
						objItemBean.getCellPhone(), objItemBean.getAddress());
			} catch (Exception e) {
				((TextView) findViewById(R.id.address)).setText("请选择地址");
			}

			TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
			TextView order_price = (TextView) findViewById(R.id.order_price);
			TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
			TextView minusPrice = (TextView) findViewById(R.id.minusPrice);

			snameTxt.setText(objItemBean.getSname());
			order_price.setText("￥" + objItemBean.getTotalPrice());
			freightTxt.setText("￥" + objItemBean.getFreight());
			minusPrice.setText("-￥" + objItemBean.getMinusPrice());
			moneyTxt.setText(objItemBean.getMoney() + "元");

			aid = objItemBean.getAid();
			TotalPrice = objItemBean.getTotalPrice();
			// Sets the initial pay amount and the low-balance warning from the undiscounted order
			// total.
			setpayMoney(TotalPrice);
		}

		List<String> timeList = mData.getDates();
		// The first available date is preselected; with an empty list freightTime stays null until
		// the time picker returns one.
		if (timeList.size() > 0) {
			freightTime = timeList.get(0);
			TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
			TimeTxt.setText(freightTime);
		}

		plistView = (LinearLayout) findViewById(R.id.plistView);
		List<OrderCartBean.PlistItemBean> plist = mData.getPlist();
		onAddOrderItem(plist);

		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		HD_pay = (RadioButton) findViewById(R.id.HD_pay);

		payWayView = (LinearLayout) findViewById(R.id.payWayView);

		findViewById(R.id.addressView).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = AppIntent
								.getAddressActivity(mContext);
						// KEY_ACTION 1 is sent to the address screen; the chosen AddrBean comes
						// back under the ADDRESSREQUESTCODE case.
						intent.putExtra("KEY_ACTION", 1);
						startActivityForResult(intent, ADDRESSREQUESTCODE);
					}
				});

		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change in the group re-evaluates all three buttons and rebuilds payWayView.
				onPayType();
			}
		});
		
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown ids leave payType unchanged.
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				default:
					break;
				}
			}
		});

		findViewById(R.id.TimeView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent
						.getOrderTimeActivity(mContext);
				// The whole date list goes to the picker, which returns one date as REQ_TIME.
				intent.putExtra("KEY_TIMES", (Serializable) mData.getDates());
				startActivityForResult(intent, ORDERTIMEEQUESTCODE);
			}
		});

		RemarkInput = (EditText) findViewById(R.id.remarkEdit);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order of checks: an address must be chosen, then type 1 needs money >=
				// TotalPrice (for example a balance of 30 against 45.5 gives only the toast and
				// sends nothing), and only then are items built and the dialog shown.
				if (aid != 0) {
					if (type == 1 && null != objItemBean && objItemBean.getMoney() < TotalPrice) {
						Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
					} else {
						try {
							JSONArray pitems = getPitems(mData.getPlist());
							mloadingDialog.show();
							loadOrderSubmit(pitems, RemarkInput.getText().toString());
						} catch (JSONException e) {
						}
					}
				} else {
					Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Runs once so that type and payWayView match whichever radio is checked when the layout
		// loads.
		onPayType();
	}

	private void setAddress(String userName, String CellPhone, String Address)
			throws Exception {
		if (userName == null || CellPhone == null || Address == null) {
			throw new Exception();
		}
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);

		userNameTxt.setText("送至 ：" + userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}

	/**
	 * Writes the same price to both labels and shows the YE_VIEW warning only when the balance is
	 * below the price: money 50 with price 45.5 hides it, with price 60 shows it; objItemBean must
	 * be non-null.
	 */
	private void setpayMoney(float price) {
		TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
		TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
		View warningview = YE_VIEW.findViewById(R.id.warningVieww);

		payPriceTxt.setText("￥" + price);
		payPrice_total.setText("￥" + price);

		warningview.setVisibility((objItemBean.getMoney() >= price ? View.GONE
				: View.VISIBLE));
	}

	/**
	 * 切换支付方式
	 */
	private void onPayType() {
		// Clearing first detaches any earlier view, because Android's addView rejects a child that
		// still has a parent.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);
		}

		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}

		// HD_pay sets type 3 but leaves payWayView empty; if no button is checked, type keeps its
		// previous value.
		if (HD_pay.isChecked()) {
			type = 3;
		}
	}

	/**
	 * 展示所有的订单子项
	 * 
	 * @param plist
	 */
	private void onAddOrderItem(List<OrderCartBean.PlistItemBean> plist) {
		// The list is rebuilt from scratch so that repeated calls do not duplicate rows.
		plistView.removeAllViews();
		for (OrderCartBean.PlistItemBean bean : plist) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_shop_item, null);

			TextView Name = (TextView) view.findViewById(R.id.nameTxt);
			TextView Num = (TextView) view.findViewById(R.id.numTxt);
			TextView Price = (TextView) view.findViewById(R.id.priceTxt);

			Name.setText(bean.getTitle());
			Num.setText("x" + bean.getNum());
			Price.setText("￥" + bean.getPrice());

			plistView.addView(view);
		}
	}

	/**
	 * 转json数据
	 * 
	 * @param plist
	 * @return
	 * @throws JSONException
	 */
	private JSONArray getPitems(List<OrderCartBean.PlistItemBean> plist) throws JSONException {
		// Each cart line becomes {"pid":…, "num":…}; for example two lines give a two-element
		// array in cart order, and an empty list gives [].
		JSONArray array = new JSONArray();
		for (OrderCartBean.PlistItemBean bean : plist) {
			JSONObject object = new JSONObject();
			object.put("pid", bean.getPid());
			object.put("num", bean.getNum());
			array.put(object);
		}
		return array;
	}

	/**
	 * 加载优惠券，判断可用
	 */
	private void loadCoupons() {
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, -1,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							// Only code 200 fills mCopData; any other code or a parse error leaves
							// it empty, and the finally block then hides the coupon row.
							if (object.getInt("code") == 200) {
								String items = object.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<PrivilegeBean>>() {}.getType();
								List<PrivilegeBean> temp = new Gson().fromJson(
										items, typeOfT);
								filterAvailable(temp);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// 显示优惠券数量还是不显示
							TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
							int size = mCopData.size();
							if (size > 0) {
								numTxt.setText(size + "张可用");
								findViewById(R.id.CoommView).setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = AppIntent
														.getOrderCommActivity(mContext);
												intent.putExtra(
														"KEY_DATA",
														(Serializable) mCopData);
												startActivityForResult(intent,
														COMMRESULT);
											}
										});
							} else {
								((TextView) findViewById(R.id.tv_used)).setText("无可用优惠券");
								numTxt.setVisibility(View.GONE);
								findViewById(R.id.ChooseCnTxt).setVisibility(
										View.GONE);
								findViewById(R.id.goto_icon).setVisibility(
										View.GONE);
							}
						}
					}
				});
	}

	/**
	 * 计算出来可用的优惠券
	 * 
	 * @param temp
	 */
	private void filterAvailable(List<PrivilegeBean> temp) {
		// Keeps a coupon only when the order total is strictly above its lastSum, and then only if
		// its type is 1 or its sid matches the shop. With a total of 100, a lastSum of "99" passes
		// and "100" does not.
		mCopData.clear();
		for (PrivilegeBean bean : temp) {
			Double LastSum = Double.valueOf(bean.getLastSum());
			if (objItemBean.getTotalPrice() > LastSum) {
				if (bean.getType() == 1) {
					mCopData.add(bean);
				} else {
					if (bean.getSid() == objItemBean.getSid()) {
						mCopData.add(bean);
					}
				}
			}
		}
	}

	/**
	 * 订单提交
	 * 
	 * @param pitems
	 */
	private void loadOrderSubmit(JSONArray pitems, String remarks) {
		// Sends the current address, time, items, remarks, coupon, payType and type; the reply
		// decides whether a payment SDK starts or the screen leaves straight away.
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(aid,
				freightTime, pitems, remarks, couponsId, payType, type,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								JSONObject items = object
										.getJSONObject("data");
								OrderPayBean bean = new Gson().fromJson(
										String.valueOf(items),
										OrderPayBean.class);
								// The key must be stored before any payment starts, since every
								// later loadPayCallBack sends it.
								key = bean.getObj().getKey();
								// For type 2 the dialog stays up while the payment runs; it closes
								// in loadPayCallBack. A payType other than 1, 2 or 5 starts
								// nothing.
								if (type == 2) {
									if (payType == 1) {
										OrderPayBean.AliPayObjBean aliBean = bean
												.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(),
												aliBean.getSubject(),
												aliBean.getBody(),
												aliBean.getTotal_fee(),
												aliBean.getNotify_url(),
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(),
												mHandler,
												(Activity) mContext);
									}
									
									if (payType == 5) {
										OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// The package value is read straight from the raw
										// weChatObj JSON and set on the bean before WXPayUtil.pay
										// uses it.
										chatBean.setPackageWeChat(
												items.getJSONObject("weChatObj").getString("package"));
										
										WXPayUtil.pay(mContext, 
												chatBean.getAppid(),
												chatBean.getPartnerid(),
												chatBean.getPrepayid(),
												chatBean.getPackageWeChat(),
												chatBean.getNoncestr(),
												chatBean.getTimestamp(),
												chatBean.getSign());

									}

									if (payType == 2) {
										OrderPayBean.unionPayObj unionbean = bean
												.getUnionPayObj();
										// The UPPayAssistEx result comes back through
										// onActivityResult as the pay_result extra, not through
										// mHandler.
										UPPayAssistEx.startPayByJAR(
												OrderPayActivity.this,
												PayActivity.class, null, null,
												unionbean.getTn(), mMode);
									}
								} else {
									mloadingDialog.dismiss();
									Intent intent = AppIntent.getMainActivity(mContext);
									intent.putExtra("KEY_ACTION", 2);
									intent.putExtra("KEY_CHILD_ACTION", 1);
									// CLEAR_TOP with SINGLE_TOP brings an existing main activity
									// to the front and closes the screens above it, passing
									// KEY_ACTION 2 and KEY_CHILD_ACTION 1.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}
							} else {
								mloadingDialog.dismiss();
								// The server's msg text is shown as it is, and the user stays on
								// this screen to retry.
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mloadingDialog.dismiss();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						mloadingDialog.dismiss();
					}
				});
	}

	/**
	 * @param payTypeOf 支付方式
	 */
	private void loadPayCallBack(int payTypeOf, int status) {
		// payTypeOf is 1, 2 or 5 to match the route that produced the result, and status is 1 only
		// on success; only the success reply navigates away, since no onFail is overridden here.
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(payTypeOf, key,
				status, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.putExtra("KEY_ACTION", 2);
						intent.putExtra("KEY_CHILD_ACTION", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						if (mloadingDialog.isShowing()) mloadingDialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data is first checked for pay_result. A recognised value reports it and
		// returns before the request-code switch; an unknown non-empty value leaves msg empty and
		// falls through.
		if (null != data) {
			// 判断银联支付返回类型，通过返回的借口判断是不是支付了
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			String msg = "";
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					loadPayCallBack(2, 1);
				} else if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
					loadPayCallBack(2, 0);
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
					loadPayCallBack(2, 0);
				}
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Picker results count only when the picker returned RESULT_OK.
			if (resultCode != RESULT_OK) {
				return;
			}
			switch (requestCode) {
			case ADDRESSREQUESTCODE:
				AddrBean addrBean = (AddrBean) data
						.getSerializableExtra("KEY_DATA");

				// aid is updated even if setAddress then throws and the placeholder text is shown.
				aid = addrBean.getAid();
				try {
					setAddress(addrBean.getUserName(), addrBean.getCellPhone(),
							addrBean.getAddress());
				} catch (Exception e) {
					((TextView) findViewById(R.id.address)).setText("请选择地址");
				}
				break;

			case ORDERTIMEEQUESTCODE:
				freightTime = data.getStringExtra("REQ_TIME");
				TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
				TimeTxt.setText(freightTime);
				break;

			case COMMRESULT:
				PrivilegeBean priBean = (PrivilegeBean) data
						.getSerializableExtra("REQ_RESULT");
				couponsId = priBean.getId();

				TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
				ChooseCnTxt.setText("优惠￥" + priBean.getSum());
				((TextView) findViewById(R.id.minusPrice)).setText("-￥"
						+ priBean.getSum());

				// The discount is always taken from the original total, so a second coupon
				// replaces the first rather than stacking: a total of 100 with a sum of "10" gives
				// 90.
				TotalPrice = objItemBean.getTotalPrice()
						- Float.parseFloat(priBean.getSum());
				setpayMoney(TotalPrice);
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the first, so a result is picked up once the user
		// comes back from the payment screen.
		onWXPayResult();
	}
	
	/**
	 * 微信支付结果回来
	 */
	private void onWXPayResult() {
		// Acts only when payType is 5 and ActivityManager still holds a WXPayEntryActivity; an
		// errCode of 0 counts as success and any other value as failure.
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (null != ac) {
				String msg;
				int payStatus;
				if (ac.getErrCode() == 0) {
					payStatus = 1;
					msg = "支付成功";
				} else {
					payStatus = 0;
					msg = "支付失败";
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5, payStatus);
			}
		}
	}
}
