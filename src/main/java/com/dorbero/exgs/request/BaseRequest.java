/*
 * Sends one form-parameter HTTP call through okhttpfinal and maps its lifecycle onto ViewCallback:
 * onStart only when loading is asked for, onFinish always, then onResult or onError from the
 * BaseBean envelope. The URL of the latest call is kept so cancel can abort it.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Data.Bean.BaseBean;
import com.dorbero.exgs.callback.ViewCallback;

import java.util.Map;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 基础请求的类
 */

public class BaseRequest {
    private Context context;
    private ViewCallback callback;

    //当前请求的URl，用于取消当前的请求
    private String requestUrl = "";

    /**
     * context must implement HttpCycleContext, since postRequest casts it when building
     * parameters.
     */
    public BaseRequest(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 取消当前的请求
     */
    public void cancel() {
        HttpRequest.cancel(requestUrl);
    }

    /**
     * 统一的网络请求的方法
     *
     * @param requestCode 返回码
     * @param url         请求的路径
     * @param showLoading 是否显示Loading
     */
    public void postRequest(final int requestCode, String url, boolean showLoading, Map params) {
        // Each map value is cast to String, so a non-String value throws here before anything is
        // sent.
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        // Overwrites the previous URL, so cancel only reaches the most recent call made through
        // this object.
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        // Issued with HttpRequest.get, so the form parts go out as a GET request.
        HttpRequest.get(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                callback.onError(errorNo + "", "网络异常，请重试！");
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
                if (showLoading) {
                    callback.onStart();
                }
            }

            // An empty body or a null parse result triggers neither onResult nor onError, leaving
            // only onFinish; requestCode travels with the data so the view can tell which call
            // answered.
            protected void handleResponseString(String result) {
                if (!TextUtils.isEmpty(result)) {
                    BaseBean response = com.alibaba.fastjson.JSON.parseObject(result, new com.alibaba.fastjson.TypeReference<BaseBean>() {
                    }, new com.alibaba.fastjson.parser.Feature[0]);
                    if (response != null && response.getIsSuccess()) {
                        callback.onResult(requestCode, response.getData());
                    } else if (response != null) {
                        callback.onError(response.getErrCode() + "", response.getErrMessage());
                    }
                }
            }
        });

    }

}
