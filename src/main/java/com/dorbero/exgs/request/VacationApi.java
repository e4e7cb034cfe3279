/*
 * Wraps five leave-related endpoints, each a POST of form parameters through okhttpfinal whose
 * outcome goes to one shared ViewCallback. Every method follows the same order: copy the map into
 * RequestParams, record the URL for cancel, post, then on success parse an IsSuccess envelope.
 * List calls pass parsed data to onResult with the caller's requestCode, while create calls only
 * show a success message. Server and transport failures surface through onMessage, with onError
 * added only for ErrCode 3; onFinish fires for every call, onStart only when showLoading is set.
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
import com.dorbero.exgs.Data.Bean.VacationBean;
import com.dorbero.exgs.Utils.Constant;
import com.dorbero.exgs.callback.ViewCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 请假接口类
 */

public class VacationApi {
    /**
     * Shared by all five calls; context must implement HttpCycleContext because each method casts
     * it when building parameters.
     */
    private Context context;
    private ViewCallback callback;

    //当前请求的URl，用于取消当前的请求
    private String requestUrl = "";

    public VacationApi(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 取消当前的请求
     */
    public void cancel() {
        // Cancels by the URL stored last, so after two different calls only the second one is
        // targeted.
        HttpRequest.cancel(requestUrl);
    }

    /**
     * 获取请假记录
     *
     * @param requestCode 自定义回调码
     * @param params      参数
     */
    public void getVacationList(final boolean showLoading, final int requestCode, Map params) {
        // The endpoint comes from Constant; the map only supplies form fields.
        String url = Constant.GetVacationList;
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            // Every value must be a String; anything else throws ClassCastException before the
            // request is sent.
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        // Recorded before posting so cancel can find this request while it is in flight.
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        // Sent as a POST, unlike BaseRequest.postRequest, which uses GET.
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                // Transport failures go through onMessage only, whereas BaseRequest reports them
                // through onError.
                callback.onMessage("网络异常，请重试！");
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
                // onFinish runs either way, so a view that hides its loading there must tolerate a
                // hide without a prior show when showLoading is false.
                if (showLoading) {
                    callback.onStart();
                }
            }

            // Reached only from onSuccess; an empty body produces no callback besides onFinish.
            protected void handleResponseString(String result) {
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    //Json解析
                    JsonParser jp = new JsonParser();
                    // Not guarded: a body that is not a JSON object throws inside onSuccess
                    // instead of reaching onMessage.
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    // Success expects Data to be an object holding a Records array, e.g.
                    // {"IsSuccess":true,"Data":{"Records":[...]}} yields a VacationBean list for
                    // onResult.
                    if (jo.get("IsSuccess").getAsBoolean()) {
                        JsonObject data = jo.get("Data").getAsJsonObject();
                        JsonArray records = data.get("Records").getAsJsonArray();
                        ArrayList<VacationBean> logList = new Gson().fromJson(records, new TypeToken<ArrayList<VacationBean>>() {
                        }.getType());
                        callback.onResult(requestCode, logList);
                    } else if (jo.has("ErrMessage")) {
                        // ErrCode 3 triggers onError with empty strings before the message is
                        // shown, so the view gets both callbacks in that order; other codes only
                        // show the message. IsSuccess false without ErrMessage produces no message
                        // at all, only onFinish.
                        if (jo.has("ErrCode") && jo.get("ErrCode").getAsInt() == 3) {
                            callback.onError("", "");
                        }
                        callback.onMessage(jo.get("ErrMessage").getAsString());
                    }
                }
            }
        });
    }

    /**
     * 统一的创建请假
     *
     * @param params               请假的参数
     * @param hospitalCertificates 附带上传的医院证明，为null时不上传
     * @param requestCode          自定义Code
     */
    public void createVacation(boolean showLoading, final int requestCode, Map params, File hospitalCertificates) {
        // Same flow as getVacationList, plus an optional file part.
        String url = Constant.CreateVacation;
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        // A null file simply omits the HospitalCertificate part; the text fields are sent either
        // way.
        if (hospitalCertificates != null) {
            // Added after the text fields, under the fixed part name HospitalCertificate.
            httpParams.addFormDataPart("HospitalCertificate", hospitalCertificates);
        }
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                callback.onMessage("网络异常，请重试！");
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

            // The create reply is checked only for IsSuccess; any Data it returns is ignored.
            protected void handleResponseString(String result) {
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    //解析
                    JsonParser jp = new JsonParser();
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    if (jo.get("IsSuccess").getAsBoolean()) {
                        // Success passes no data: the view receives a fixed success message
                        // through onMessage, not onResult.
                        callback.onMessage("申请成功！");
                    } else if (jo.has("ErrMessage")) {
                        // Same ErrCode 3 rule as the list calls: onError first, then the message.
                        if (jo.has("ErrCode") && jo.get("ErrCode").getAsInt() == 3) {
                            callback.onError("", "");
                        }
                        callback.onMessage(jo.get("ErrMessage").getAsString());
                    }
                }
            }
        });

    }

    /**
     * 获取Dlation记录
     *
     * @param showLoading 是否显示遮罩
     * @param requestCode 自定义回调码
     * @param params      传递的参数
     */
    public void getDlationList(boolean showLoading, final int requestCode, Map params) {
        // Posts to the GetDlationList endpoint and parses its reply exactly like getVacationList,
        // including the Data.Records shape and the VacationBean element type.
        String url = Constant.GetDlationList;
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        // Replaces any URL stored by an earlier call, so cancel now targets this endpoint.
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                callback.onMessage("网络异常，请重试！");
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

            protected void handleResponseString(String result) {
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    //Json解析
                    JsonParser jp = new JsonParser();
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    if (jo.get("IsSuccess").getAsBoolean()) {
                        JsonObject data = jo.get("Data").getAsJsonObject();
                        // Records entries are read as VacationBean here too, so both list
                        // endpoints must share that shape.
                        JsonArray records = data.get("Records").getAsJsonArray();
                        ArrayList<VacationBean> logList = new Gson().fromJson(records, new TypeToken<ArrayList<VacationBean>>() {
                        }.getType());
                        callback.onResult(requestCode, logList);
                    } else if (jo.has("ErrMessage")) {
                        // Error handling mirrors getVacationList: ErrCode 3 adds onError("", "")
                        // ahead of the message.
                        if (jo.has("ErrCode") && jo.get("ErrCode").getAsInt() == 3) {
                            callback.onError("", "");
                        }
                        callback.onMessage(jo.get("ErrMessage").getAsString());
                    }
                }
            }
        });

    }

    /**
     * 获取请假的类型
     *
     * @param requestCode 请求代码
     * @param params      参数
     */
    public void getVacationType(boolean showLoading, final int requestCode, Map params) {
        // Posts to GetVacationType and returns Data as a plain list of strings.
        String url = Constant.GetVacationType;
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                callback.onMessage("网络异常，请重试！");
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
                // Loading is shown only on request, but onFinish still runs for every call.
                if (showLoading) {
                    callback.onStart();
                }
            }

            protected void handleResponseString(String result) {
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    //解析
                    JsonParser jp = new JsonParser();
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    if (jo.get("IsSuccess").getAsBoolean()) {
                        // Data must be an array of strings here, e.g. ["a","b"] becomes a
                        // two-element list; an object in its place makes getAsJsonArray throw.
                        JsonArray data = jo.get("Data").getAsJsonArray();
                        ArrayList<String> strings = new Gson().fromJson(data, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        callback.onResult(requestCode, strings);
                    } else if (jo.has("ErrMessage")) {
                        if (jo.has("ErrCode") && jo.get("ErrCode").getAsInt() == 3) {
                            callback.onError("", "");
                        }
                        callback.onMessage(jo.get("ErrMessage").getAsString());
                    }
                }
            }

        });

    }

    /**
     * 统一的创建Dlation
     *
     * @param showLoading 是否显示
     * @param requestCode 请求码
     * @param params      参数
     */
    public void createDlation(boolean showLoading, final int requestCode, Map params) {
        // Same as createVacation without a file part: success yields only the fixed success
        // message.
        String url = Constant.CreateDlation;
        RequestParams httpParams = new RequestParams((HttpCycleContext) context);
        for (Object s : params.keySet()) {
            String key = s.toString();
            httpParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = url;
        LogUtils.d(requestUrl + httpParams);
        // Like the other calls, this posts form fields only; no file part can be attached here.
        HttpRequest.post(url, httpParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponseString((String) o);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.d("onFailure" + strMsg);
                callback.onMessage("网络异常，请重试！");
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

            protected void handleResponseString(String result) {
                LogUtils.d(result);
                if (!TextUtils.isEmpty(result)) {
                    //Json解析
                    JsonParser jp = new JsonParser();
                    // Unguarded parse; as elsewhere in this class, a body that is not a JSON
                    // object throws inside onSuccess.
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    if (jo.get("IsSuccess").getAsBoolean()) {
                        callback.onMessage("申请成功！");
                    } else if (jo.has("ErrMessage")) {
                        if (jo.has("ErrCode") && jo.get("ErrCode").getAsInt() == 3) {
                            callback.onError("", "");
                        }
                        callback.onMessage(jo.get("ErrMessage").getAsString());
                    }
                }
            }
        });

    }

}
