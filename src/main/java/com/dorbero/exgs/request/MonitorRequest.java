/*
 * Turns the monitor endpoint's JSON reply into a list of Monitor beans for the BaseHttpTask
 * callback flow. handleResponse parses the body and passes on either a coded result or a failure.
 * handleError maps any Volley error to the same failure message that an empty body gets.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.ArrayList;

/**
 * description：监控信息
 */
public class MonitorRequest extends BaseHttpTask{

    public MonitorRequest(Context context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    protected void handleResponse(int code, String data) {
        if(!TextUtils.isEmpty(data)){
            JsonParser parser = new JsonParser();
            JsonObject jsonObj  = parser.parse(data).getAsJsonObject();
            // IsSuccess must be present, because get() would return null and getAsBoolean would
            // then throw. Data must be an array.
            if ((jsonObj.get("IsSuccess").getAsBoolean())) {
                //请求成功 解析data数据里面的内容
                JsonArray array = jsonObj.get("Data").getAsJsonArray();
                Gson gson=new Gson();
                ArrayList<Monitor> list = gson.fromJson(array, new TypeToken<ArrayList<Monitor>>() {}.getType());
                // The list is always sent under the fixed code 1024, so the receiver tells this
                // result apart by that number and not by a caller-supplied one.
                deliverCodedResult(1024,list);
            } else {
                //否则，请求失败，解析数据里面的错误信息
                if (jsonObj.has("ErrMessage")) {
                    deliverFailure("0",jsonObj.get("ErrMessage").getAsString());
                }
            }
        }else{
            deliverFailure("0","网络较慢，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        deliverFailure("0","网络较慢，请重试！");
    }
}
