/*
 * Reads an IsSuccess/Data envelope into a list of ServiceListBean and delivers it under code 1001,
 * or delivers the server's ErrMessage. Empty bodies and transport errors get a fixed slow-network
 * message.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.ServiceListBean;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

/**
 * 获取服务列表
 */
public class ServiceListRequest extends BaseHttpTask {

    public ServiceListRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            // Parsing is not guarded, so a body that is not a JSON object throws instead of
            // delivering a failure.
            JsonObject jo = jp.parse(result).getAsJsonObject();
            if (jo.get("IsSuccess").getAsBoolean()) {
                JsonArray data = jo.get("Data").getAsJsonArray();
                ArrayList<ServiceListBean> serviceList = new Gson().fromJson(data, new TypeToken<ArrayList<ServiceListBean>>() {
                }.getType());
                // The fixed code 1001 travels with the list through deliverCodedResult, unlike the
                // plain deliverResult used elsewhere.
                deliverCodedResult(1001, serviceList);
            } else if (jo.has("ErrMessage")) {
                deliverFailure("0", jo.get("ErrMessage").getAsString());
            }
        } else {
            deliverFailure("0", "网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        deliverFailure("0", "网络较慢，请重试！");
    }
}
