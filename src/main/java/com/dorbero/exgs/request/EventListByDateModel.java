/*
 * Parses the Data array of the reply into an ArrayList of EventInfo and delivers it under the
 * fixed code 1001. Two constructors differ only in whether a loading message is passed to
 * BaseHttpTask. The parsing is the same either way.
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
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventListByDateModel extends BaseHttpTask{
    /**
     * Uses the two-argument BaseHttpTask constructor, so no loading message is supplied.
     */
    public EventListByDateModel(Context context, TaskCallback callback) {
        super(context, callback);
    }

    /**
     * loadingMessage goes to BaseHttpTask unchanged, and the result still goes out as 1001.
     */
    public EventListByDateModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            // IsSuccess has to exist in the reply; if it is missing, get returns null and
            // getAsBoolean throws.
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                JsonArray dataArr = jsonObject.get("Data").getAsJsonArray();
                Type type = new TypeToken<ArrayList<EventInfo>>(){}.getType();
                ArrayList<EventInfo> eventInfos = new Gson().fromJson(dataArr, type);
                // The incoming code is ignored; callers must listen for 1001.
                this.deliverCodedResult(1001, eventInfos);
            } else {
                // Without ErrMessage, a failed reply is dropped silently.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }

        }else {
            // An empty body is reported as a failure with code "0" and a fixed message.
            this.deliverFailure("0", "暂无相关数据");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        // The failure is delivered first and only then is a fixed tag logged.
        this.deliverFailure("0", "网络异常，请重试！");
        LogUtils.d("GetEventByDateModel");
    }
}
