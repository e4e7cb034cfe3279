/*
 * Parses the Data array into an ArrayList of EventInfo and picks how to deliver it from the
 * request code: 1111 uses the uncoded deliverResult and any other code uses 1001. Both
 * constructors feed the same parsing. Every failure path uses code "0".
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

import java.util.ArrayList;

public class EventListModel extends BaseHttpTask {

    /**
     * Omits the loading message; the three-argument constructor below passes one to BaseHttpTask.
     */
    public EventListModel(Context context, TaskCallback callback) {
        super(context, callback);
    }

    public EventListModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String response) {

        // The body is logged even when it is empty.
        LogUtils.d(response);
        if (!TextUtils.isEmpty(response)) {

            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (isSuccess) {
                JsonArray dataArr = jsonObject.get("Data").getAsJsonArray();
                ArrayList<EventInfo> eventInfos = new Gson().fromJson(dataArr,
                        new TypeToken<ArrayList<EventInfo>>(){}.getType());

                // Only code 1111 takes the uncoded path. A request with code 5, for example, is
                // delivered as 1001.
                if(code==1111) {

                    this.deliverResult(eventInfos);
                } else {

                    this.deliverCodedResult(1001, eventInfos);
                }
            } else {
                // A failed reply without ErrMessage delivers nothing.
                if (jsonObject.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObject.get("ErrMessage").getAsString());
                }
            }

        }else {
            // An empty body gets its own fixed message, separate from the network-error message
            // below.
            this.deliverFailure("0", "暂无列表信息！");
        }

    }

    @Override
    protected void handleError(VolleyError error) {
        this.deliverFailure("0", "暂无事件列表信息，请检查您的网络！");
    }
}
