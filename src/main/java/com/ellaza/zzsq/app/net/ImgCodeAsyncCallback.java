/*
 * Turns a loopj response that carries an image into a Bitmap. The final onSuccess and onFailure
 * decode or reject the bytes, then route to the overridable onSuccess(Bitmap) or onFail(int,
 * String).
 */
package com.ellaza.zzsq.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Decodes the captcha image of an answer into a Bitmap.
 */
public class ImgCodeAsyncCallback extends AsyncHttpResponseHandler {

	protected Context mContext;

	public ImgCodeAsyncCallback(Context context) {
		mContext = context;
	}

	/**
	 * A null body, or bytes BitmapFactory cannot decode, count as failure and keep the HTTP status
	 * code, so onSuccess(Bitmap) only ever gets a non-null bitmap.
	 */
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Bitmap bitmap = responseBody == null ? null
				: BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
		if (bitmap == null) {
			onFail(statusCode, "验证码加载失败");
		} else {
			onSuccess(bitmap);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFail(statusCode, "验证码加载失败");
	}

	public void onSuccess(Bitmap bitmap) {
	}

	/**
	 * By default msg is shown as a short toast; an override replaces that.
	 */
	public void onFail(int errorCode, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
