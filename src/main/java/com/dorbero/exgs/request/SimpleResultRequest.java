/*
 * Treats the reply as a bare success flag: IsSuccess true delivers the string "Success", otherwise
 * the server's ErrMessage. Empty bodies and transport errors report a slow-network message.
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

/**
 * 只返回是否成功的请求
 */

public class SimpleResultRequest extends BaseHttpTask {
    public SimpleResultRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            // Unguarded parse: a body that is not a JSON object throws.
            JsonObject jo = jp.parse(result).getAsJsonObject();
            if (jo.get("IsSuccess").getAsBoolean()) {
                // Any Data in the reply is ignored; the receiver only learns that the call
                // succeeded.
                deliverResult("Success");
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
