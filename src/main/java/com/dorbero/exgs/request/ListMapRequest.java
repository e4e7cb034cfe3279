/*
 * Parses a status/data JSON reply into a list of string-to-double maps and hands it to the
 * BaseHttpTask deliver methods. Empty, unparseable or transport-failed replies all report the same
 * fixed not-found message.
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
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.util.List;
import java.util.Map;

/**
 * 请求Map数据
 */
public class ListMapRequest extends BaseHttpTask {
    public ListMapRequest(Context context, TaskCallback taskCallback, String loadingMessage) {
        super(context, taskCallback, loadingMessage);
    }

    @Override
    protected void handleResponse(int code, String result) {
        LogUtils.d(result);
        if (!TextUtils.isEmpty(result)) {
            JsonParser jp = new JsonParser();
            JsonObject jo;
            try {
                // Only this parse is guarded, so a body that is not a JSON object becomes a
                // failure instead of an exception.
                jo = jp.parse(result).getAsJsonObject();
            } catch (Exception e) {
                deliverFailure("0", "未查询到相关信息，请重试！");
                return;
            }
            // Success requires status to be exactly "OK"; each data element must be an object
            // whose values Gson can read as Double, e.g. {"lat":1.5} gives a one-entry map holding
            // 1.5.
            if (jo.get("status").getAsString().equals("OK")) {
                JsonArray data = jo.get("data").getAsJsonArray();
                List<Map<String, Double>> zones = new Gson().fromJson(data, new TypeToken<List<Map<String, Double>>>() {
                }.getType());
                deliverResult(zones);
            } else if (jo.has("msg")) {
                deliverFailure("0", jo.get("msg").getAsString());
            }
        } else {
            deliverFailure("0", "未查询到相关信息，请重试！");
        }
    }

    @Override
    protected void handleError(VolleyError error) {
        deliverFailure("0", "未查询到相关信息，请重试！");
    }
}
