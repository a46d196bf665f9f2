/*
 * First registration step: loads an image captcha and, once the user enters a phone number and the
 * captcha text, requests an SMS code. Tapping the image fetches a fresh captcha, and a failed
 * fetch shows a refresh icon in its place. When the server accepts the request, the mobile number
 * and mcode from its reply are passed to RegActivity as extras and this screen finishes, so going
 * back from the second step skips it.
 */
package com.ellaza.zzsq.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.bean.AcodeBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.net.ImgCodeAsyncCallback;
import com.ellaza.zzsq.app.util.ScreenUtil;
import com.ellaza.zzsq.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的第一步
 */
public class RegPhoneActivity extends BaseActivity {

	private EditText phoneEt;// --手机号
	private EditText editCode;

	/**
	 * Its size is set from the screen width in initViews, before any image arrives.
	 */
	private ImageView ImgCode;// ----图形验证码

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		initNavHeader();
		initNav("注册");
		initViews();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {

		mLoadingDialog = new LoadingDialog(this);

		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		editCode = (EditText) findViewById(R.id.EditCodeText);
		ImgCode = (ImageView) findViewById(R.id.ImgCode);

		/*---设置图形验证码宽高*/
		int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 9 * 2;
		// Width is (screen width minus getPixel(30)) / 9 * 2 in integer steps, height keeps a
		// 50:18 ratio; e.g. a 1080 screen with getPixel returning 90 gives 990 / 9 * 2 = 220 wide
		// and 220 * 18 / 50 = 79 high.
		int Height = width * 18 / 50;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Height);
		ImgCode.setLayoutParams(params);
		/*--获取网络中图形验证码图片*/
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				ImgCode.setImageBitmap(bitmap);
			}

			@Override
			public void onFail(int errorCode, String msg) {
				super.onFail(errorCode, msg);
				// The refresh icon stands in for the image, which can still be tapped to load
				// another via the listener below.
				ImgCode.setImageResource(R.drawable.refresh);
			}
		});

		// -------------获取验证码按钮-------------
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString();// ---登录名
				String chkCode = editCode.getText().toString();
				// Phone is checked before the captcha; only the first empty field is reported.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(chkCode)) {
					Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					// Sends type 1 with the typed captcha text; the reply is handled in loadAcode.
					loadAcode(phone, chkCode);
					collapseSoftInputMethod(phoneEt);// -------- 隐藏软键盘
				}
			}
		});

		// -----------------------清除按钮------------------------------------
		// -----phoneEt-----
		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});
		// -----点击更换另一张图形验证码------
		ImgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same callbacks as the first load: replace the image, or show the refresh icon on
				// failure.
				AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						ImgCode.setImageBitmap(bitmap);
					}
				
					@Override
					public void onFail(int errorCode, String msg) {
						super.onFail(errorCode, msg);
						ImgCode.setImageResource(R.drawable.refresh);
					}
				});
			}
		});
	}

	// -----------获取验证码---------------------------------------------------
	private void loadAcode(String phone, String chkCode) {
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, chkCode, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						AcodeBean acodeBean = new Gson().fromJson(data, AcodeBean.class);
						Intent intent = AppIntent.getRegActivity(mContext);
						// The number forwarded is the mobile field of the reply, not the typed
						// text.
						intent.putExtra(RegActivity.KEY_PHONE, acodeBean.getMobile());
						intent.putExtra(RegActivity.KEY_MCODE, acodeBean.getMcode());
						startActivity(intent);
						// Finishing here removes this step from the back stack.
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, with no toast.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the bytes a bitmap uses, choosing the call by API level: allocation size on 19 and
	 * up, byte count on 12 and up, else row bytes times height.
	 */
	public int getBitmapSize(Bitmap bitmap){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){    //API 19
		    return bitmap.getAllocationByteCount();
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){ //API 12
		    return bitmap.getByteCount();
		}      
		return bitmap.getRowBytes() * bitmap.getHeight();       //earlier version
		}
	
	
}
