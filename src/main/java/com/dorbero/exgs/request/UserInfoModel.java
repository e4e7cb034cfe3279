/*
 * Parses the Data array into an ArrayList of UserInfo and delivers it under the fixed code 1013.
 * Replies with IsSuccess false report ErrMessage with code "0". A Volley error is logged and then
 * reported with a fixed message.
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
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserInfoModel extends BaseHttpTask {
    public UserInfoModel(Context context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    protected void handleResponse(int code, String response) {
        // There is no else branch, so an empty body produces no callback.
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                JsonArray dataArr = jsonObject.get("Data").getAsJsonArray();
                Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                ArrayList<UserInfo> userInfo = new Gson().fromJson(dataArr, type);
                // Tagged 1013 regardless of the code the request carried.
                this.deliverCodedResult(1013, userInfo);
            } else {
                // Without ErrMessage, a failed reply reports nothing.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }

        }
    }

    @Override
    protected void handleError(VolleyError error) {
        // The log line comes before the failure callback, and the error details are not used.
        LogUtils.e("请求失败！");
        this.deliverFailure("0", "网络较慢，请重试！");
    }
}
