/*
 * Looks up a patrol event and passes on only the ID of the first PatrolEvent in the reply's "Data"
 * array, under fixed code 1035. A false "IsSuccess" with an "ErrMessage" becomes a failure
 * carrying that text. A network error is logged and becomes a fixed failure message.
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
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

public class PatrolEventIdRequest  extends BaseHttpTask{
    /**
     * The two-argument super constructor is used, so no loading message is passed on.
     */
    public PatrolEventIdRequest(Context mContext, TaskCallback mTaskCallback) {
        super(mContext, mTaskCallback);
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        // Only the request code is logged, not the reply body.
        LogUtils.d(mServerRequestCode);
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
            boolean IsSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            if (IsSuccess) {
                JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();
                Gson gson = new Gson();
                ArrayList<PatrolEvent> patrolEventArrayList = gson.fromJson(jsonArray, new TypeToken<ArrayList<PatrolEvent>>() {
                }.getType());
                // An empty or null list gives no callback. With several events, all but the first
                // are dropped: a two-element array delivers only the ID of element 0.
                if (patrolEventArrayList!=null&&patrolEventArrayList.size()>0){
                    deliverCodedResult(1035, patrolEventArrayList.get(0).getID());
                }
            }else {
                // A false flag without "ErrMessage", or an empty body, leaves the callback
                // uncalled.
                if (jsonObject.has("ErrMessage")){
                    String errMsg = jsonObject.get("ErrMessage").getAsString();
                    deliverFailure("0", errMsg);
                }
            }

        }
    }

    /**
     * Errors are logged and delivered to the callback as a failure.
     */
    @Override
    protected void handleError(VolleyError je) {
        LogUtils.e("请求失败！//" + je.getMessage());
        deliverFailure("0", "网络较慢，请重试！");
    }
}
