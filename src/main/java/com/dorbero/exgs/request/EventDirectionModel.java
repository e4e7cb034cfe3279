/*
 * Parses the Data array into an ArrayList of EventDirection and delivers it under the same code
 * the request carried, not a fixed one. Every failure here uses code "1", where the sibling models
 * use "0".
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
import com.dorbero.exgs.Data.Bean.EventDirection;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventDirectionModel extends BaseHttpTask {
    public EventDirectionModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            // Logs the parsed IsSuccess flag before branching on it.
            LogUtils.d(isSuccess);
            if (isSuccess) {
                JsonArray dataArr = jsonObject.get("Data").getAsJsonArray();
                Type type = new TypeToken<ArrayList<EventDirection>>(){}.getType();
                ArrayList<EventDirection> arrayList = new Gson().fromJson(dataArr, type);
                // The code is passed straight through, so a request made with code 7 gets its list
                // back tagged 7.
                this.deliverCodedResult(code, arrayList);
            } else {
                if (jsonObject.has("ErrMessage")) {
                    // Failure code "1" is kept on every error path in this class.
                    this.deliverFailure("1", jsonObject.get("ErrMessage").getAsString());
                }
            }
        } else {
            // The empty-body case and handleError send the same fixed message, so the caller
            // cannot tell them apart.
            this.deliverFailure("1", "未能获取事件方向！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("1", "未能获取事件方向！");
    }
}
