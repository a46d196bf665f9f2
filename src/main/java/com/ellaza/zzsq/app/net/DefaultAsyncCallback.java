/*
 * Adapts a loopj AsyncHttpResponseHandler to a simpler pair of callbacks. Every
 * ResponseHandlerInterface method is forwarded to the private handler field, and that handler
 * turns loopj's byte-array success and failure callbacks into onSuccess(String) and onFail(int,
 * String). Subclasses override those two. The default versions dismiss the optional LoadingDialog,
 * and onFail also shows a fixed toast, so overrides should call super to keep that behaviour.
 */
package com.ellaza.zzsq.app.net;

import android.content.Context;
import android.widget.Toast;

import com.ellaza.zzsq.app.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

/**
 * Hands an API answer to onSuccess as text. Either way the loading dialog, if any, is dismissed;
 * a failed request is told to the user. The work is handed on to a loopj
 * AsyncHttpResponseHandler, whose sendStartMessage is final; here callers may override it.
 */
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	protected Context mContext;
	private LoadingDialog mLoadingDialog;
	/**
	 * Does the real protocol work. The anonymous subclass only converts loopj's two callbacks, so
	 * the HTTP client drives this object entirely through the forwarding methods below.
	 */
	private final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A null body becomes an empty string, so onSuccess never receives null. The body is
			// always decoded as UTF-8, whatever charset the response declares.
			DefaultAsyncCallback.this.onSuccess(
					responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The status code passes through unchanged. When loopj supplies no Throwable the
			// message is null, so overrides must accept a null msg.
			onFail(statusCode, error == null ? null : error.getMessage());
		}
	};

	public DefaultAsyncCallback(Context context) {
		this(context, null);
	}

	/**
	 * loadingDialog may be null, as the one-argument constructor passes; dismissDialog then does
	 * nothing.
	 */
	public DefaultAsyncCallback(Context context, LoadingDialog loadingDialog) {
		mContext = context;
		mLoadingDialog = loadingDialog;
	}

	public void onSuccess(String content) {
		dismissDialog();
	}

	public void onFail(int code, String msg) {
		dismissDialog();
		Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks isShowing so that a dialog that was never shown, or was already dismissed, is left
	 * alone.
	 */
	private void dismissDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Each method from here on forwards to handler unchanged, so its threading, retry, URI and tag
	 * state live in one place.
	 */
	public void sendStartMessage() {
		handler.sendStartMessage();
	}

	public void sendResponseMessage(HttpResponse response) throws IOException {
		handler.sendResponseMessage(response);
	}

	public void sendFinishMessage() {
		handler.sendFinishMessage();
	}

	public void sendProgressMessage(long bytesWritten, long bytesTotal) {
		handler.sendProgressMessage(bytesWritten, bytesTotal);
	}

	public void sendCancelMessage() {
		handler.sendCancelMessage();
	}

	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		handler.sendSuccessMessage(statusCode, headers, responseBody);
	}

	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		handler.sendFailureMessage(statusCode, headers, responseBody, error);
	}

	public void sendRetryMessage(int retryNo) {
		handler.sendRetryMessage(retryNo);
	}

	public URI getRequestURI() {
		return handler.getRequestURI();
	}

	public void setRequestURI(URI requestURI) {
		handler.setRequestURI(requestURI);
	}

	public Header[] getRequestHeaders() {
		return handler.getRequestHeaders();
	}

	public void setRequestHeaders(Header[] requestHeaders) {
		handler.setRequestHeaders(requestHeaders);
	}

	public boolean getUseSynchronousMode() {
		return handler.getUseSynchronousMode();
	}

	public void setUseSynchronousMode(boolean useSynchronousMode) {
		handler.setUseSynchronousMode(useSynchronousMode);
	}

	public boolean getUsePoolThread() {
		return handler.getUsePoolThread();
	}

	public void setUsePoolThread(boolean usePoolThread) {
		handler.setUsePoolThread(usePoolThread);
	}

	public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		handler.onPreProcessResponse(instance, response);
	}

	public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		handler.onPostProcessResponse(instance, response);
	}

	public Object getTag() {
		return handler.getTag();
	}

	public void setTag(Object tag) {
		handler.setTag(tag);
	}
}
