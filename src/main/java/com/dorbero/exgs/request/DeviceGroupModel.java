/*
 * Parses a reply whose Data array holds device groups into an ArrayList of DeviceGroup and
 * delivers it under the fixed code 1028. The request code plays no part in the result. A Volley
 * error becomes a failure with code "0".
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
import com.dorbero.exgs.Data.Bean.DeviceGroup;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DeviceGroupModel extends BaseHttpTask {
    public DeviceGroupModel(Context context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    protected void handleResponse(int code, String response) {
        // The request code is only logged; the delivery code below does not depend on it.
        LogUtils.d(code);
        // Unlike most of its siblings, this class has no else branch, so an empty body produces no
        // callback.
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                JsonArray dataArr = jsonObject.get("Data").getAsJsonArray();
                Type type = new TypeToken<ArrayList<DeviceGroup>>(){}.getType();
                ArrayList<DeviceGroup> deviceList = new Gson().fromJson(dataArr, type);
                // Delivered under 1028 whatever code the request carried.
                this.deliverCodedResult(1028, deviceList);
            } else {
                // A failed reply without ErrMessage delivers nothing.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }

        }
    }

    @Override
    protected void handleError(VolleyError error) {
        LogUtils.e("请求失败！");
        // The error is logged and then reported as a fixed message, regardless of its cause.
        this.deliverFailure("0", "网络较慢，请重试！");
    }
}
