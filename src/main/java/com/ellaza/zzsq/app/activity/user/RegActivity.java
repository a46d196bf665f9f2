/*
 * Second registration step: shows the phone number and server code handed over by the first step,
 * runs a resend countdown on the code button, and submits the SMS code, user name and MD5-hashed
 * password. The countdown is driven by a main-thread Handler that reposts one message per second
 * and is cleared in onDestroy. A successful resend replaces mcode and restarts the countdown, so
 * reg always sends the latest mcode. After a successful registration the returned user is stored
 * in MyApp and shared preferences, then the screen either jumps to the main activity or just
 * closes, depending on the KEY_TO_HOME extra.
 */
package com.ellaza.zzsq.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zzsq.app.MyApp;
import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.bean.AcodeBean;
import com.ellaza.zzsq.app.bean.UserBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.MD5Util;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.ellaza.zzsq.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册(第二步)
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {
	
	/**
	 * Intent extra keys the first step fills in; initDatas reads them back into phone and mcode.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";

	private EditText acodeEt;
	private EditText nameEt;
	private EditText passwordEt;
	
	private TextView acodeBtn;//--获取验证码按钮
	private TextView phoneTxt;//--手机号
	
	private LoadingDialog mLoadingDialog;
	
	private String phone;
	/**
	 * Server-issued code from the first step, overwritten by every successful resend and sent with
	 * the typed code in reg.
	 */
	private String mcode;
	
	/**
	 * Read from the KEY_TO_HOME extra, 0 when absent; only the value 1 sends a successful
	 * registration on to the main activity.
	 */
	private int keyType;//-----做分支处理
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initNavHeader();
		initNav("注册");
		keyType = getIntent().getIntExtra("KEY_TO_HOME", 0);//----根据keyType去做一些操作
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = this.getIntent().getStringExtra(KEY_PHONE);
		mcode = this.getIntent().getStringExtra(KEY_MCODE);
		phoneTxt.setText(phone);
		// The first SMS was already requested in the previous step, so the resend button starts
		// locked in its countdown.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		
		mLoadingDialog = new LoadingDialog(this);
		
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());
		
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				// Reuses the phone taken from the intent; the reply is handled in loadAcode.
				loadAcode(phone,"");//------不要图形验证码
			}
		});
		
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		
		//-------------注册按钮-------------
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				String acode = acodeEt.getText().toString();
				String name = nameEt.getText().toString();
				String password = passwordEt.getText().toString();
				
				// Checks run in the order code, name, password, and only the first empty field is
				// reported; nothing is sent until all three are filled.
				if(TextUtil.isEmpty(acode)){
					Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtil.isEmpty(name)){
					Toast.makeText(RegActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtil.isEmpty(password)){
					Toast.makeText(RegActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
				else{
					mLoadingDialog.show();
					// Only the hash goes to the server; the plain text stays in the field.
					password = MD5Util.toMD5(password);//---------------MD5加密密码
					reg(phone,password,name,mcode,acode);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);//----------------隐藏软键盘
					collapseSoftInputMethod(passwordEt);
				}
			}
		});
		
		//-----------------------清除按钮------------------------------------
		//-----acodeEt-----
		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				acodeEt.setText(null);
			}
		});
		//-----nameEt-----
		findViewById(R.id.Btn_delName).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				nameEt.setText(null);
			}
		});
		//-----passwordEt-----
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				passwordEt.setText(null);
			}
		});
		
	}
	
	//-----------注册---------------------------------------------------
	private void reg(String loginName, String password, String userName, String mcode, String inpcode) {
		AsyncHttpClientUtil.getInstance(mContext)
		.reg(loginName, password, userName, mcode, inpcode,new DefaultAsyncCallback(mContext,mLoadingDialog) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					// Any other code skips storage and navigation, but the msg toast below still
					// shows, so the server message appears on success and failure alike.
					if(json.getInt("code") ==200){
					    String userJson = json.getJSONObject("data").getString("obj");
					    UserBean userBean = new Gson().fromJson(userJson, UserBean.class);
						// The uid and u are kept both in the MyApp statics and in shared
						// preferences.
						MyApp.uid = userBean.getUid();
						MyApp.u = userBean.getU();
						SharedPreferencesUtil.writeUser(mContext, userBean);
					    if(keyType == 1){
					    	Intent intent = AppIntent.getMainActivity(mContext);
							intent.putExtra("KEY_ACTION", 0);
							// CLEAR_TOP with SINGLE_TOP closes everything above an existing main
							// activity and hands it this intent instead of creating a new
							// instance.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//--清空栈
							startActivity(intent);
					    }else{
					    	// Otherwise the screen simply closes, returning to whatever started
					    	// it.
					    	finish();
					    }
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// A malformed response is only logged, with no toast.
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Seconds left in the resend countdown, shared between startAcodeAnim and the handler.
	 */
	private int acodeIndex;
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * update acodeBtn.
	 */
	private Handler acodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(acodeIndex+"秒后重发");
			// Trace from 90: each tick shows the current value, then decrements; the tick that
			// shows 1 drops it to 0 and falls into the reset branch in the same call, so the
			// button re-enables about 89 seconds after the first tick.
			acodeIndex--;
			if(acodeIndex>0){
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		};
	};
	
	private void startAcodeAnim(){
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		// Zero delay makes the first tick, showing 90, run on the next pass of the main loop.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the countdown stops with the activity.
		acodeHandler.removeMessages(0);
	}
	
	
	//-----------获取验证码---------------------------------------------------
	private void loadAcode(String phone, String chkCode) {
		AsyncHttpClientUtil.getInstance(mContext)
		.sendSMS(1,phone,chkCode,new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					// On success the new mcode replaces the one from the intent and the countdown
					// restarts; on failure only the message is shown and the button stays enabled.
					if(json.getInt("code") == 200){
						String data = json.getString("data");
						AcodeBean acodeBean = new Gson().fromJson(data, AcodeBean.class);
						mcode = acodeBean.getMcode();
						startAcodeAnim();//-----------重新开始倒计时
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed response is only logged.
					e.printStackTrace();
				}
			}
		});
	}
	
}
