/*
 * Parses the JSON reply to a date-based event search and hands the result to the shared
 * BaseHttpTask callback. A successful reply's "Data" string goes out under fixed code 2027, and an
 * empty body or a network error becomes a failure with code "0".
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
 * 根据时间搜索事件
 */

public class EventByDateRequest extends BaseHttpTask {


    public EventByDateRequest(Context mContext, TaskCallback mTaskCallback, String loadingMessage) {
        super(mContext, mTaskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int mServerRequestCode, String content) {
        LogUtils.d(content);
        if (!TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
            boolean isSuccess = jsonObject.get("IsSuccess").getAsBoolean();
            // When IsSuccess is false, neither a result nor a failure is delivered.
            if (isSuccess){
                // "Data" is read as a plain string and passed on unparsed.
                String data = jsonObject.get("Data").getAsString();
                deliverCodedResult(2027, data);

            }

        }else {
            deliverFailure("0","暂无相关数据");
        }


    }


    @Override
    protected void handleError(VolleyError je) {
        deliverFailure("0", "网络异常，请重试！");
        LogUtils.d("GetEventByDateModel");
    }
}
