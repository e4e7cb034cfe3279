/*
 * Parses a reply whose Data is one JSON object into an EventHandle and delivers it under the fixed
 * code 1003. An empty body and a Volley error send the same failure message with code "0".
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
import com.dorbero.exgs.Data.Bean.EventHandle;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;

public class EventHandleModel extends BaseHttpTask {
    public EventHandleModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int what, String response) {
        // The whole body is logged before parsing.
        LogUtils.d(response);
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                // Data must be an object, not an array, or getAsJsonObject throws.
                JsonObject dataObj = jsonObject.get("Data").getAsJsonObject();
                Type type = new TypeToken<EventHandle>() {}.getType();
                EventHandle eventReport = new Gson().fromJson(dataObj, type);
                // Always tagged 1003, whatever request code arrived in what.
                this.deliverCodedResult(1003, eventReport);
            } else {
                // A failed reply without ErrMessage produces no callback.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }
        } else {
            // Matches the message in handleError, so an empty reply looks the same to the caller
            // as a network error.
            this.deliverFailure("0", "网络较慢，未能获取到事件详情，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("0", "网络较慢，未能获取到事件详情，请重试！");

    }
}
