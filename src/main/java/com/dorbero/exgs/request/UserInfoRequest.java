/*
 * Parses an IsSuccess/Data envelope whose Data is a single object into UserInfo and delivers it,
 * or the server's ErrMessage. Empty bodies and transport errors report fixed messages worded as a
 * failed edit.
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
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

/**
 * 返回用户信息的请求
 */
public class UserInfoRequest extends BaseHttpTask {
    public UserInfoRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            JsonObject jo = jp.parse(result).getAsJsonObject();
            if (jo.get("IsSuccess").getAsBoolean()) {
                // Data must be an object here, not an array; an array makes getAsJsonObject throw.
                JsonObject data = jo.get("Data").getAsJsonObject();
                UserInfo info = new Gson().fromJson(data, new TypeToken<UserInfo>() {
                }.getType());
                deliverResult(info);
            } else if (jo.has("ErrMessage")) {
                deliverFailure("0", jo.get("ErrMessage").getAsString());
            }
        } else {
            // Empty replies and transport errors use different messages, the latter pointing the
            // user at network settings.
            deliverFailure("0", "修改失败！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        deliverFailure("0", "修改失败，请检查您的网络设置！");
    }
}
