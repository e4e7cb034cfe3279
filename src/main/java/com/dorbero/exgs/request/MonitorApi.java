/*
 * Sends three okhttpfinal requests (update a device, load one device, load an information board)
 * and reports each one through the ViewCallback. Every method copies the caller's map into form
 * fields, records the endpoint in url, and registers a callback. That callback forwards onStart
 * and onFinish and turns onSuccess into a parse of the string body. The int code passed in is
 * echoed back in onResult, so a caller can tell which request answered.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.Infoboarddetail;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.callback.ViewCallback;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MonitorApi {

	private Context context;
	private ViewCallback listener;
	/**
	 * Holds the endpoint of the most recently started request, and cancel uses it. Only the last
	 * started kind of request can be cancelled this way, and before any request the value is the
	 * empty string.
	 */
	private String url="";

	public MonitorApi(Context context, ViewCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void cancel(){
		HttpRequest.cancel(url);
	}
	
	public void updateDevice(final int code,Map param){
		// The context must also be a HttpCycleContext, or this cast throws ClassCastException.
		RequestParams params = new RequestParams((HttpCycleContext) context);
		// Keys are converted with toString, but every value must be a String, or the cast below
		// throws ClassCastException.
		Iterator iter = param.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next().toString();
			params.addFormDataPart(key, (String) param.get(key));
		}
		url="http://203.0.113.15:89/api/DailyPatrol/UpdateDeviceById";
		LogUtils.d(url+params);
		HttpRequest.post("http://203.0.113.15:89/api/DailyPatrol/UpdateDeviceById", params, new BaseHttpRequestCallback() {

			// Any non-empty body counts as success and the listener receives an empty string; the
			// content of the body is not checked.
			protected void handleResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					listener.onResult(code, "");
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtils.d("onFailure" + message);
				listener.onError(code + "", "网络异常，请重试！");
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			protected void onSuccess(Object message) {
				handleResponse((String) message);
			}
		});
	}
	
	public void loadDevice(final int code,Map param){
		RequestParams params = new RequestParams((HttpCycleContext) context);
		// Same copying rule as updateDevice: each map value must be a String.
		Iterator iter = param.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next().toString();
			params.addFormDataPart(key, (String) param.get(key));
		}
		url="http://203.0.113.15:89/api/SystemManage/GetDeviceByID";
		LogUtils.d(url+params);
		HttpRequest.get("http://203.0.113.15:89/api/SystemManage/GetDeviceByID", params, new BaseHttpRequestCallback() {

			protected void handleResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					JsonParser parse = new JsonParser();
					JsonObject json = parse.parse(response)
							.getAsJsonObject();
					// When IsSuccess is false, nothing else is reported from this handler.
					if (json.get("IsSuccess").getAsBoolean()) {
						// Data must be a single JSON object, which is parsed into one Monitor.
						JsonObject data = json.get("Data").getAsJsonObject();
						Gson gson = new Gson();
						Monitor monitor = gson.fromJson(data,
								new TypeToken<Monitor>() {
								}.getType());
						listener.onResult(code, monitor);
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtils.d("onFailure" + message);
				listener.onError(code + "", "网络异常，请重试！");
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			protected void onSuccess(Object message) {
				handleResponse((String) message);
			}
		});
	}
	
	public void loadInfoboard(final int code,Map param){
		RequestParams params = new RequestParams((HttpCycleContext) context);
		Iterator iter = param.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next().toString();
			params.addFormDataPart(key, (String) param.get(key));
		}
		url="http://203.0.113.15:6666/AppServer/Infoboard.aspx";
		LogUtils.d(url+params);
		HttpRequest.get("http://203.0.113.15:6666/AppServer/Infoboard.aspx", params, new BaseHttpRequestCallback() {

			protected void handleResponse(String response) {
				LogUtils.d(response);
				if (!TextUtils.isEmpty(response)) {
					JsonParser parse = new JsonParser();
					JsonObject json = parse.parse(response)
							.getAsJsonObject();
					// This endpoint uses the keys Status, DataList and Error instead of IsSuccess,
					// Data and ErrMessage.
					if (json.get("Status").getAsBoolean()) {
						JsonArray data = json.get("DataList").getAsJsonArray();
						Gson gson = new Gson();
						ArrayList<Infoboarddetail> resultlist = gson.fromJson(data,
								new TypeToken<ArrayList<Infoboarddetail>>() {
								}.getType());
						listener.onResult(code, resultlist);
					}else {
						// The server's Error text goes to onMessage rather than onError, so it
						// carries no code.
						if (json.has("Error")) {
							listener
							.onMessage(json.get("Error")
									.getAsString());
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtils.d("onFailure" + message);
				listener.onError(code + "", "网络异常，请重试！");
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			protected void onSuccess(Object message) {
				handleResponse((String) message);
			}
		});
	}
}
