/*
 * Interprets the registration response. A true IsSuccess delivers the string "Success" and a false
 * one delivers the server's ErrMessage. An empty body or any Volley error delivers a failure with
 * code "0".
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

public class RegisterRequest extends BaseHttpTask {

    public RegisterRequest(Context c, TaskCallback callback,String loadingMessage) {
        super(c,callback,loadingMessage);
    }

    @Override
    protected void handleResponse(int statusCode, String response) {
        LogUtils.d(response);
        if(!TextUtils.isEmpty(response)) {
            JsonObject result = (new JsonParser()).parse(response).getAsJsonObject();
            if (result.get("IsSuccess").getAsBoolean()) {
                deliverResult("Success");
            } else {
                // Without ErrMessage, a failed registration reports nothing to the callback.
                if (result.has("ErrMessage")) {
                    deliverFailure("0", result.get("ErrMessage").getAsString());
                }
            }
        }else{
            deliverFailure("0","登录失败！");
        }

    }

    @Override
    protected void handleError(VolleyError err) {
        // Every Volley error, whatever its status, gives the same message.
        deliverFailure("0", "注册失败！");
    }
}
