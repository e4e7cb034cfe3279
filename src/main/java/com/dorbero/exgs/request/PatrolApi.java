/*
 * Sends patrol calls to one fixed server through okhttpfinal and reports each outcome to a single
 * ViewCallback. Every public method follows the same path. It copies the caller's map into form
 * parts, stores the endpoint in requestUrl so cancel() can reach it, builds an anonymous callback,
 * and then issues a GET or POST. Each callback decodes a JSON envelope with IsSuccess, Data and
 * ErrMessage. It then calls view.onResult with the caller's requestCode and a payload specific to
 * that method, or view.onMessage with text. requestUrl is the only state shared between calls, so
 * when requests overlap, cancel() targets whichever one started last.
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
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.Data.Bean.PatrolEventType;
import com.dorbero.exgs.Data.Bean.Patrolweather;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.callback.ViewCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

public class PatrolApi {
    /**
     * Every method that builds RequestParams casts this to HttpCycleContext, so it must implement
     * that interface or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Receives the start, finish, result, error and message callbacks for every request made
     * through this instance.
     */
    private ViewCallback view;
    /**
     * Each request method overwrites this before sending. Only cancel() reads it.
     */
    private String requestUrl = "";

    public PatrolApi(Context context, ViewCallback viewCallback) {
        this.context = context;
        this.view = viewCallback;
    }

    // Cancels the most recently started request
    public void cancel() {
        // The URL is the only key handed to HttpRequest.cancel, so the result depends on which
        // method last assigned requestUrl.
        HttpRequest.cancel(requestUrl);
    }

    /**
     * Records one trajectory entry. On success the view gets onResult(requestCode, 0). Failures
     * arrive as onMessage, and server error code 2 also triggers onError.
     */
    public void addTrajectoryInfo(final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        // Every value in params must be a String, or the cast throws ClassCastException. Keys go
        // through toString, so {"A":"1"} becomes the form part A=1.
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/AddTrajectoryInfo";
        // Logs the URL followed by the RequestParams text, which is useful when matching a server
        // reply to its request.
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // On a transport failure, the status and body are only logged. The view gets the
                // fixed retry text through onMessage, not onError.
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                // The body is treated as a String. All parsing happens in handleResponse below.
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    // The envelope must carry IsSuccess. The failure branch only acts when
                    // ErrMessage is also present; otherwise the view gets nothing for this reply.
                    if (result.get("IsSuccess").getAsBoolean()) {
                        LogUtils.d("OK");
                        view.onResult(requestCode, 0);
                    } else if (result.has("ErrMessage")) {
                        // error code 2 is reported to the view before the message
                        if (result.get("ErrCode").getAsInt() == 2) {
                            // ErrCode is read only when ErrMessage exists.
                            // {"IsSuccess":false,"ErrCode":2,"ErrMessage":"m"} gives
                            // onError("2","") and then onMessage("m"), while ErrCode 1 gives
                            // onMessage("m") alone.
                            view.onError("2", "");
                        }
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    // An empty body is reported with the same fixed text as a transport failure.
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        // Sent as a GET that carries the form parts built above.
        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/AddTrajectoryInfo", requestParams, responseHandler);
    }

    /**
     * Uploads one event record together with its image and video files in a single multipart POST.
     * On success the view gets onResult(requestCode, 0). Any refusal by the server yields one
     * fixed text instead of the server's ErrMessage.
     */
    public void addEventInfo(final int requestCode, Map params, List<File> imgFiles, List<File> videoFiles) {

        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        // Images go under the part name IncidentImage and videos under IncidentVideo. Each list is
        // passed as given, so every file in it becomes a part with that name.
        requestParams.addFormDataPartFiles("IncidentImage", imgFiles, MediaType.parse("multipart/form-data"));
        requestParams.addFormDataPartFiles("IncidentVideo", videoFiles, MediaType.parse("multipart/form-data"));
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/AddDPEventInfo";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                // This method calls onStart unconditionally, so the view always sees a start
                // signal for uploads.
                view.onStart();
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        view.onResult(requestCode, 0);
                    } else {
                        // ErrMessage is never read here, so the server's reason for rejecting an
                        // upload does not reach the view.
                        view.onMessage("上传失败！");
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        // Sent as a POST so the form fields and file parts travel together in one body.
        HttpRequest.post("http://203.0.113.15:89/api/DailyPatrol/AddDPEventInfo", requestParams, responseHandler);
    }

    /**
     * Fetches a list of patrol records and passes the decoded PatrolEvent list to the view whole.
     * isShowLoadDiaLog decides only whether onStart is forwarded.
     */
    public void loadBasicInfoList(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/BasicInfoList";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                // This flag gates only onStart. onFinish forwards either way, so the view must
                // handle onFinish without a preceding onStart.
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        JsonArray iptable = result.get("Data").getAsJsonArray();
                        // Each element of the Data array is mapped onto one PatrolEvent, and the
                        // resulting list keeps the server's order.
                        ArrayList<PatrolEvent> iplist = new Gson().fromJson(iptable, new TypeToken<ArrayList<PatrolEvent>>() {
                        }.getType());
                        // Only a null list is filtered out. An empty Data array still reaches the
                        // view as an empty list.
                        if (null != iplist) {
                            view.onResult(requestCode, iplist);
                        }
                    } else if (result.has("ErrMessage")) {
                        // If IsSuccess is false and ErrMessage is missing, no result and no
                        // message are sent for this reply.
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/BasicInfoList", requestParams, responseHandler);
    }

    /**
     * Sends an audit request with the caller's form parts. This method always calls onStart, and
     * on success the view gets onResult(requestCode, 0).
     */
    public void auditBasicInfo(final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/AuditoBasicInfo";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                view.onStart();
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        LogUtils.d("OK");
                        // The payload is the constant 0, so the view learns of success only
                        // through requestCode. No data from the reply is passed on.
                        view.onResult(requestCode, 0);
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/AuditoBasicInfo", requestParams, responseHandler);
    }

    /**
     * Creates a record with a POST. On success the new record's id is read from Data as a string,
     * so {"IsSuccess":true,"Data":"17"} gives onResult(requestCode, "17").
     */
    public void addBasicInfo(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/AddBasicInfo";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        // Data is read as a single value here, unlike the list endpoints, which
                        // read Data as an array.
                        String id = result.get("Data").getAsString();
                        view.onResult(requestCode, id);
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        // POST, whereas the audit and end calls on the same record family are sent as GET.
        HttpRequest.post("http://203.0.113.15:89/api/DailyPatrol/AddBasicInfo", requestParams, responseHandler);
    }

    /**
     * Closes a record. On success the view gets onResult(requestCode, 1), not the 0 sent by the
     * audit and trajectory calls.
     */
    public void endBasicInfo(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/EndBasicInfo";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        // The constant 1 is the only success payload. Any Data in the reply is
                        // ignored.
                        view.onResult(requestCode, 1);
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/EndBasicInfo", requestParams, responseHandler);
    }

    /**
     * Builds no RequestParams, so this method does not depend on context implementing
     * HttpCycleContext. The GET goes out with only the callback.
     */
    public void getWeather(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        final BaseHttpRequestCallback responseHandler;
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/GetWeather";
        LogUtils.d(requestUrl);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        // Data must be an array. Each element becomes one Patrolweather, and the
                        // whole list goes to the view.
                        JsonArray iptable = result.get("Data").getAsJsonArray();
                        ArrayList<Patrolweather> iplist = new Gson().fromJson(iptable, new TypeToken<ArrayList<Patrolweather>>() {
                        }.getType());
                        // A null list is dropped, but an empty one is still delivered.
                        if (null != iplist) {
                            view.onResult(requestCode, iplist);
                        }
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/GetWeather", responseHandler);
    }

    /**
     * Fetches patrol records but passes only the first one. A Data array with two PatrolEvent
     * entries sends just the first; an empty array sends no result and no message.
     */
    public void getDailyPatrol(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/GetDailyPatrol";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        JsonArray iptable = result.get("Data").getAsJsonArray();
                        ArrayList<PatrolEvent> iplist = new Gson().fromJson(iptable, new TypeToken<ArrayList<PatrolEvent>>() {
                        }.getType());
                        // The size check stops get(0) from throwing IndexOutOfBoundsException on
                        // an empty array.
                        if (null != iplist && iplist.size() > 0) {
                            view.onResult(requestCode, iplist.get(0));
                        }
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/GetDailyPatrol", requestParams, responseHandler);
    }

    /**
     * Fetches all internal users as UserInfo objects. Unlike the other methods, this reply body is
     * not logged before it is parsed.
     */
    public void getAllInternalUsers(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        RequestParams requestParams = new RequestParams((HttpCycleContext) this.context);
        final BaseHttpRequestCallback responseHandler;
        for (Object o : params.keySet()) {
            String key = o.toString();
            requestParams.addFormDataPart(key, (String) params.get(key));
        }
        requestUrl = "http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers";
        LogUtils.d(requestUrl + requestParams);
        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        JsonArray iptable = result.get("Data").getAsJsonArray();
                        ArrayList<UserInfo> iplist = new Gson().fromJson(iptable, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        // The list is passed without a null or size check, so an empty Data array
                        // reaches the view as an empty list.
                        view.onResult(requestCode, iplist);
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        HttpRequest.get("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", requestParams, responseHandler);
    }

    /**
     * Loads the event types with a parameterless GET. Only a non-empty list is delivered, so an
     * empty Data array produces neither a result nor a message.
     */
    public void getEventTypes(final boolean isShowLoadDiaLog, final int requestCode, Map params) {
        final BaseHttpRequestCallback responseHandler;
        requestUrl = "http://203.0.113.15:89/api/DailyPatrol/GetEventType";
        LogUtils.d(requestUrl);

        responseHandler = new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (isShowLoadDiaLog) {
                    view.onStart();
                }
            }

            @Override
            public void onFinish() {
                view.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtils.d("onFailure-" + content + statusCode);
                view.onMessage("网络较慢，请重试！");
            }

            @Override
            protected void onSuccess(Object content) {
                handleResponse((String) content);
            }

            protected void handleResponse(String response) {
                LogUtils.d(response);
                if (!TextUtils.isEmpty(response)) {
                    JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
                    if (result.get("IsSuccess").getAsBoolean()) {
                        JsonArray iptable = result.get("Data").getAsJsonArray();
                        // Each Data element becomes one PatrolEventType, in server order.
                        ArrayList<PatrolEventType> iplist = new Gson().fromJson(iptable, new TypeToken<ArrayList<PatrolEventType>>() {
                        }.getType());
                        if (null != iplist && iplist.size() > 0) {
                            view.onResult(requestCode, iplist);
                        }
                    } else if (result.has("ErrMessage")) {
                        view.onMessage(result.get("ErrMessage").getAsString());
                    }
                } else {
                    view.onMessage("网络较慢，请重试！");
                }
            }
        };

        // Same two-argument GET form as getWeather, so no form parts are attached.
        HttpRequest.get("http://203.0.113.15:89/api/DailyPatrol/GetEventType", responseHandler);
    }
}
