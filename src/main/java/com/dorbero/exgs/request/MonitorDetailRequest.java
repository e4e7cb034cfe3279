/*
 * Parses the device-detail response passed in by BaseHttpTask and reports it through the task's
 * deliver methods. Success gives one Monitor; otherwise a failure with code "0" carries the
 * server's message or a fixed one. handleError maps every Volley error to the same slow-network
 * message.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

/**
 * 获取设备信息
 */

public class MonitorDetailRequest extends BaseHttpTask {
    public MonitorDetailRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
    }

    /**
     * Expects "IsSuccess". When it is true, "Data" must be a single object, which is parsed into
     * one Monitor and delivered under code 1029.
     */
    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(content);
        if (!TextUtils.isEmpty(content)) {
            // Content that is not a JSON object, or that lacks IsSuccess, throws here instead of
            // reporting a failure.
            JsonObject asJsonObject = new JsonParser().parse(content).getAsJsonObject();
            if (asJsonObject.get("IsSuccess").getAsBoolean()) {
                JsonObject data = asJsonObject.get("Data").getAsJsonObject();
                Gson gson = new Gson();
                Monitor monitor = gson.fromJson(data, new TypeToken<Monitor>() {
                }.getType());
                deliverCodedResult(1029, monitor);
            } else if (asJsonObject.has("ErrMessage")) {
                String errMsg = asJsonObject.get("ErrMessage").getAsString();
                deliverFailure("0", errMsg);
            }

        } else {
            deliverFailure("0", "网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError je) {

        deliverFailure("0", "网络较慢，请重试！");

    }
}
