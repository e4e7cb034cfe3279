/*
 * Sends form-encoded POST requests to the office system and reports back through one shared
 * ViewCallback. Each public method copies its map into RequestParams and records the target in
 * currentUrl so that cancelRequest can reach it. It then posts, and parses the reply with Gson
 * inside an anonymous BaseHttpRequestCallback whose start, finish and failure hooks are forwarded
 * to the view callback. The list loaders expect a bare JSON array of OfficeListBean, the duty
 * loader expects an IsSuccess/Data envelope, and login also caches the session cookie. The context
 * must implement HttpCycleContext, since every method casts it to that type.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.DutyBean;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.OfficeListBean;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.ui.Activity.LoginActivity;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Headers;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * description：OA接口请求
 */
public class OaService {
    /**
     * Serves four purposes: the HttpCycleContext cast for RequestParams, toasts, ACache, and
     * launching LoginActivity.
     */
    private Context context;
    private ViewCallback callback;
    /**
     * Only the URL of the most recent call is kept; starting another request overwrites it, so
     * cancelRequest reaches only that last one.
     */
    private String currentUrl="";
    public OaService(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    /**
     * 登录信息过期，跳转登录页面
     */
    private void redirectToLogin() {
        ToastUtil.showToast(context, "您的用户信息已过期，请重新登录！");
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * 取消请求
     */
    public void cancelRequest(){
        // Cancels by URL, so it stops whatever request was last issued to that address.
        HttpRequest.cancel(currentUrl);
    }

    /**
     * 加载办公列表--根据url获取不同的列表
     */
    public void loadOfficeList(final int requestCode,String url,Map maps){
        // Every map value is cast to String, so a non-String value throws ClassCastException
        // before anything is sent; an empty map posts with no form fields.
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            // Values are looked up again through key.toString(), so a key that is not a String is
            // looked up by its string form and may find no value.
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        currentUrl=url;
        LogUtils.d(currentUrl+params);
        // Unlike the other loaders, this one takes its URL from the caller, so the same array
        // parsing serves whichever list endpoint is passed in.
        HttpRequest.post(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {
                LogUtils.d(data);
                // An empty body reports no result, only onFinish; a body that is not a JSON array
                // makes getAsJsonArray throw, because this parsing has no try/catch.
                if(!TextUtils.isEmpty(data)){
                    JsonParser parser = new JsonParser();
                    JsonArray  obj=parser.parse(data).getAsJsonArray();
                    Gson gson = new Gson();
                    List<OfficeListBean> mDatas = gson.fromJson(obj, new TypeToken<List<OfficeListBean>>() {
                    }.getType());
                    // requestCode is passed back unchanged so that one ViewCallback can tell which
                    // list arrived.
                    callback.onResult(requestCode,mDatas);
                }
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {
                callback.onFinish();
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                // The status code and library message are only logged; the view always receives
                // the same fixed network message.
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }
    /**
     * 办工加载
     */
    public void loadTodoList(final int requestCode, Map maps){
        // Same map rules as loadOfficeList: String values, and an empty map means no form fields.
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        currentUrl="http://office-portal.example/oa/modules/mobile/todoMobile.action";
        LogUtils.d(currentUrl+params);
        HttpRequest.post("http://office-portal.example/oa/modules/mobile/todoMobile.action", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {
                if(!TextUtils.isEmpty(data)){
                    JsonParser parser = new JsonParser();
                    JsonArray  obj=parser.parse(data).getAsJsonArray();
                    Gson gson = new Gson();
                    List<OfficeListBean> mDatas = gson.fromJson(obj, new TypeToken<List<OfficeListBean>>() {
                    }.getType());
                    // Results are delivered only when Gson returned a non-null list.
                    if(null!=mDatas){
                        callback.onResult(requestCode,mDatas);
                    }
                }
            }
            @Override
            public void onStart() {
                callback.onStart();
            }
            @Override
            public void onFinish() {
                callback.onFinish();
                // onError with empty strings runs on every completion, success or failure, and
                // always right after onFinish.
                callback.onError("","");
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }
    /**
     * 登录OA
     */
    public void login(Map maps){
        // Same String-valued map rule as the loaders.
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        currentUrl="http://office-portal.example/oa/modules/mobile/loginMobile.action";
        // Only the URL is logged here, not the form parameters.
        LogUtils.d(currentUrl);
        HttpRequest.post("http://office-portal.example/oa/modules/mobile/loginMobile.action", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {

                // Parsing is wrapped in try/catch here, so a body that is not a JSON object, or
                // one that Gson cannot map to OAuser, ends in a fixed message to the view instead
                // of an exception.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(data).getAsJsonObject();
                        Gson gson = new Gson();
                        OAuser oAuser = gson.fromJson(obj, new TypeToken<OAuser>() {
                        }.getType());
                        if (null != oAuser) {
                            // Success is reported under the fixed code 201702 rather than a
                            // caller-supplied one, so the view must match on that number.
                            callback.onResult(201702, oAuser);
                        } else {
                            redirectToLogin();
                        }
                    } catch (Exception e) {
                        callback.onMessage("OA账户异常，请联系系统管理员！");
                        LogUtils.d(e.getMessage());
                    }
                }
            }
            @Override
            public void onResponse(Response response, String t, Headers headers) {
                try {
                    List<String> cookies = response.headers("Set-Cookie");
                    ACache mCache = ACache.get(context);
                    if(null!=cookies){
                        for (String cookieStr : cookies) {
                            if(cookieStr.contains("JSESSIONID")){
                                // Takes the text between "JSESSIONID=" (11 characters, hence + 11)
                                // and the first semicolon. For "JSESSIONID=ab12; Path=/" that
                                // gives "ab12", which is cached under the key JSESSIONID with 3600
                                // passed as its save time.
                                String cookie = cookieStr.substring(cookieStr.indexOf("JSESSIONID=") + 11, cookieStr.indexOf(";"));
                                mCache.put("JSESSIONID", cookie, 3600);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or caching cookies is only logged, so it never
                    // stops the response from being handled; for example, a cookie with no
                    // semicolon makes substring throw.
                    LogUtils.e(e.getMessage());
                }

                super.onResponse(response, t, headers);
            }
            @Override
            public void onStart() {
                callback.onStart();
            }
            @Override
            public void onFinish() {
                callback.onFinish();
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                // A failed login request goes straight to the login screen instead of showing the
                // network message the loaders use.
                redirectToLogin();
            }
        });
    }
    /**
     * 加载通知列表
     */
    public void loadNotifications(final int requestCode,Map maps){
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        currentUrl="http://office-portal.example/oa/modules/mobile/notifyMobile.action";
        LogUtils.d(currentUrl+params);
        HttpRequest.post("http://office-portal.example/oa/modules/mobile/notifyMobile.action", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {
                if(!TextUtils.isEmpty(data)){
                    JsonParser parser = new JsonParser();
                    JsonArray  obj=parser.parse(data).getAsJsonArray();
                    Gson gson = new Gson();
                    List<OfficeListBean> mDatas = gson.fromJson(obj, new TypeToken<List<OfficeListBean>>() {
                    }.getType());
                    if(null!=mDatas){
                        callback.onResult(requestCode,mDatas);
                    }
                }
            }
            @Override
            public void onStart() {
                // The view's start hook fires only when requestCode is -1; with 0 or any other
                // code the request runs without it.
                if(requestCode==-1){
                    callback.onStart();
                }
            }
            @Override
            public void onFinish() {
                callback.onFinish();
                // As in loadTodoList, every completion also calls onError with empty strings after
                // onFinish.
                callback.onError("","");
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }
    /**
     * 加载文章列表
     */
    public void loadArticleList(final int requestCode,Map maps){
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        currentUrl="http://office-portal.example/oa/modules/mobile/article_info_listJson.action";
        LogUtils.d(currentUrl+params);
        HttpRequest.post("http://office-portal.example/oa/modules/mobile/article_info_listJson.action", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {
                if(!TextUtils.isEmpty(data)){
                    JsonParser parser = new JsonParser();
                    JsonArray  obj=parser.parse(data).getAsJsonArray();
                    Gson gson = new Gson();
                    List<OfficeListBean> mDatas = gson.fromJson(obj, new TypeToken<List<OfficeListBean>>() {
                    }.getType());
                    if(null!=mDatas){
                        callback.onResult(requestCode,mDatas);
                    }
                }
            }
            @Override
            public void onStart() {
                // The start hook fires only for requestCode above 1: a code of 1 produces no
                // onStart, while 2 does.
                if(requestCode>1){
                    callback.onStart();
                }
            }
            @Override
            public void onFinish() {
                callback.onFinish();
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }
    /**
     * 值班
     */
    public void loadDutyByMonth(final int requestCode,Map maps){
        RequestParams params = new RequestParams((HttpCycleContext) context);
        Object[] keys = maps.keySet().toArray();
        for (Object key : keys) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        // This endpoint is on a different host and port from the other methods, and it answers
        // with an IsSuccess/Data envelope instead of a bare array.
        currentUrl="http://203.0.113.15:89/api/OA/GetDutyByMonth";
        LogUtils.d(currentUrl+params);
        HttpRequest.post("http://203.0.113.15:89/api/OA/GetDutyByMonth", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }
            protected void handleResult(String data) {
                if(!TextUtils.isEmpty(data)){
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(data).getAsJsonObject();
                    // IsSuccess must be present or getAsBoolean throws; on success Data is mapped
                    // to DutyBean objects and passed back with the caller's requestCode.
                    if ((obj.get("IsSuccess").getAsBoolean())) {//请求成功 解析data数据里面的内容
                        JsonArray array = obj.get("Data").getAsJsonArray();
                        Gson gson=new Gson();
                        ArrayList<DutyBean> list = gson.fromJson(array,new TypeToken<ArrayList<DutyBean>>() {}.getType());
                        callback.onResult(requestCode,list);
                    } else {//否则，请求失败，解析数据里面的错误信息
                        if(obj.has("ErrMessage")) {
                            // When ErrCode is 3, onError("", "") runs before the message is shown;
                            // any other ErrCode, or none, shows only ErrMessage, and without
                            // ErrMessage nothing is reported.
                            if (obj.has("ErrCode") && obj.get("ErrCode").getAsInt() == 3) {
                                callback.onError("", "");
                            }
                            callback.onMessage(obj.get("ErrMessage").getAsString());
                        }
                    }
                }
            }
            @Override
            public void onStart() {
              callback.onStart();
            }
            @Override
            public void onFinish() {
                callback.onFinish();
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure"+error_msg);
                // Transport failures give the same fixed network message as the other loaders,
                // separate from the server-side ErrMessage path above.
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }

}
