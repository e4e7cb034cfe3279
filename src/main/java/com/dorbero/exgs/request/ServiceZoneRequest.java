/*
 * Turns a status/data reply into a list of ServiceZone and delivers it. A non-OK status, an empty
 * body or a transport error all deliver the same slow-network message.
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
import com.dorbero.exgs.Data.Bean.ServiceZone;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.List;

/**
 * 获取服务区
 */
public class ServiceZoneRequest extends BaseHttpTask {

    public ServiceZoneRequest(Context context, TaskCallback taskCallback) {
        // Uses the two-argument base constructor, the only request here built without a loading
        // message.
        super(context, taskCallback);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            JsonObject jo = jp.parse(result).getAsJsonObject();
            // Unlike the envelope requests, every non-OK status reports a failure, so a parsed
            // non-OK reply never goes unanswered.
            if (jo.get("status").getAsString().equals("OK")) {
                JsonArray data = jo.get("data").getAsJsonArray();
                List<ServiceZone> zones = new Gson().fromJson(data, new TypeToken<List<ServiceZone>>() {
                }.getType());
                deliverResult(zones);
            } else {
                deliverFailure("0", "网络较慢，请重试！");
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
