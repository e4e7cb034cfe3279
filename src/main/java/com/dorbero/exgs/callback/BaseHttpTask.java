/*
 * Wraps Volley GET and POST calls for subclasses and turns their replies into callbacks for the
 * UI. An execute or fetch method builds a HighPriorityStringRequest, tags it with the context and
 * adds it to the app's shared request queue. Volley then calls onResponse or onErrorResponse on
 * this object, which pass the text on to the subclass's handleResponse or handleError. The
 * subclass parses it and calls deliverResult, deliverCodedResult or deliverFailure, which close
 * the optional loading dialog and forward to the TaskCallback. The context serves both as the
 * cancel tag and, whenever a dialog exists, as the Activity that owns it.
 */
package com.dorbero.exgs.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.ui.View.LoadingDialogs;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 异步请求的基础类，封装请求和回调
 * 用于继承后获得便利的请求HTTP的能力
 * 为UI的结果回调提供统一的能力 请在该类的callback收到回调之后，再进行UI的更新
 */
public abstract class BaseHttpTask implements Response.Listener, Response.ErrorListener {

	/** Volley请求的上下文context */
	private Context context;
	/**
	 * Receiver of results; may be null, in which case the deliver methods only close the dialog.
	 */
	private TaskCallback callback;
	/**
	 * Set only by the three-argument constructor; null means no dialog is ever shown or dismissed.
	 */
	private Dialog loadingDialog;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param callback
	 */
	public BaseHttpTask(Context context, TaskCallback callback) {
		super();
		this.context = context;
		this.setCallback(callback);
	}
	
	/**
	 * 带loadingdialog
	 */
	 public BaseHttpTask(Context context, TaskCallback callback, String message) {
	        super();
	        this.context = context;
	        this.setCallback(callback);
	        this.loadingDialog = LoadingDialogs.createLoadingDialog(context, message);
	    }

	/**
	 * 创建GET的Request对象
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	protected HighPriorityStringRequest buildGetRequest(String url,
			List<NameValuePair> params) {
		// Without parameters the URL is used unchanged, so no trailing "?" is appended.
		if (params == null) {
			return new HighPriorityStringRequest(url, this, this);
		} else {
			return new HighPriorityStringRequest(url, params, this, this);
		}
	}

	/**
	 * 创建POST的Request
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	protected HighPriorityStringRequest buildPostRequest(String url,
			Map<String, String> params) {
		return new HighPriorityStringRequest(Request.Method.POST, url, params, this,
				this);
	}

	/**
	 * 中断请求
	 */
	public void cancelRequests() {
		// Cancels every queued request tagged with this context, which includes requests started
		// by other tasks built on the same context.
		ClientApp.getRequestQueue().cancelAll(context);
	}

	/**
	 * 将含义编码类型的结果返回
	 * 
	 * @param code
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	protected void deliverCodedResult(int code, Object result) {
		// Skipped when the activity is finishing, because its window may already be gone.
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.dismiss();
		}
		// The callback must implement CodedTaskCallback, or this cast fails at run time.
		if (callback != null) {
			((CodedTaskCallback<Object>) callback).onCodedResult(code, result);
		}
	}

	/**
	 * 调用task提供的代理回调，将结果返回
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	protected void deliverResult(Object result) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.dismiss();
		}
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	/**
	 * 调用task提供的代理回调，将error返回
	 * 
	 * @param status
	 * @param error
	 */
	protected void deliverFailure(String status, String error) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.dismiss();
		}
		LogUtils.e(error);
		if (callback != null) {
			callback.onFailure(status, error);
		}
	}

	/** 有待于子类继承用于处理收到的任务 */
	protected abstract void handleResponse(int code, String response);

	/** 失败的回调 */
	protected abstract void handleError(VolleyError volleyError);

	/** 当前请求的唯一标识 */
	private int requestCode;

	/**
	 * 执行Get请求
	 * @param code 请求唯一性标识。用于待参分辨同种请求的不同实例。
	 * @param url
	 * @param params 参数队列
	 */
	public void executeGet(int code, String url, List<NameValuePair> params) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.show();
		}
		// Kept in one field and read back when the reply arrives; a second execute call before the
		// first reply changes the code both replies report.
		requestCode = code;
		ClientApp.getRequestQueue().add(buildGetRequest(url, params).setTag(context));
	}

	/**
	 * 执行POST请求
	 * @param code 请求唯一性标识。用于待参分辨同种请求的不同实例。
	 * @param url
	 * @param params POST的参数
	 */
	public void executePost(int code, String url, Map<String, String> params) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.show();
		}
		requestCode = code;
		ClientApp.getRequestQueue().add(buildPostRequest(url, params).setTag(context));
	}
	
	/**
	 * Unlike executeGet, leaves requestCode as it was, so handleResponse receives the last stored
	 * code, or 0 if none was ever set.
	 */
	public void fetchGet(String url, List<NameValuePair> params) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.show();
		}
		ClientApp.getRequestQueue().add(buildGetRequest(url, params).setTag(context));
	}

	public void fetchPost(String url, Map<String, String> params) {
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.show();
		}
		ClientApp.getRequestQueue().add(buildPostRequest(url, params).setTag(context));
	}

	/**
	 * @param callback
	 *            the callback to set
	 */
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(Object response) {
		// The cast holds because HighPriorityStringRequest parses a successful body into a String.
		onResponseString((String)response);
	}

	/**
	 * 绕过volley，直接向task提供结果
	 * @param response
	 */
	public void onResponseString(String response) {
		// Can also be called directly to feed a reply text through handleResponse without any
		// network request.
		handleResponse(requestCode, response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed here, before handleError, so it goes away even if the subclass
		// never calls deliverFailure.
		if (loadingDialog != null && !((Activity)context).isFinishing()) {
			loadingDialog.dismiss();
		}
		handleError(error);
	}
}
