/*
 * Binds a phone number to the account. The user types a phone number and asks for an SMS code,
 * which starts a 90-second lockout countdown on the code button, then submits the phone and code
 * together. On a 200 reply the activity returns the server's cellPhone under PHONE_RESULT with
 * RESULT_OK and closes. onCreate calls initDatas, which looks up every view and only then calls
 * initViews, because the listeners dereference those views. acodeIndex is the countdown state
 * shared by startAcodeAnim and acodeHandler.
 */
package com.ellaza.zzsq.app.integrate.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BinDingActivity extends BaseActivity{
	private EditText phone;
	private EditText et_acode;
	private String phoneNum;
	private String acodeNum;
	private TextView ok;
	private LoadingDialog mLoadingDialog;
	private ImageView delete1;
	private ImageView delete2;
	private TextView acode;
	private int acodeIndex;
	public static final String PHONE_RESULT = "PHONE_RESULT";
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		
		initNav("绑定手机");
		initNavHeader();
		initDatas();
	}

	@Override
	protected void initViews() {
		 // These two snapshots are taken once at setup, so they hold only the text present then;
		 // the click handlers below read the fields afresh each time.
		 phoneNum = phone.getText().toString().trim();
		 acodeNum = et_acode.getText().toString().trim();
		 delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone.setText(null);
				
			}
		});
		 delete2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_acode.setText(null);
					
				}
			});
		 acode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The countdown starts before the request and runs whatever the server answers,
				// with whatever phone text is in the field, empty included.
				startAcodeAnim();
				loadAcode(phone.getText().toString().trim());
			}
		});
		 ok.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty after trimming before any request is sent;
				// otherwise a toast names the missing field and nothing else happens.
				if(TextUtil.isEmpty( phone.getText().toString().trim())){
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isEmpty(et_acode.getText().toString().trim())){
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				loadBinDing(phone.getText().toString().trim(),et_acode.getText().toString().trim());
				
			}
		});
	}
	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
		phone=(EditText) findViewById(R.id.EditText_phone);
		et_acode=(EditText) findViewById(R.id.EditText_acode);
		delete1=(ImageView) findViewById(R.id.Btn_delPhone);
		delete2=(ImageView) findViewById(R.id.Btn_delAcode);
		acode=(TextView) findViewById(R.id.Btn_acode);
		ok=(TextView) findViewById(R.id.Btn_OK);
		initViews();
	}
	
	// Counts down the resend button once per second
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			acode.setText(acodeIndex + "秒后重发");
			acodeIndex--;

			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acode.setText("发送验证码");
				acode.setEnabled(true);
			}
		}
	};
	/**
	 * binDing takes the code first and the phone second, the reverse of this method's parameters.
	 */
	private void loadBinDing(String cellPhone,String inpcode){
		AsyncHttpClientUtil.getInstance(mContext).binDing(inpcode,cellPhone, new DefaultAsyncCallback(
				mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getInt("code") == 200) {
						 // data and its nested obj are re-parsed from their string form; a missing
						 // key throws JSONException, which is only printed, so the activity stays
						 // open with no toast.
						 JSONObject data = new JSONObject(obj.getString("data"));
						JSONObject objs=new JSONObject(data.getString("obj"));
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						Intent intent =new Intent();
						intent.putExtra(PHONE_RESULT, objs.getString("cellPhone"));
						setResult(RESULT_OK,intent);
						finish();
					}else{
						// On any non-200 code the server's msg is shown and the activity stays
						// open for another try.
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void loadAcode(String phone){

		// The fixed 3 and the null are passed as given; only a 200 code counts as sent.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(3, phone, null , new DefaultAsyncCallback(
				mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getInt("code") == 200) {
						Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	private void startAcodeAnim() {
		acodeIndex = 90;
		acode.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so none updates the button after the activity is
		// destroyed.
		acodeHandler.removeMessages(0);
	}
}
